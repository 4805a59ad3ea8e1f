/*
 * Shows a paged, three-column list of screensaver resources for one resource type. A type of "-3"
 * reads the hot list, "-4" the new list, and any other value a category, all held by
 * ScreenSaverManager. onCreate picks the data source, broadcast actions and header from the type,
 * asks for page 1 when the cached list is empty, and registers ResourceReceiver, which refreshes
 * the adapter and clears the loadingMore and requesting flags when a page arrives. Scrolling to
 * the footer calls loadNextPage, and the touch, scroll and request flags decide whether a redraw
 * happens now or is put off through the handler. Category screens also get a type popup and a
 * sliding settings panel driven by the Menu and Back keys.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.UriSource;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.resource.NetworkUtil;
import com.fentalix.entrance.view.freedom.EntryItemView;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;
import com.fentalix.screensaver.view.content.adapter.ResourceTypeAdapter;
import com.fentalix.screensaver.view.content.adapter.ViewHolder;
import com.fentalix.screensaver.view.content.view.Toaster;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.AnimationUtil;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidingPanel;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class LSClassActivity extends Activity implements OnClickListener,
        OnTouchListener, OnScrollListener, OnItemClickListener,PanelListener {

    ListView resourceList;
    ResourceAdapter adapter = null;
    ProgressBar waitProgress;
    View footerView;
    View loadingView;
    TextView loadFailText;
    /**
     * Set by loadNextPage and cleared by ResourceReceiver when a page for this type arrives; while
     * it is true, reaching the end of the list does not request another page.
     */
    boolean loadingMore = false;
    /**
     * ResourceReceiver posts message 2 here, 3000 ms later, when it holds back a redraw because of
     * a touch, a scroll or a running request.
     */
    Handler handler = new LSClassHandler(this);
    /**
     * Registered in onCreate with the actions chosen there and unregistered in onDestroy.
     */
    private BroadcastReceiver resourceReceiver = new ResourceReceiver(this);
    Toaster toaster;

    View webClosedLayout;
    TextView errorText;
    View insideLayout;
    View mainLayout;

    /**
     * Created only for category types in onCreate; it stays null on the "-3" and "-4" screens.
     */
    PopupWindow typePopup;
    
    private SlidingPanel slidingPanel;
    private ImageView settingsButton;

    private ImageView backButton;

    /**
     * Follows the panel state through onPanelOpened and onPanelClosed, so that Back can close an
     * open panel before finishing.
     */
    private boolean panelOpen = false;
    
    /**
     * X position of the latest touch on the list, recorded by onTouch and used by onItemClick to
     * pick the column.
     */
    private int touchX;
    
    /** when the list is scrolled ,don't handle the small photos */
    boolean scrollIdle = true;
    /**
     * True from loadNextPage until the receiver reports a loaded page or no more items;
     * idle-scroll redraws are blocked in the meantime.
     */
    boolean requesting = false;
	/**
	 * False between ACTION_DOWN and ACTION_UP on the list, and redraws wait while it is false.
	 */
	boolean touchReleased = true;
	/**
	 * Counts redraws put off to the handler; it is reset to 0 whenever the adapter is refreshed
	 * directly.
	 */
	int refreshCount = 0;
	int screenWidth;
	int screenHeight;

    /** current resource type id */
    String resourceType;

    /**
     * Returns the manager's list for the current type, which is also the list given to the
     * adapter. Callers call size() on the result straight away, so resourceType must be set first.
     */
    final List getCurrentResources() {
        if (resourceType.equals("-3")) {
            return ScreenSaverManager.getInstance(this).getHotResources();
        } else if (resourceType.equals("-4")) {
            return ScreenSaverManager.getInstance(this)
                    .getNewResources();
        } else {
            return ScreenSaverManager.getInstance(this).getResourcesByCategory(
                    resourceType);
        }
    }

    /** Shows the resource type popup and rotates the type indicator. */
    void showTypePopup(View anchor) {
        // Runs only while the popup is hidden. The indicator turns from 0 to 90 degrees around its
        // centre over 400 ms and keeps that angle (fill-after). The popup opens at the top, 60 dp
        // down, which is 120 px at density 2.0.
        if (!typePopup.isShowing()) {
            View typeView = mainLayout.findViewById(ResourceUtil.getId(this, "ls_resource_type"));
            RotateAnimation animation = new RotateAnimation(0.0f, 90.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(400);
            animation.setFillAfter(true);
            typeView.startAnimation(animation);
            typePopup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Dp2Px(60.0f));
        }
    }

    /**
     * Requests the next page of resources for the current resource type.
     */
    final void loadNextPage() {
        // Both flags are set before the request so that scroll events arriving in the meantime
        // neither start a second load nor trigger a redraw.
        loadingMore = true;
        requesting = true;
        if (resourceType.equals("-3")) {
            // Pages hold 18 items and the next page is 2 + (size - 1) / 18, so 18 loaded items
            // give page 2 and 36 give page 3; an empty list starts at page 1.
            if (getCurrentResources().size() != 0) {
                ScreenSaverManager.getInstance(this).loadHotPage(
                        2 + (getCurrentResources().size() - 1) / 18, 18);
            } else {
                ScreenSaverManager.getInstance(this).loadHotPage(1, 18);
            }
        } else if (resourceType.equals("-4")) {
            if (getCurrentResources().size() != 0) {
                ScreenSaverManager.getInstance(this).loadNewPage(
                        2 + (getCurrentResources().size() - 1) / 18, 18);
            } else {
                ScreenSaverManager.getInstance(this).loadNewPage(1, 18);
            }
        } else {
            if (getCurrentResources().size() != 0) {
                ScreenSaverManager.getInstance(this).loadCategoryPage(
                        resourceType,
                        2 + (getCurrentResources().size() - 1) / 18, 18);
            } else {
                ScreenSaverManager.getInstance(this).loadCategoryPage(
                        resourceType, 1, 18);
            }
        }
    }

    /**
     * Rounds dp times the screen density to the nearest pixel: 60 dp at density 1.5 gives 90.5,
     * which the int cast truncates to 90.
     */
    public int Dp2Px(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The settings button toggles the panel and the back button finishes. The footer's fail
        // text, shown after a download_err, switches back to the loading view and retries the same
        // next page.
        if (v == settingsButton) {
			slidingPanel.toggle();
		} else if (backButton == v) {
			finish();
		} else if (loadFailText == v) {
            loadingView.setVisibility(View.VISIBLE);
            loadFailText.setVisibility(View.GONE);
            loadNextPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayout(this, "activity_class"));
        
        // The screen size is passed to every ResourceAdapter, and onItemClick splits the width
        // into thirds.
        this.screenWidth = this.getWindowManager().getDefaultDisplay()
                .getWidth();
        this.screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        
        mainLayout = findViewById(ResourceUtil
                        .getId(this, "class_layout_main"));
        webClosedLayout = findViewById(ResourceUtil.getId(this,"class_layout_web_closed"));
        
        // The intent must carry comResourceType, because every branch below compares it and
        // getCurrentResources depends on it.
        resourceType = this.getIntent().getExtras().getString("comResourceType");
        
        slidingPanel=new SlidingPanel();

        View operationView = findViewById(ResourceUtil
                .getId(this, "class_layout_operation_view"));
        slidingPanel.attach(mainLayout, operationView);        
        
        // Panel animation length in milliseconds; the panel reports open and close back through
        // onPanelOpened and onPanelClosed.
        slidingPanel.duration=300;
        
        slidingPanel.setListener(this);

		//the tip show the errors on loading
		errorText = (TextView) this.findViewById(ResourceUtil.getId(this, "class_text_service_err"));
		
		backButton = (ImageView) mainLayout.findViewById(ResourceUtil.getId(this, "class_image_back"));
		backButton.setOnClickListener(this);
		
		

        /** main layout */
        insideLayout = mainLayout.findViewById(ResourceUtil.getId(this, "calss_layout_inside"));
        resourceList = (ListView) mainLayout.findViewById(ResourceUtil.getId(this, "class_list_resource"));
        resourceList.setPadding(10, 0, 10,10);

        waitProgress = (ProgressBar) mainLayout.findViewById(ResourceUtil.getId(this, "class_progress_wait"));
        
        settingsButton = (ImageView) mainLayout
                .findViewById(ResourceUtil.getId(this,
                        "class_image_settings"));
        settingsButton.setOnClickListener(this);
        
        
        IntentFilter filter = new IntentFilter();
        // Hot and new screens hide the header and listen for their own loaded action. Category
        // screens instead get a title, a type popup and the type-change action.
        if (resourceType.equals("-4")){
            mainLayout.findViewById(ResourceUtil.getId(this, "class_layout_header")).setVisibility(View.GONE);
            
            
            filter.addAction("screen_new _resource_loaded");
            
            // Page 1 is requested only when the cached list is empty. A filled cache hides the
            // spinner at once, since no loaded broadcast will come to hide it.
            if (ScreenSaverManager.getInstance(this).getNewResources()!=null&&ScreenSaverManager.getInstance(this).getNewResources().size() == 0) {
                ScreenSaverManager.getInstance(this).loadNewPage(1, 18);
            } else {
                waitProgress.setVisibility(View.GONE);
            }
            adapter = new ResourceAdapter(this, screenWidth, screenHeight,
                    ScreenSaverManager.getInstance(this).getNewResources());
            

            // Any failure while building the extra entry view, such as an empty entry list, is
            // swallowed, so the list still shows without it.
            try {
                List<Entry> list = UriSource.loadEntries(
                        this.getApplicationContext(), "7");
                EntryItemView entryView = new EntryItemView(this.getApplicationContext(), list.get(0));
                adapter.setEntryView(entryView, list.get(0));

                // modify index
                String index = list.get(0).getIntent()
                        .getStringExtra("index");
                // -1 means a random index is picked
                if (index != null && index.equals("-1")) {
                    // Math.random() is scaled by 100, taken modulo 15 and offset by 3, giving 3 to
                    // 17: for example, 0.42 gives 42 % 15 = 12, so the index is 15.
                    int randomIndex = (int) (3 + 100 * Math.random() % 15);
                    index = randomIndex + "";
                }
                adapter.setIndex(index);
            } catch (Exception e) {
            }
        } else if (resourceType.equals("-3")){
            mainLayout.findViewById(ResourceUtil.getId(this, "class_layout_header")).setVisibility(View.GONE);
            filter.addAction("screen_hot _resource_loaded");
            if (ScreenSaverManager.getInstance(this).getHotResources()!=null&&ScreenSaverManager.getInstance(this).getHotResources().size() == 0) {
                ScreenSaverManager.getInstance(this).loadHotPage(1, 18);
            } else {
                waitProgress.setVisibility(View.GONE);
            }
            adapter = new ResourceAdapter(this, screenWidth, screenHeight,ScreenSaverManager.getInstance(this).getHotResources());
            
            try {
                List<Entry> list = UriSource.loadEntries(
                        this.getApplicationContext(), "9");
                EntryItemView entryView = new EntryItemView(this.getApplicationContext(), list.get(0));
                adapter.setEntryView(entryView, list.get(0));

                // modify index
                String index = list.get(0).getIntent()
                        .getStringExtra("index");
                // -1 means a random index is picked
                if (index != null && index.equals("-1")) {
                    // Same 3 to 17 pick as the new-resources branch.
                    int randomIndex = (int) (3 + 100 * Math.random() % 15);
                    index = randomIndex + "";
                }
                adapter.setIndex(index);
            } catch (Exception e) {
            }
        } else {
            // Category screens listen for type changes, which ResourceReceiver uses to switch this
            // screen to another category in place.
            filter.addAction("screen_resource_type_change");
            
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) resourceList.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);

            TextView title = (TextView) mainLayout.findViewById(ResourceUtil.getId(this, "class_text_title"));
            title.setText(this.getIntent().getExtras().getString("comResourceName"));
            
            if (ScreenSaverManager.getInstance(this).getResourcesByCategory(resourceType)!=null&&ScreenSaverManager.getInstance(this).getResourcesByCategory(resourceType).size() == 0) {
                ScreenSaverManager.getInstance(this).loadCategoryPage(
                        resourceType, 1, 18);
            } else {
                waitProgress.setVisibility(View.GONE);
            }
            
            adapter = new ResourceAdapter(this, screenWidth, screenHeight,
                    ScreenSaverManager.getInstance(this).getResourcesByCategory(resourceType));
            
            // The title area gets LSClassClickListener as its click handler, and the popup view
            // built below lists the manager's groups through ResourceTypeAdapter.
            mainLayout.findViewById(ResourceUtil.getId(this, "class_layout_title")).setOnClickListener(new LSClassClickListener(this));
            View view = LayoutInflater.from(this).inflate(ResourceUtil.getLayout(this, "layout_resource_type"), null);
            view.setBackgroundResource(ResourceUtil.getDrawable(this, "view_7_bg"));
            ListView listView = (ListView) view.findViewById(ResourceUtil.getId(this, "resource_type_list"));
            listView.setAdapter(new ResourceTypeAdapter(this, 0, ScreenSaverManager.getInstance(this).getGroups()));
            view.setBackgroundResource(ResourceUtil.getDrawable(this, "view_7_bg"));

            // The popup wraps its content and is focusable and outside-touchable with a
            // transparent background, so a tap outside it dismisses it and LSClassDismissListener
            // runs.
            typePopup = new PopupWindow(view,
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            typePopup.setOnDismissListener(new LSClassDismissListener(this));
            typePopup.setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            typePopup.setOutsideTouchable(true);
            typePopup.setFocusable(true);
        }

        // Actions shared by every type. ResourceReceiver filters several of them by comparing
        // their value extra with resourceType.
        filter.addAction("screen_s_preview_loaded");
        filter.addAction("screen_resource_loaded");
        filter.addAction("screen_resource_deleted");
        filter.addAction("screen_resource_zip_loaded");
        
        filter.addAction("server_err");
        filter.addAction("download_err");
        
        filter.addAction("screen_resource_nomore");
        filter.addAction("screen_web_socket_refresh");
        
        this.registerReceiver(resourceReceiver, filter);

        // The footer shows either a loading spinner or a tap-to-retry text, and it is also the end
        // marker that onScrollStateChanged watches for.
        footerView = LayoutInflater.from(this).inflate(ResourceUtil.getLayout(this, "layout_footerview"), null);
        loadingView = footerView.findViewById(ResourceUtil.getId(this, "footview_layout_loading"));
        loadFailText = (TextView) footerView.findViewById(ResourceUtil.getId(this, "footview_load_fail"));
        loadFailText.setOnClickListener(this);
        resourceList.addFooterView(footerView);

        resourceList.setAdapter(adapter);
        // With nine or fewer items the footer is hidden, and the receiver applies the same rule
        // again after each load.
        if (getCurrentResources().size() <= 9) {
            footerView.setVisibility(View.GONE);
        }

        resourceList.setOnTouchListener(this);
        resourceList.setOnItemClickListener(this);
        resourceList.setOnScrollListener(this);

        toaster = new Toaster();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further broadcasts from reaching this activity while its views
        // are torn down.
        unregisterReceiver(resourceReceiver);
        if (resourceList != null) {
            try {
                resourceList.removeFooterView(footerView);
            } catch (Exception e) {

            }
            // Only visible rows that carry a ViewHolder tag are handled; the preview, thumbnail
            // and icon bitmaps of each such row are recycled unless they already are.
            View child;
            for (int i = 0; i < resourceList.getChildCount(); i++) {
            	if (resourceList.getChildAt(i)==null) {
					continue;
				}
            	if (resourceList.getChildAt(i).getTag()==null) {
            		continue;
            	}
                child = resourceList.getChildAt(i);
                ImageView preview = ((ViewHolder)child.getTag()).preview;
                
                if (preview!=null&&preview.getDrawable()!=null) {
                    Bitmap previewBitmap = ((BitmapDrawable)preview.getDrawable()).getBitmap();
                    if (previewBitmap != null && !previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                    }
                }
                
                ImageView thumbnail = ((ViewHolder)child.getTag()).thumbnail;
                
                if (thumbnail!=null&&thumbnail.getDrawable()!=null) {
                    Bitmap thumBitmap = ((BitmapDrawable)thumbnail.getDrawable()).getBitmap();
                    if (thumBitmap != null && !thumBitmap.isRecycled()) {
                        thumBitmap.recycle();
                    }
                }
                
                ImageView icon = ((ViewHolder)child.getTag()).icon;
                
                if (icon!=null&&icon.getDrawable()!=null) {
                    Bitmap iconBitmap = ((BitmapDrawable)icon.getDrawable()).getBitmap();
                    if (iconBitmap != null && !iconBitmap.isRecycled()) {
                        iconBitmap.recycle();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long l) {
        Bundle bundle = new Bundle();
        
        // Each list row covers three items, and touch X picks the column. With a width of 1080, x
        // below 360 is column 0, x above 720 is column 2, and anything else is column 1; row 4,
        // column 2 gives item 14.
        int column = 0;
        if (this.touchX < this.screenWidth/3) {
            column = 0;
        } else if (this.touchX > (this.screenWidth/3)<<1) {
            column = 2;
        } else {
            column = 1;
        }
        
        // Positions past the loaded list, such as empty cells in the last row, open nothing.
        // Otherwise DetailBroadCast receives the item position and the type.
        if ((row*3 + column) < this.getCurrentResources().size()){
            bundle.putInt("com.resource.position", row*3+column);
            bundle.putString("comResourceType", this.resourceType);
            Intent intent = new Intent(this, DetailBroadCast.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// For "-3" and "-4", both keys are left to the system (the activity's own handling). Category screens
    	// use Menu to toggle the panel and Back to close an open panel before finishing.
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_MENU:
    		if(resourceType.equals("-4") || resourceType.equals("-3")) {
    			return super.onKeyDown(keyCode, event);
    		} else {
    			// Category screens use the Menu key themselves to toggle the panel.
    			slidingPanel.toggle();
    			return true;
    		}
        default:
            break;
    	}
    	
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(resourceType.equals("-4") || resourceType.equals("-3")) {
    			return super.onKeyDown(keyCode, event);
    		} else {
	    		if (panelOpen) {
	    			slidingPanel.toggle();
	    			return true;
	    		} else {
	    			// After finishing, the method still returns false, so the key event is
	    			// reported as unhandled.
	    			finish();
	    		}
	    	}
    	}
    	return false;
    }

	@Override
	public void onPanelClosed(SlidingPanel panel) {
		// Called by the panel when it closes: the flag is cleared and the settings button plays
		// its close animation.
		panelOpen = false;
		settingsButton.startAnimation(AnimationUtil.closeAnimation());
	}

	@Override
	public void onPanelOpened(SlidingPanel panel) {
		panelOpen = true;
		settingsButton.startAnimation(AnimationUtil.openAnimation());
	}
    
	@Override
    protected void onPause() {
    	super.onPause();
    	// TCAgent is told of each pause and resume so that its calls stay paired with the activity
    	// lifecycle.
    	TCAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	TCAgent.onResume(this);
    	
    	// If an error hid the content and the network is connected again, the content is shown and
    	// the next page requested.
    	if (this.insideLayout != null && (this.insideLayout.getVisibility() != View.VISIBLE)&& (NetworkUtil.isConnected(this)==true)) {
			this.webClosedLayout.setVisibility(View.GONE);
			this.insideLayout.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
			loadNextPage();
		}
    }
    
    @Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// No paging or redraw happens while the first-page spinner is showing.
		if (waitProgress.getVisibility() == View.VISIBLE){
            return;
        }
        
        // The last position includes the footer, so reaching it starts the next page once, until
        // the receiver clears loadingMore.
        if ((view.getLastVisiblePosition()) == view.getCount() - 1 && loadingMore == false) {
            loadNextPage();
        } else {
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                scrollIdle = true;
                
                // When scrolling stops, the adapter redraws only if no request is running and no
                // finger is down, so rows are not rebuilt in the middle of a gesture.
                if (adapter != null && requesting == false && touchReleased == true) {
					refreshCount=0;
					adapter.notifyDataSetChanged();
				}
            } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                // While the list is moving, scrollIdle stays false, so preview broadcasts are put
                // off instead of redrawn.
                scrollIdle = false;
            } else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                scrollIdle = false;
            }
        }
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tracks whether a finger is down, which the receiver and the idle-scroll redraw check
		// before calling notifyDataSetChanged.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchReleased = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchReleased = true;
		}
		this.touchX = (int)event.getX();
        // Returns false so the list still handles the touch as a scroll or an item click.
        return false;
	}
	
}
