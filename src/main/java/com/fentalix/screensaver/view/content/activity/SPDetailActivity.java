/*
 * Shows a gallery of screen-saver resources of one type, with a detail panel for the selected
 * item: title, download and like counts, point cost, and buttons that change with its download
 * state. onCreate reads the start position, resource type and origin from the intent extras or the
 * saved state. It wires the views and attaches two sliding panels, a hidden menu and a background
 * grid, then fills the gallery through setupGallery, which calls updateInfo. Clicks go through
 * onClick to ScreenSaverManager actions. The panel callbacks flip menuOpen and galleryOpen, and
 * onKeyDown reads them to decide whether BACK closes a panel or leaves. Like counts and the saved
 * selection live in the "like_name" preferences, and the chosen background id in "bgs_choose_xml".
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.ToolsHelper;
import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.share.ShareHelper;
import com.fentalix.controler.tools.share.channel.ShareChannel;
import com.fentalix.controler.tools.share.request.ShareRequest;
import com.fentalix.controler.tools.share.loader.BitmapLoader;
import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.screensaver.controler.content.CommonResource;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.adapter.GalleryAdapter;
import com.fentalix.screensaver.view.content.adapter.GalleryItemHolder;
import com.fentalix.screensaver.view.content.config.PointConfig;
import com.fentalix.screensaver.view.content.launcher.ResourceHelper;
import com.fentalix.screensaver.view.content.launcher.ShareBuilder;
import com.fentalix.screensaver.view.content.view.BGGridView;
import com.fentalix.screensaver.view.content.view.NotifyImageView;
import com.fentalix.screensaver.view.content.view.Toaster;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.AnimationUtil;
import com.fentalix.view.tools.FastClickGuard;
import com.fentalix.view.tools.PanelListener;
import com.fentalix.view.tools.SlidingPanel;
import com.fentalix.view.tools.view.BaseDialog;
import com.fentalix.view.tools.view.PanGallery;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

public class SPDetailActivity extends DAActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener,PanelListener {

	/**
	 * Selects the list in getResourceList: "-2" is local or asset resources, "-4" new, "-3" hot,
	 * and any other value is passed on as a category id. "-2" also hides the download and like
	 * layouts in onCreate.
	 */
	protected String resourceType;
	protected PanGallery gallery;
	/**
	 * Flipped, not set, by onPanelOpened and onPanelClosed for firstPan, so it is correct only
	 * while open and close callbacks alternate starting from closed.
	 */
	private boolean menuOpen = false;
	/**
	 * Same toggling as menuOpen but for secondPan, the background grid; onKeyDown checks it before
	 * menuOpen.
	 */
	private boolean galleryOpen = false;
	protected Handler handler = new SPDetailHandler(this);
	private SlidingPanel firstPan;

	private SlidingPanel secondPan;

	protected Toaster toast;
	protected BaseDialog pullView;
	private String fromClass;

	protected NotificationManager notificationManager = null;
	protected Notification notification;

	protected TextView progressText;
	protected ProgressBar progressBar;

	/**
	 * Read from the "com.spdetail.init" extra only when resourceType is "-2"; it picks asset over
	 * local resources and changes the more button, the BACK action and the cleanup in onDestroy.
	 */
	protected boolean isInit;
	/**
	 * Stays true until secondPan first opens, which triggers the one-time background load; until
	 * then the grid adapter is never asked to refresh.
	 */
	private boolean firstLoad = true;
	private View mainLayout;
	private View messageLayout;
	private View pointLayout;
	private View likeLayout;
	private View changeBgLayout;
	private View downLayout;

	private TextView downloadUnitText;
	private ImageView deleteImage;
	private ImageView enjoyImage;
	private ImageView likeImage;
	private TextView likeTimeText;
	private ImageView arrowImage;
	private TextView needPointText;
	private TextView pointText;

	/**
	 * Declared as a View but cast to BGGridView wherever its adapter, loading or release is used.
	 */
	protected View bgGrid;

	/**
	 * 点击位置落在中间图片的范围内时，切换资源信息的显示。
	 * 
	 * @param x
	 */
	void onGalleryTap(int x) {
		// The tap only counts when x lies inside the selected image minus a 10 px margin on each
		// side. With screenWidth 720 and image width 400, that means 170 < x < 550.
		View selectedView = gallery.getSelectedView();
		if (selectedView != null) {
			ImageView image = ((GalleryItemHolder) selectedView.getTag()).image;
			if (x > screenWidth / 2 - image.getWidth() / 2 + 10
					&& x < screenWidth / 2 + image.getWidth() / 2 - 10) {
				TableLayout table = ((GalleryItemHolder) selectedView.getTag()).table;
				// The table's tag holds its open state; a null tag counts as closed, so the first
				// tap opens it. The image moves by the table height plus 10 px.
				if (table.getTag() != null && (Boolean) table.getTag()) {
					AnimationUtil.translateClose(image, 0, table.getHeight() + 10);
					table.setTag(false);
				} else {
					AnimationUtil.translateOpen(image, 0, table.getHeight() + 10);
					table.setTag(true);
				}
			}
		}
	}

	/**
	 * 这个的作用是在自动换背景后，选择的项目会自动存储在这里。
	 * 
	 * @param id
	 */
	private void saveChosenId(String id) {
		SharedPreferences preferences = this.getSharedPreferences(
				"bgs_choose_xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("bgs_choose_id", id);
		// commit writes synchronously. onCreate and onPanelClosed pass null, and the crop result
		// passes "-1".
		edit.commit();
		// The adapter is refreshed only after the grid has been loaded once, so a write before the
		// first panel opening has no visible effect.
		if (!firstLoad && ((BGGridView) bgGrid).adapter != null) {
			((BGGridView) bgGrid).adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 屏幕的宽度。
	 */
	int screenWidth;

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
	
	/**
	 * Holds one int per resource id: the like count stored when the user liked it, or absent (read
	 * as -1) if not liked. It also holds the keys written by saveState.
	 */
	private SharedPreferences likePrefs;
	
	/**
	 * Stores the selected resource id with the type and origin, so it needs a selected resource;
	 * tryUseButton and payOver call it around setScreen.
	 */
	private void saveState(){
		SharedPreferences.Editor likeEdit = likePrefs.edit();
		likeEdit.putString("choose_id_screen", getSelectedResource()
				.getResourceId());
		likeEdit.putString("comResourceType", resourceType);
		likeEdit.putString("com.from.class", fromClass);
		likeEdit.commit();
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	/**
	 * Initial gallery index, from "com.resource.position" (default 0) or saved state; it is used
	 * once in setupGallery.
	 */
	private int position;

	/**
	 * 刷新UI的内容，主要是刷新包信息，大小，次数等。同时根据状态显示已下载、下载中或点击下载。
	 * 
	 * @param item
	 */
	protected final void updateInfo(CommonResource item) {
		// A null item, as getSelectedResource returns on failure, leaves the whole view unchanged.
		if (item != null) {
			//判断是否可以免费领取
			if( AdSwitcher.getInstance(this).isOffersEnabled()){
				// payInfo.funKey is set to the shown resource before the permission check; payOver
				// later compares it with the current selection.
				payInfo.funKey = item.getResourceId();
				if(!AdSwitcher.getInstance(SPDetailActivity.this).isFeaturePermitted(payInfo)){
					// The point cost shows only when offers are enabled and this resource is not
					// yet permitted.
					pointLayout.setVisibility(View.VISIBLE);
					pointText.setText(item.getPayPoint()+"");
				}else{
					pointLayout.setVisibility(View.GONE);
				}
			}else{
				pointLayout.setVisibility(View.GONE);
			}
			
			
			titleText.setText(item.getResourceTitle());
			int downloadCount=item.getDownloadPoint();
			// Counts above 10000 are shown as whole units of 万 (ten thousand), cut down: 25300
			// becomes "2万". Exactly 10000 prints "10000".
			if(downloadCount>10000){
				downloadUnitText.setText(downloadCount/10000+"万");
			}else{
				downloadUnitText.setText(downloadCount+"");
			}
			// A stored value means the user liked this item. It is shown with the "on" icon in
			// place of the server count, using the same 万 rule.
			int likeState = likePrefs.getInt(item.getResourceId(), -1);
			if(likeState < 0){
				int likeCount = item.getLike();
				likeImage.setImageResource(ResourceUtil.getDrawableId(this, "image_like_off"));
				if(likeCount>10000){
					likeTimeText.setText(likeCount/10000+"万");
				}else{
					likeTimeText.setText(likeCount+"");
				}
			} else {
				likeImage.setImageResource(ResourceUtil.getDrawableId(this, "image_like_on"));
				if(likeState>10000){
					likeTimeText.setText(likeState/10000+"万");
				}else{
					likeTimeText.setText(likeState+"");
				}
			}
			// isResourceCanUse returns a state string. "downloaded" shows apply and preview,
			// "downloading" shows progress, and anything else shows the download prompt.
			if ("downloaded".equals(item.isResourceCanUse())) {
				downloadButton.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				applyButton.setVisibility(View.VISIBLE);
				browserButton.setVisibility(View.VISIBLE);
				// A bgChangeStyle of -1 marks a resource whose background cannot change, so the
				// arrow and layout get the "off" images.
				if(item.getBgChangeStyle() == -1){
					arrowImage.setImageResource(ResourceUtil.getDrawableId(this, "image_change_cannot"));
					changeBgLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "image_change_bg_off"));
				} else {
					arrowImage.setImageResource(ResourceUtil.getDrawableId(this, "image_change_can"));
					changeBgLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "image_change_bg_on"));
				}
				// The try-use button appears only for downloaded resources and only in DaEngine
				// mode two.
				if(DaEngine.getInstance(this).isModeTwo()){
					tryUseButton.setVisibility(View.VISIBLE);
				}else{
					tryUseButton.setVisibility(View.GONE);
				}
			} else if ("downloading".equals(item.isResourceCanUse())) {

				downloadButton.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
				browserButton.setVisibility(View.GONE);
				tryUseButton.setVisibility(View.GONE);
				arrowImage.setImageResource(ResourceUtil.getDrawableId(this, "image_change_cannot"));
				changeBgLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "image_change_bg_off"));
				progressBar.setProgress(0);
				progressText.setText("正在下载...");
			} else {
				String size = item.getResourceSize();
				// Only sizes ending in "KB" are cut at the first '.': "123.45KB" becomes "123KB".
				// Other sizes are shown as given.
				if (size.endsWith("KB")) {
					int endIndex = size.indexOf(".");
					size = size.substring(0, endIndex) + "KB";
				}

				// onClick's download branch matches on the "点击下载" prefix of this text, so both
				// must change together.
				progressText.setText("点击下载   (" + size + ")");
				progressBar.setProgress(0);
				downloadButton.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				applyButton.setVisibility(View.GONE);
				arrowImage.setImageResource(ResourceUtil.getDrawableId(this, "image_change_cannot"));
				changeBgLayout.setBackgroundResource(ResourceUtil.getDrawableId(this, "image_change_bg_off"));
				browserButton.setVisibility(View.GONE);
				tryUseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据资源的类型，获取不同的资源列表。
	 * 
	 * @return
	 */
	protected final List getResourceList() {
		// Each call asks ScreenSaverManager again. setupGallery and onResume call it several times
		// in a row.
		if (resourceType.equals("-2")) {
			if (isInit) {
				return ScreenSaverManager.getInstance(this)
						.getAssetResources();
			} else {
				return ScreenSaverManager.getInstance(this)
						.getLocalResources();
			}
		} else if (resourceType.equals("-4")) {
			return ScreenSaverManager.getInstance(this)
					.getNewResources();
		} else if (resourceType.equals("-3")) {
			return ScreenSaverManager.getInstance(this).getHotResources();
		}
		return ScreenSaverManager.getInstance(this).getResourcesByCategory(
				resourceType);
	}

	/**
	 * 强制类型转换时会出现异常。
	 * 
	 * @return
	 */
	protected final CommonResource getSelectedResource() {
		// A failed cast finishes the activity and returns null. Null is also returned when the
		// gallery has nothing selected.
		CommonResource resource = null;
		try {
			resource = (CommonResource) gallery.getSelectedItem();
		} catch (Exception e) {
			finish();
		}
		return resource;
	}

	/**
	 * 设置gallery的适配器，资源列表为空时结束页面。
	 */
	protected final void setupGallery() {
		// With no resources it starts DaEngine with the application context and closes the page
		// before any adapter is set.
		if (getResourceList() == null || getResourceList().size() == 0) {
			DaEngine.getInstance(getApplicationContext()).start(
					getApplicationContext(), null);
			finish();
			return;
		}
		GalleryAdapter adapter = new GalleryAdapter(this, 0, getResourceList());
		gallery.setAdapter(adapter);
		// The selection must be set before updateInfo so that the detail panel matches the initial
		// position.
		gallery.setSelection(position);
		updateInfo(getSelectedResource());
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The "sp_detail_broswer" open-class extra skips the button press: it shows the pay
			// dialog and previews at once, with a null background.
			String installItem = bundle.getString("com.open.class");
            if (installItem != null && "sp_detail_broswer".equals(installItem)){
            	showPayDialog();
            	// dialogShowing keeps the shared dialog from being shown twice; the same guard is
            	// repeated at each show site.
            	if (dialog != null && !dialogShowing) {
            		dialog.show();
            		dialogShowing = true;
            	}
            	ScreenSaverManager.getInstance(SPDetailActivity.this).previewResource(getSelectedResource(), null);
            }
        }
		

	}

	/**
	 * Posts notification id 0 with the "layout_notification" view and "0%" text. Any later notify
	 * with id 0 replaces it.
	 */
	public void initNotification() {
		int icon_drawable = ResourceUtil.getDrawableId(this, "icon");
		notification = new Notification(icon_drawable, "开始下载",
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_INSISTENT;
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), ResourceUtil
				.getLayoutId(this, "layout_notification"));
		notification.contentView.setTextViewText(
				ResourceUtil.getViewId(this, "nofification_text_download"), "0%");
		Intent it = new Intent("");
		PendingIntent pit = PendingIntent.getActivity(this, 0, it, 0);
		notification.contentIntent = pit;
		// API 26起通知要有渠道才会显示
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("update", "版本更新", NotificationManager.IMPORTANCE_LOW));
			// recoverBuilder rebuilds the legacy notification so that the "update" channel id can
			// be attached.
			notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("update").build();
		}
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results or a missing Intent return before super.onActivityResult is reached.
		if (resultCode == RESULT_CANCELED || data == null) {
			return;
		}
		switch (requestCode) {
		// Request 16 is the crop launched below finishing, so "-1" is saved as the chosen
		// background.
		case 16:
			saveChosenId("-1");
			break;
		// Request 18 delivers a picked image. It is sent to the system crop at 3:5, 300×500,
		// written to getCropBgPath rather than returned as data, and comes back as request 16.
		case 18:
			// 本次通过打开系统的Crop应用来进行的裁剪。
			Intent temp = new Intent("com.android.camera.action.CROP");
			temp.setDataAndType(data.getData(), "image/*");
			temp.putExtra("crop", "false");
			temp.putExtra("aspectX", 3);
			temp.putExtra("aspectY", 5);
			temp.putExtra("noFaceDetection", true);
			temp.putExtra("outputX", 300);
			temp.putExtra("outputY", 500);
			temp.putExtra("return-data", false);
			String folderPath = ScreenSaverManager.getInstance(this)
					.getCropDir();
			File folder = new File(folderPath);
			// The folder from getCropDir is created before the crop writes to the file from
			// getCropBgPath.
			folder.mkdirs();
			temp.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					ScreenSaverManager.getInstance(this).getCropBgPath())));
			startActivityForResult(temp, 16);
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped before any branch runs.
		if (FastClickGuard.isFastClick()) {
			return;
		}
		if (v == settingsImage) {
			firstPan.toggle();
		} else if (v == applyButton) {
			// Apply only acts on downloaded resources and hands the resource to payStart.
			if (getSelectedResource().isResourceCanUse().equals("downloaded")) {
				
				payStart(getSelectedResource());
				
			}
		} else if (v == browserButton) {
			if (getSelectedResource().isResourceCanUse().equals("downloaded")) {
				showPayDialog();
				if (dialog != null && !dialogShowing) {
					dialog.show();
					dialogShowing = true;
				}
				ScreenSaverManager.getInstance(this).previewResource(
						getSelectedResource(), ResourceHelper.getBgResource(this));
			}
		} else if (v == tryUseButton) {
			// State is saved before setScreen so the selection, type and origin are stored for the
			// screen being set.
			saveState();
			showPayDialog();
			if (dialog != null && !dialogShowing) {
				dialog.show();
				dialogShowing = true;
			}
			ScreenSaverManager.getInstance(this).setScreen(getSelectedResource(), ResourceHelper.getBgResource(this));
		} else if (v == deleteImage) {
			// Built-in asset resources cannot be deleted; only downloaded ones are passed to
			// deleteResource, and anything else gets a toast.
			if (getSelectedResource().isIsAssets()) {
				toast.show(this,
						getString(ResourceUtil.getStringId(this, "toast_del_resource_inside")),
						Toast.LENGTH_LONG);
			} else if (getSelectedResource().isResourceCanUse() != null
					&& getSelectedResource().isResourceCanUse().equals(
							"downloaded")) {
				ScreenSaverManager.getInstance(SPDetailActivity.this)
						.deleteResource(getSelectedResource());
			} else {
				toast.show(this, getString(ResourceUtil.getStringId(this, "toast_bg_cannt_change_undown")),Toast.LENGTH_LONG);
			}

		} else if(v == moreView){
			// In the init flow the more button opens MainActivity on the combined resource tab;
			// otherwise it just closes this page.
			if(isInit){
				Intent intents = new Intent(this, MainActivity.class);
				Bundle bundles = new Bundle();
				bundles.putString("com.from.class", "sp_detail");
				bundles.putString("com.open.class", "tab_combain_resource");
				intents.putExtras(bundles);
				startActivity(intents);
			}else{
				finish();
			}
		} else if (downloadButton == v) {
			// Downloading starts only from the "点击下载" prompt. The text changes at once, so a
			// second click does not start the download again.
			if (progressText.getText() != null
					&& progressText.getText().toString().startsWith("点击下载")) {
					progressText.setText("正在下载...");
					progressBar.setVisibility(View.VISIBLE);
					ScreenSaverManager.getInstance(SPDetailActivity.this)
							.downloadZip(getSelectedResource());
			}
		} else if (enjoyImage == v){
			// A thumbnail shares as an image with channel code 9. Without one it falls back to a
			// text-only share with an empty key and code 3.
			Bitmap bitmap = ScreenSaverManager.getInstance(SPDetailActivity.this).getThumbnail(getSelectedResource(),-1,-1);
			if(bitmap != null){
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				String key = getSelectedResource().getResourceTitle();
				ShareRequest content = new ShareBuilder(
						getApplicationContext()).build(
						"software_detail", key);
				content.setImage(BitmapLoader.fromDrawable(drawable));
				ShareHelper.getInstance(SPDetailActivity.this)
						.share(content, ShareChannel.ALL, 9);
			} else { //图片资源出现问题的时候切换到文字资源分享
				ShareRequest content = new ShareBuilder(
						getApplicationContext()).build(
						"software_detail", "");
				ShareHelper.getInstance(SPDetailActivity.this)
						.share(content, ShareChannel.ALL, 3);			
			}
		} else if (likeLayout == v){
			// A missing entry reads as -1, so only the first like counts. With a server count of
			// 41, it stores 42, sends the like and redraws with the "on" icon. Later clicks do
			// nothing.
			int likeCount = likePrefs.getInt(getSelectedResource().getResourceId(), -1);
			if(likeCount <= 0){
				likeCount = getSelectedResource().getLike() + 1;
				SharedPreferences.Editor edit = likePrefs.edit();
				edit.putInt(getSelectedResource().getResourceId(), likeCount);
				edit.commit();
				ScreenSaverManager.getInstance(this).likeResource(getSelectedResource(),this);
				updateInfo(getSelectedResource());
			}
		} else if(changeBgLayout == v){
			// The background grid opens only for a resource that allows background change and is
			// downloaded. The gallery is made visible before the toggle because opening hides it.
			if(getSelectedResource().getBgChangeStyle() == -1){
	        	toast.show(this, getResources().getString(ResourceUtil.getStringId(this, "toast_bg_cannt_change")),Toast.LENGTH_LONG);
	        }else{ 
	    		if(!getSelectedResource().isResourceCanUse().equals("downloaded")){
	    			toast.show(this, getResources().getString(ResourceUtil.getStringId(this, "toast_bg_cannt_change_undown")),Toast.LENGTH_LONG);
	        	} else {
	        		gallery.setVisibility(View.VISIBLE);
	        		secondPan.toggle();
	        	}
			}
		}
	}

	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getLayoutId(this, "activity_sp_detail"));
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		// Intent extras win over savedInstanceState; the saved bundle is read only when the intent
		// carries no extras.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			position = bundle.getInt("com.resource.position", 0);
			resourceType = bundle.getString("comResourceType");
			fromClass = bundle.getString("com.from.class");
		} else if(savedInstanceState != null){
			position = savedInstanceState.getInt("com.resource.position");
			resourceType = savedInstanceState.getString("comResourceType");
			fromClass = savedInstanceState.getString("com.from.class");
		} else {
			position = 0;
		}
		likePrefs = getSharedPreferences("like_name", MODE_PRIVATE);
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		toast = new Toaster();
		// Clears the chosen background; firstLoad is still true, so no adapter refresh happens
		// here.
		saveChosenId(null);
		firstPan = new SlidingPanel();
		mainLayout = this.findViewById(ResourceUtil
				.getViewId(this, "sp_detail_layout_main"));

		View second = this.findViewById(ResourceUtil
				.getViewId(this, "sp_detail_layout_hidden_menu"));
		// firstPan slides mainLayout aside to reveal the hidden settings menu.
		firstPan.attach(mainLayout, second);
		firstPan.duration = 300;
		firstPan.setListener(this);
		secondPan = new SlidingPanel();
		View middleLayout = mainLayout.findViewById(ResourceUtil
				.getViewId(this, "sp_detail_main_layout_middle_main"));
		bgGrid = mainLayout.findViewById(ResourceUtil
				.getViewId(this, "sp_detail_main_grid_bg"));
		bgGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		secondPan.duration = 300;
		// The spinner stays visible while the manager has no background resources yet.
		if(ScreenSaverManager.getInstance(this).getBgResources() == null || ScreenSaverManager.getInstance(this).getBgResources().size() == 0){
			((ProgressBar) bgGrid.findViewById(ResourceUtil
					.getViewId(this, "bgs_progress_wait_for_background"))).setVisibility(View.VISIBLE);
		}else{
			((ProgressBar) bgGrid.findViewById(ResourceUtil
					.getViewId(this, "bgs_progress_wait_for_background"))).setVisibility(View.GONE);
		}
		// The grid takes 9/10 of the screen width on the right; at 720 px that is 648 px. This
		// replaces the fill-parent params set above.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				screenWidth * 9 / 10, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bgGrid.setLayoutParams(params);
		secondPan.attach(middleLayout, bgGrid);
		secondPan.setListener(this);
		Animation animation = AnimationUtils.loadAnimation(
				this, ResourceUtil.getAnimId(this, "home_btn_anim"));
		applyButton = (Button) mainLayout
				.findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_apply_screen"));
		applyButton.setOnClickListener(this);
		browserButton = (Button) mainLayout
				.findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_broswer"));
		browserButton.setOnClickListener(this);
		tryUseButton = (Button) mainLayout
				.findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_try_use"));
		tryUseButton.setOnClickListener(this);
 
		messageLayout = middleLayout.findViewById(ResourceUtil
				.getViewId(this, "spdetail_main_middle_layout_message"));
		downloadUnitText = (TextView) messageLayout
				.findViewById(ResourceUtil.getViewId(this, "spdetail_message_text_download_unit"));
		pointText = (TextView) messageLayout.findViewById(ResourceUtil
				.getViewId(this, "spdetail_message_text_point"));
		deleteImage = (ImageView) messageLayout
				.findViewById(ResourceUtil.getViewId(this, "spdetail_message_image_delete"));
		enjoyImage = (ImageView) messageLayout
				.findViewById(ResourceUtil.getViewId(this, "spdetail_message_image_enjoy"));
		likeImage = (ImageView) messageLayout
				.findViewById(ResourceUtil.getViewId(this, "spdetail_message_image_like"));
		likeTimeText = (TextView) messageLayout
				.findViewById(ResourceUtil.getViewId(this, "spdetail_message_text_like_time"));
		arrowImage = (ImageView) messageLayout
				.findViewById(ResourceUtil.getViewId(this, "spdetail_message_arrow_to_right"));
		needPointText = (TextView) messageLayout.findViewById(ResourceUtil
				.getViewId(this, "spdetail_message_text_need_point"));
		//先从代码中获取需要花费的点数。
		String template = this.getString(ResourceUtil.getStringId(this, "spdetail_need_point"));
		PointConfig.load(this);
		String point = PointConfig.getPoint();
		// Every "@" in the template string is replaced with the point value loaded from
		// PointConfig.
		needPointText.setText(template.replace("@", point));
		pointLayout = messageLayout.findViewById(ResourceUtil
				.getViewId(this, "spdetail_message_layout_point"));
		likeLayout = messageLayout.findViewById(ResourceUtil.getViewId(this, "spdetail_message_layout_like"));
		changeBgLayout = messageLayout.findViewById(ResourceUtil
				.getViewId(this, "spdetail_message_layout_change_bg"));
		downLayout = messageLayout.findViewById(ResourceUtil
				.getViewId(this, "spdetail_message_layout_down"));
		
		deleteImage.setOnClickListener(this);
		enjoyImage.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		changeBgLayout.setOnClickListener(this);
		
		gallery = (PanGallery) middleLayout.findViewById(ResourceUtil
				.getViewId(this, "spdetail_main_middle_gallery"));
		gallery.setListener(new SPDetailListener(this));				
		gallery.setFadingEdgeLength(0);
		gallery.setUnselectedAlpha(0.5f);//子view透明度
		gallery.setOnItemSelectedListener(this);
		gallery.setTag(true);
		moreView = (NotifyImageView) mainLayout.findViewById(ResourceUtil.getViewId(this, "sp_detail_main_view_more"));
		moreView.setOnClickListener(this);
		settingsImage = (ImageView) mainLayout
				.findViewById(ResourceUtil.getViewId(this, "sp_detail_main_image_settings"));
		settingsImage.setOnClickListener(this);
		titleText = (TextView) mainLayout.findViewById(ResourceUtil.getViewId(this, "sp_detail_main_text_title"));
		downloadButton = (Button) mainLayout.findViewById(ResourceUtil.getViewId(this, "sp_detail_main_button_download"));
		downloadButton.setOnClickListener(this);
		progressText = (TextView) mainLayout.findViewById(ResourceUtil.getViewId(this, "sp_detail_main_text_process"));
		progressBar = (ProgressBar) mainLayout.findViewById(ResourceUtil.getViewId(this, "sp_deytail_main_progressbar_down"));
		progressBar.setMax(100);
		// For "-2" the extras are read again for "com.spdetail.init", so this path relies on the
		// intent carrying extras.
		if (!resourceType.equals("-2")) {
			downLayout.setVisibility(View.VISIBLE);
		} else {
			downLayout.setVisibility(View.GONE);
			likeLayout.setVisibility(View.GONE);
			isInit = this.getIntent().getExtras()
					.getBoolean("com.spdetail.init", false);
			if(isInit){
				moreView.playNotify(animation, 1000);
				moreView.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "image_more_1")));
				//如果使用的是特殊的包，则要使用自定义的对话框
				if(ScreenSaverManager.getInstance(SPDetailActivity.this)
						.hasOtherPackages() && this.getApplication().getPackageName().equals("com.fentalix.screensaver.publish")){
					new ConfirmDialog(this, this, "删除应用", "检测到有旧的版本残留，建议卸载旧版本。", "卸载", "取消").show();
				}
			} 
		}
		// Coming from the welcome screen with offers disabled turns on auto mode before the
		// gallery is filled.
		if (getResourceList() != null && getResourceList().size() != 0) {
			if (fromClass != null && fromClass.equals("welcome_activity")
					&& !AdSwitcher.getInstance(this).isOffersEnabled()) {
				ScreenSaverManager.getInstance(this).setAutoMode(true);
			}
			setupGallery();
		}
	}
	
	

	/**
	 * 
	 * 这里其实也要注意及时资源的回收。
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tool release and the data flush happen only when the page was opened in the init flow.
		if (isInit) {
			ToolsHelper.release(this);
			DataCollector.getInstance(this).flush();
		}
		if (gallery != null) {
			// Recycles each gallery child's bitmap. After this the images cannot be drawn, so this
			// belongs only in onDestroy. Every child tag is read as a GalleryItemHolder and every
			// drawable as a BitmapDrawable.
			for (int i = 0; i < gallery.getChildCount(); i++) {
				if (gallery.getChildAt(i) != null) {
					GalleryItemHolder holder=(GalleryItemHolder) gallery.getChildAt(i).getTag();
					ImageView image = holder.image;
					if (image != null) {
						if (image.getDrawable() != null) {
							Bitmap bitmap = ((BitmapDrawable) image
									.getDrawable()).getBitmap();
							if (bitmap != null) {
								if (!bitmap.isRecycled()) {
									bitmap.recycle();
								}
							}
						}
					}
				}
			}
			// The grid is released only inside the gallery check, so a null gallery also skips it.
			if(bgGrid != null){
			  ((BGGridView) bgGrid).release();
			}
		}
	}

	/**
	 * 当第一个Menu键被按下时，就要返回到第一级Menu重点是要对返回键做出反应。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU and BACK are consumed; other keys, such as volume, get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			firstPan.toggle();
			break;
		case KeyEvent.KEYCODE_BACK:
			// BACK closes the background grid first, then the menu, and only then leaves the page.
			if (galleryOpen) {
				gallery.setVisibility(View.VISIBLE);
				secondPan.toggle();
			} else if (menuOpen) {
				firstPan.toggle();
			} else {
				if(isInit){
					// In the init flow BACK shows ad text built from the content_server string
					// instead of finishing.
					DaEngine.getInstance(this).showAdText(this, ResourceUtil.getString(this, "content_server") + "/shareApk.html?source=weibo");
				}else{
					finish();
				}
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		 
	}

	private NotifyImageView moreView;
	private ImageView settingsImage;
	private Button downloadButton;
	private Button applyButton;
	private Button browserButton;
	private Button tryUseButton;

	@Override
	protected void onResume() {
		super.onResume();
		// TCAgent is told the page has resumed before the info is refreshed.
		TCAgent.onResume(this);
		// The detail is redrawn only while the selected index is still inside the list, since
		// downloads or deletions may have changed it.
		if (getResourceList() != null
				&& getResourceList().size() > gallery.getSelectedItemPosition()) {
			updateInfo(getSelectedResource());
		}
		if (!firstLoad && ((BGGridView) bgGrid).adapter != null) {
			((BGGridView) bgGrid).adapter
					.notifyDataSetChanged();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The manager's lists go into outState before this activity adds its own keys.
		ScreenSaverManager.getInstance(this)
				.saveState(outState);
		// These three keys are the ones onCreate reads back when there are no intent extras.
		outState.putInt("com.resource.position", gallery.getSelectedItemPosition());
		outState.putString("comResourceType", resourceType);
		outState.putString("com.from.class", fromClass);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPanelClosed(SlidingPanel panel) {
		// Panels are identified by equals against the two fields; the flags flip instead of being
		// set.
		if (panel.equals(firstPan)) {
			menuOpen = !menuOpen;
			settingsImage.startAnimation(AnimationUtil.closeAnimation());
		} else if (panel.equals(secondPan)) {
			// Closing the grid clears the chosen id, disables its list so it takes no touches
			// while hidden, and brings the gallery back.
			saveChosenId(null);
			galleryOpen = !galleryOpen;
			arrowImage.startAnimation(AnimationUtil.closeAnimation());
			ListView grid = (ListView) bgGrid.findViewById(ResourceUtil.getViewId(this, "bgs_pull_refresh_grid_image"));
			grid.setEnabled(false);
			gallery.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPanelOpened(SlidingPanel panel) {
		if (panel.equals(firstPan)) {
			menuOpen = !menuOpen;
			settingsImage.startAnimation(AnimationUtil.openAnimation());
		} else if (panel.equals(secondPan)) {
			// 第一次打开时才加载背景列表。
			if (firstLoad) {
				firstLoad = false;
				((BGGridView) bgGrid).loadBackgrounds();
			}
			// The gallery is hidden while the grid covers it; onPanelClosed shows it again.
			gallery.setVisibility(View.GONE);
			galleryOpen = !galleryOpen;
			arrowImage.startAnimation(AnimationUtil.openAnimation());
			ListView grid = (ListView) bgGrid.findViewById(ResourceUtil.getViewId(this, "bgs_pull_refresh_grid_image"));
			grid.setEnabled(true);
		}

	}

	@Override
	public void payOver() {
		//确保上一次的对话框不在使用
		if( dialog == null || !dialogShowing){
			// Acts only when the completed payment's funKey is still the selected resource. It
			// then refreshes the info so the point cost can hide, shows the dialog and sets the
			// screen before saving state.
			if(payInfo.funKey != null && payInfo.funKey.equals(getSelectedResource().getResourceId())){
				updateInfo(getSelectedResource());
				showPayDialog();
				if(dialog != null && !dialogShowing){
					dialog.show();
					dialogShowing = true;
				}
				ScreenSaverManager.getInstance(this).setScreen(getSelectedResource(), ResourceHelper.getBgResource(this));
				saveState();
			}
		}
	}

}
