package com.fentalix.entrance.search.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.Broadcasts;
import com.fentalix.stub.ContentServer;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	private View view(SearchActivity activity, String id) {
		return activity.findViewById(ResourceUtil.getViewId(activity, id));
	}

	/** The hot words drawn, row by row. */
	private static List<String> hotWords(View view, List<String> words) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			words.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				hotWords(((ViewGroup) view).getChildAt(i), words);
			}
		}
		return words;
	}

	private Uri searched(SearchActivity activity, String key) {
		activity.searchInput.setText(key);
		view(activity, "search_bt_search").performClick();
		return shadowOf(app).getNextStartedActivity().getData();
	}

	@Test
	public void searchesTheWebAndTheMarketWithTheListsAndRemembersTheTab() throws Exception {
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		final SearchActivity activity = controller.get();
		Broadcasts.until(() -> activity.webEntries != null && activity.selectedEntry != null);
		assertEquals("锁屏壁纸", activity.searchInput.getHint().toString());
		LinearLayout hotWords = (LinearLayout) view(activity, "search_hot_word_layout");
		assertEquals("[天气预报, 锁屏壁纸, 新闻, 电影]", hotWords(hotWords, new ArrayList<String>()).toString());

		// the key, without its spaces, fills the "22" template
		assertEquals("http://www.baidu.com/s?wd=" + Uri.encode("锁屏主题"), searched(activity, "锁屏 主题").toString());
		Thread.sleep(600);
		// a hot word opens its own entry
		((ViewGroup) hotWords.getChildAt(0)).getChildAt(1).performClick();
		assertEquals("http://www.baidu.com/s?wd=" + Uri.encode("锁屏壁纸"), shadowOf(app).getNextStartedActivity().getData().toString());

		view(activity, "search_title_app").performClick();
		Broadcasts.until(() -> activity.appEntries != null);
		assertEquals("计算器", activity.searchInput.getHint().toString());
		// app hot words are drawn with their images, four a row
		LinearLayout firstRow = (LinearLayout) hotWords.getChildAt(0);
		assertEquals(4, firstRow.getChildCount());
		assertEquals(View.VISIBLE, view(activity, "search_item_image").getVisibility());
		Thread.sleep(600);
		// the whole key, "&" included, is the market's query
		assertEquals("tom&jerry", searched(activity, "tom&jerry").getQueryParameter("q"));
		Thread.sleep(600);
		// with no input, the hint of the tab is searched
		assertEquals("market://search?q=" + Uri.encode("计算器"), searched(activity, "").toString());

		controller.pause().stop().destroy();
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("app", again.searchType);
		assertEquals("计算器", again.searchInput.getHint().toString());
	}
}
