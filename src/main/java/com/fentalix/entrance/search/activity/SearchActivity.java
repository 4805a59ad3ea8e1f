/*
 * Search screen with two tabs, web and app, each showing hot words loaded lazily through
 * EntryManager. onCreate restores the last tab from preferences, reads the search hints from the
 * cached SEARCH_URL entry or requests it, requests or draws the current tab's list, and registers
 * HotWordReceiver, which fills webEntries, appEntries and the hints as broadcasts arrive.
 * titleClick switches tabs by clearing and redrawing the hot-word area and sliding the indicator.
 * The search button passes the typed or hinted keyword with the current list to XmlAttrs, and
 * onDestroy unregisters the receiver and saves the tab.
 */
package com.fentalix.entrance.search.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.DownloadCallback;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.resource.NetworkUtil;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("rawtypes")
public class SearchActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this activity at the start of onCreate; receivers and click listeners read it from
     * here.
     */
    Context context;

    /**
     * Package-visible so HotWordReceiver can set its hint.
     */
    AutoCompleteTextView searchInput;

    private ImageButton searchButton;

    private TextView webTitle;

    private TextView appTitle;

    private View webTab;

    private View appTab;

    private ImageView indicatorLine;

    /**
     * -1 means lineAnim has not run yet; after that it holds the last target offset the indicator
     * was moved to.
     */
    private int lastLineX = -1;

    // 推荐搜索关键词布局
    private LinearLayout hotWordLayout;

    // 推荐搜索关键词来源
    TextView sourceText;

    // web搜索列表
    ArrayList webEntries;

    // app搜索列表
    ArrayList appEntries;

    /**
     * Entry key for the search hints; it has no asset or sd prefix, so entryUri resolves it with
     * makeUri.
     */
    public static final String SEARCH_URL = "22";

    /**
     * A HotWordReceiver registered in initBroadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * -1 until the first accepted search; used to ignore clicks within 500 ms of the last one.
     */
    private long lastSearchTime = -1;

    private XmlAttrs searchTool;

    /**
     * Either web or app; restored from preferences in onCreate, changed in titleClick and saved in
     * onDestroy.
     */
    String searchType;

    /**
     * Images placed in the current row by renderImageEntries; a fifth image starts a new row.
     */
    private int imageColumn = 0;

    /**
     * Character count used in the current text row. Like imageColumn, it is reset only in onClick.
     */
    private int textWidth = 0;

    // 搜索输入框hint
    String webHint;

    /**
     * Both hints come from splitting one entry's text, with the web hint first.
     */
    String appHint;

    // ui 按钮热词选择
    Entry selectedEntry;

    // 根据键名生成对应的Uri（asset、sd卡或默认位置）
    static Uri entryUri(SearchActivity activity, String key) {
        // The key is cut after its prefix, so asset_logo gives makeAssetUri(logo) and sd_logo
        // gives makeSdUri(logo); other keys such as 15 or 22 go to makeUri with the activity's
        // context.
        return key.startsWith("asset") ? DownloadCallback.makeAssetUri(key.split("asset_")[1])
                : key.startsWith("sd") ? DownloadCallback.makeSdUri(key.split("sd_")[1])
                        : DownloadCallback.makeUri(activity.context, key);
    }

    // 渲染图片推荐词条
    @SuppressWarnings("deprecation")
    final void renderImageEntries() {

        // Only the last entry's image is checked: if it is missing, the whole list is drawn as
        // text words instead.
        Entry lastEntry = (Entry)appEntries.get(appEntries.size() - 1);
        Bitmap lastImage = lastEntry.getRealImage(context);

        if (lastImage == null) {
            // 如果没有加载到图片的情况下
            renderTextEntries(appEntries);
            return;
        } else {
            // The first row is added before the loop; more rows are added as imageColumn passes
            // four.
            LinearLayout linearLayout = (LinearLayout) View.inflate(context,
                    ResourceUtil.getLayoutId(context,
                            "mobi_h_search_item_layout"), null);

            LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutP.rightMargin = 20;

            LinearLayout.LayoutParams linearP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearP.bottomMargin = 10;
            hotWordLayout.addView(linearLayout, linearP);

            for (int i = 0; i < appEntries.size(); i++) {
                Entry entry = (Entry) appEntries.get(i);

                View view = View.inflate(context, ResourceUtil.getLayoutId(
                        context, "mobi_h_search_item_view"), null);

                bindEntryClick(view, entry);

                ImageView image = (ImageView) view.findViewById(ResourceUtil.getViewId(context, "search_item_image"));
                image.setVisibility(View.VISIBLE);
                TextView text = (TextView) view.findViewById(ResourceUtil.getViewId(context, "search_item_text"));

                Bitmap bitmap = entry.getRealImage(context);

                // Entries without a bitmap are left out of the image rows and do not count toward
                // imageColumn.
                if (bitmap != null) {
                    image.setImageBitmap(bitmap);
                    // Caption width is capped at the image width plus 10, so a 90-pixel image
                    // allows a 100-pixel caption.
                    text.setMaxWidth(bitmap.getWidth() + 10);
                    text.setTextColor(context.getResources().getColor( ResourceUtil.getColorId(context,
                            "color_text_3")));
                    text.setTextSize(12);
                    text.setText(entry.getText());
                    imageColumn = imageColumn + 1;

                    // 控制列数
                    if (imageColumn > 4) {
                        imageColumn = 1;
                        linearLayout = (LinearLayout) View.inflate(context,
                                ResourceUtil.getLayoutId(context,
                                        "mobi_h_search_item_layout"), null);
                        hotWordLayout.addView(linearLayout, linearP);
                    }

                    linearLayout.addView(view, layoutP);
                }
            }

            // The autocomplete list is rebuilt from all app entries, including any left out of the
            // rows.
            if (appEntries != null && appEntries.size() > 0) {
                setAutoCompleteEntries(appEntries);
            }
        }

    }

	/**
	 * Each hot-word view gets its own EntryClickListener, so a click opens that view's entry.
	 */
	private void bindEntryClick(View view, final Entry entry) {
		view.setOnClickListener(new EntryClickListener(SearchActivity.this, entry));
    }

    // 渲染文字热词
    @SuppressWarnings("deprecation")
    private void renderTextEntries(List list) {

        // Words flow into rows limited to 19 counted characters; the first row is added before the
        // loop, and a word that overflows opens the next one.
        LinearLayout linearLayout = (LinearLayout) View.inflate(context,
                ResourceUtil.getLayoutId(context, "mobi_h_search_item_layout"),
                null);

        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutP.rightMargin = 5;

        LinearLayout.LayoutParams linearP = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearP.bottomMargin = 10;
        hotWordLayout.addView(linearLayout, linearP);

        for (int i = 0; i < list.size(); i++) {
            Entry entry = (Entry) list.get(i);

            View view = View.inflate(context, ResourceUtil.getLayoutId(
                    context, "mobi_h_search_item_view"), null);

            bindEntryClick(view, entry);
            TextView text = (TextView) view.findViewById(ResourceUtil.getViewId(context, "search_item_text"));
            // nextInt(7) gives 0 to 6, picking one of the colours color_text_bg_0 to
            // color_text_bg_6 for each word.
            int num = new Random().nextInt(7);
            text.setBackgroundColor(context.getResources().getColor(ResourceUtil.getColorId(context, "color_text_bg_" + num)));
            text.setText(entry.getText());
            // Each word costs its length plus 1. With 16 already used, a 7-letter word makes 24 >
            // 19, so it starts a new row and textWidth becomes 8.
            textWidth = textWidth + entry.getText().length() + 1;

            if (textWidth > 19) {
                linearLayout = (LinearLayout) View.inflate(context, ResourceUtil.getLayoutId(context, "mobi_h_search_item_layout"), null);
                hotWordLayout.addView(linearLayout, linearP);
                textWidth = entry.getText().length() + 1;
            }
            // The word is added after any row change, so an overflowing word becomes the first in
            // the new row.
            linearLayout.addView(view, layoutP);
        }

        if (list != null && list.size() > 0) {
            setAutoCompleteEntries(list);
        }

    }

    // 渲染列表
    @SuppressWarnings("deprecation")
    final void renderWebEntries() {
        renderTextEntries(webEntries);
    }

	// 设置输入框的完成文本
	@SuppressWarnings("unchecked")
	final String[] setAutoCompleteEntries(@SuppressWarnings("rawtypes") List list) {
		// Copies each entry's text in list order and installs the result as the autocomplete
		// source; an empty list installs an empty adapter.
		String[] mCachedWords = new String[list.size()];

		for (int i = 0; i < mCachedWords.length; i++) {
			Entry e = (Entry) list.get(i);
			mCachedWords[i] = e.getText();
		}

		ArrayAdapter adapter = new ArrayAdapter(context, ResourceUtil.getLayoutId(context, "mobi_h_search_auto_complete_list_item"),
				ResourceUtil.getViewId(context, "contentTextView"), mCachedWords);
        searchInput.setAdapter(adapter);
		return mCachedWords;
	}

    // 刷新app搜索列表
    private void refreshAppEntries() {
        // Nothing is preloaded until HotWordReceiver has stored the app list.
        if (appEntries != null) {
            // Preloads only when NetworkUtil reports Wi-Fi. Otherwise nothing is fetched.
            if (NetworkUtil.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
                EntryManager.getInstance(context).preloadEntries(
                        appEntries);
            }
        }
    }

	// 初始化广播，接收加载完成的数据
	public void initBroadcast() {
		// Both actions are registered, but HotWordReceiver reacts only to
		// ACTION_LAZY_ENTRY_LOADED. The receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter(
				EntryManager.ACTION_LAZY_ENTRY_LOADED);
		filter.addAction(EntryManager.ACTION_LAZY_CONTENT_LOADED);

		receiver = new HotWordReceiver(this);

		// Registered on the activity itself, which onDestroy also uses to unregister it.
		context.registerReceiver(receiver, filter);
	}

    /**
     * Converts the target x into an offset from the indicator's layout position. With the
     * indicator's left at 100, a tab at 300 slides it from 0 to 200, and a later tab at 100 slides
     * it back to 0.
     */
    public void lineAnim(int x) {

        // On the first call the start offset becomes 0 when the indicator's left is zero or more.
        if (lastLineX == -1) {
            lastLineX = indicatorLine.getLeft();
            if (indicatorLine.getLeft() > 0) {
                lastLineX = lastLineX - indicatorLine.getLeft();
            }
        }

        if (indicatorLine.getLeft() > 0) {
            x = x - indicatorLine.getLeft();
        }

        TranslateAnimation anim = new TranslateAnimation(lastLineX, x, 0, 0);
        lastLineX = x;
        anim.setDuration(500);
        // setFillAfter keeps the indicator at the end position instead of snapping back to its
        // layout place.
        anim.setFillAfter(true);
        indicatorLine.startAnimation(anim);
    }

    @Override
    public void onAttachedToWindow() {
        // The AttachedTask is posted through webTab to run 300 ms after the window attaches.
        webTab.postDelayed(new AttachedTask(this), 300);
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Resetting both counters makes a tab switch start its rows from zero rather than
        // continuing the previous drawing.
        textWidth = 0;
        imageColumn = 0;
        if (v == webTab) {
            titleClick(v);
        } else if (v == appTab) {
            titleClick(v);
        } else if (v == searchButton) {
            // Clicks within 500 ms of the last search are ignored: after a search at 1000 ms, a
            // click at 1400 is dropped and one at 1600 proceeds.
            if (lastSearchTime == -1 || System.currentTimeMillis() - lastSearchTime > 500) {

                String key = searchInput.getText().toString();
                if (key != null) {
                    // All spaces are removed, not only those at the ends, so hot news is searched
                    // as hotnews.
                    key = key.replace(" ", "");
                }
                // With empty input, a search uses the hint of the tab in use. If there is no
                // selectedEntry, the click is ignored and the debounce time is not updated.
                if (key.equals("")) {
                    if (selectedEntry == null) {
                        return;
                    } else {
                        key = searchType.equals("web") ? webHint : appHint;
                    }
                }

                // The current tab picks the list passed to XmlAttrs.search and the matcher name:
                // EntryMatcherSearch for web and EntryMatcherSearchApk for app.
                if (searchType.equals("web")) {
                    if (key.length() > 0) {
                        searchTool.search(key, webEntries, selectedEntry, "EntryMatcherSearch");
                    }
                } else {
                    if (key.length() > 0) {
                        searchTool.search(key, appEntries, selectedEntry, "EntryMatcherSearchApk");
                    }
                }
                lastSearchTime = System.currentTimeMillis();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because every ResourceUtil lookup below takes it.
        context = SearchActivity.this;

        setContentView(ResourceUtil.getLayoutId(context, "mobi_h_search_activity"));
        webTitle = (TextView) findViewById(ResourceUtil.getViewId(context, "search_title_web_text"));
        appTitle = (TextView) findViewById(ResourceUtil.getViewId(context, "search_title_app_text"));
        webTab = findViewById(ResourceUtil.getViewId(context, "search_title_web"));
        appTab = findViewById(ResourceUtil.getViewId(context, "search_title_app"));
        indicatorLine = (ImageView) findViewById(ResourceUtil.getViewId(context, "search_iv_title_line"));
        sourceText = (TextView) findViewById(ResourceUtil.getViewId(context, "search_text_ssrc"));

        hotWordLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(context, "search_hot_word_layout"));
        searchInput = (AutoCompleteTextView) findViewById(ResourceUtil.getViewId(context, "search_autocompletetextview"));
        searchButton = (ImageButton) findViewById(ResourceUtil.getViewId(context, "search_bt_search"));

        searchInput.setDropDownBackgroundResource(ResourceUtil.getDrawableId(context, "image_entrance_search_autocomplete_list_bg"));

        webTab.setOnClickListener(this);
        appTab.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // The first cached search entry supplies both hints; if none is cached, loadLazyEntry
        // requests it and HotWordReceiver sets the hints when it arrives.
        ArrayList searchEntries = EntryManager.getInstance(context).getEntries(SEARCH_URL, -1);

        if (searchEntries != null) {
            selectedEntry = (Entry) searchEntries.get(0);
        }

        if (selectedEntry == null) {
            EntryManager.getInstance(context).loadLazyEntry(SEARCH_URL);
        } else {
            String[] hints = selectedEntry.getText().split("_");
            webHint = hints[0];
            appHint = hints[1];
        }

        searchTool = new XmlAttrs(context);

        // The saved tab defaults to web the first time, before onDestroy has stored a value.
        SharedPreferences preferences = getSharedPreferences("search_activity_info", MODE_PRIVATE);
        searchType = preferences.getString("search_what", "web");
        if (searchType.equals("web")) {
            // The lists start null in a new instance, so they are requested here and drawn when
            // HotWordReceiver gets the loaded broadcast.
            if (webEntries == null) {
                // 加载异步加载 web热词
                EntryManager.getInstance(context).loadLazyEntry("16");
            } else {
                // 渲染文字热词
                renderWebEntries();
            }

            if (webHint != null) {
                searchInput.setHint(webHint);
            }
        } else {
            // For the app tab the title colours are swapped, and removing and re-adding the
            // indicator moves it to the end of the title row.
            webTitle.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "color_text_3")));
            appTitle.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "color_text_20")));

            LinearLayout titleLine = (LinearLayout) findViewById(ResourceUtil.getViewId(context, "search_title_line"));
            titleLine.removeView(indicatorLine);
            titleLine.addView(indicatorLine);

            if (appEntries == null) {

                // 加载异步加载 app热词
                EntryManager.getInstance(context).loadLazyEntry("15");

            } else {
                // 渲染图片热词
                renderImageEntries();
            }

            // Preloads the app list on Wi-Fi when it is already stored.
            refreshAppEntries();

            if (appHint != null) {
                searchInput.setHint(appHint);
            }
        }

        initBroadcast();

        super.onCreate(savedInstanceState);
    }

	@Override
	protected void onDestroy() {
		context.unregisterReceiver(receiver);

		SharedPreferences preferences = context.getSharedPreferences(
				"search_activity_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		// The current tab is written with commit, so the next instance's onCreate restores it.
		editor.putString("search_what", searchType);
		editor.commit();

		super.onDestroy();
	}

    // 推荐搜索类型切换
    public void titleClick(View v) {
        // Clears the hot-word area and hides the source label. The label is shown again only when
        // a stored list is drawn; otherwise HotWordReceiver shows it when the list arrives.
        hotWordLayout.removeAllViews();

        sourceText.setVisibility(View.GONE);
        if (v == webTab) {
            searchType = "web";
            webTitle.setTextColor(getResources().getColor( ResourceUtil.getColorId(context,
                    "color_text_20")));
            appTitle.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "color_text_3")));
            if (webEntries == null) {
                EntryManager.getInstance(context).loadLazyEntry("16");
            } else {
                sourceText.setVisibility(View.VISIBLE);
                renderWebEntries();
            }
            if (webHint != null) {
                searchInput.setHint(webHint);
            }
        } else {
            searchType = "app";
            webTitle.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "color_text_3")));
            appTitle.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "color_text_20")));
            // App words are drawn as images, or as text when the last entry has no image.
            if (appEntries == null) {
                EntryManager.getInstance(context).loadLazyEntry("15");
            } else {
                renderImageEntries();
                sourceText.setVisibility(View.VISIBLE);
            }

            refreshAppEntries();
            if (appHint != null) {
                searchInput.setHint(appHint);
            }
        }

        // Slides the indicator to the clicked tab's left edge.
        lineAnim(v.getLeft());
    }
}
