package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.feedback.FeedbackStore;
import com.fentalix.controler.tools.feedback.FeedbackItem;
import com.fentalix.stub.ContentServer;
import com.fentalix.tool.ResourceUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	private FeedbackActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		list = (ListView) activity.findViewById(ResourceUtil.getId(activity, "feedback_list_feedback"));
	}

	private EditText submit(String text) {
		EditText edit = (EditText) list.getAdapter().getView(0, null, list)
				.findViewById(ResourceUtil.getId(activity, "feedback_edit_content"));
		edit.setText(text);
		list.getAdapter().getView(0, null, list).findViewById(ResourceUtil.getId(activity, "feedback_button_submit"))
				.performClick();
		return edit;
	}

	private String toast(String name) {
		return activity.getString(ResourceUtil.getStringId(activity, name));
	}

	@Test
	public void submitSendsTheItemListsItAndKeepsIt() {
		EditText edit = submit("希望增加更多主题");
		assertEquals(toast("toast_feedback_submit_over"), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
		assertEquals("希望增加更多主题", row.getText().toString());
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", edit.getText().toString());
		FeedbackItem stored = (FeedbackItem) new FeedbackStore(activity).getFeedbacks().get(0);
		assertEquals("希望增加更多主题", stored.getContent());
		assertEquals(true, stored.getId() > 0);
	}

	@Test
	public void failedSubmitKeepsTheItemAndShowsTheAlert() throws Exception {
		// No network: every connection goes through a proxy that isn't there.
		ProxySelector network = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		EditText edit;
		try {
			edit = submit("锁屏有时不出现");
		} finally {
			ProxySelector.setDefault(network);
		}
		assertEquals(toast("toast_feedback_submit_alert"), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, new FeedbackStore(activity).getFeedbacks().size());
		assertEquals("锁屏有时不出现", edit.getText().toString());
		submit(edit.getText().toString());
		assertEquals(toast("toast_feedback_submit_over"), ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void emptySubmitIsRefused() {
		submit("  ");
		assertEquals(toast("toast_feedback_submit_alert"), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
	}
}
