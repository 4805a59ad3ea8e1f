package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.stub.ContentServer;
import com.fentalix.tool.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AboutProjectTest {
	private static final String PAGE = "http://127.0.0.1:8642/shareApk.html?source=";
	private AboutProject about;

	@Before
	public void setUp() {
		about = Robolectric.buildActivity(AboutProject.class).setup().get();
	}

	private View view(String name) {
		return about.findViewById(ResourceUtil.getId(about, name));
	}

	private Intent click(String row) {
		view("about_layout_share_" + row).performClick();
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void showsNameVersionAndRowTexts() {
		assertEquals("锁屏", ((TextView) view("about_text_project_version_name")).getText().toString());
		assertEquals("1.0", ((TextView) view("about_text_project_version_values")).getText().toString());
		assertEquals("通过蓝牙发送本应用", ((TextView) view("about_text_share_bluetooth")).getText().toString());
		assertEquals("@锁屏官方", ((TextView) view("about_text_share_mircolog_values")).getText().toString());
	}

	@Test
	public void iconRowSharesTheIconWithTheAppPage() {
		Intent share = click("micro_channel");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE + "about"));
	}

	@Test
	public void installRowSharesTheServedPageAndTheBadgeHidesOnceTheVersionIsStored() throws Exception {
		assertEquals(View.VISIBLE, view("about_image_share_install_new").getVisibility());
		String text = chosen(click("install_apk")).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.endsWith(PAGE + "weibo"));
		assertEquals(View.GONE, view("about_image_share_install_new").getVisibility());
		assertEquals(1, about.getSharedPreferences("about_xml", Activity.MODE_PRIVATE).getInt("about_install", -1));
		about = Robolectric.buildActivity(AboutProject.class).setup().get();
		assertEquals(View.GONE, view("about_image_share_install_new").getVisibility());
		ContentServer.start();
		String page = new Scanner(new URL(text.substring(text.indexOf("http"))).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("/update/screensaver_1.1.apk?source=weibo"));
	}

	@Test
	public void evaluateRowOpensTheMarketPageUnlessTheBannerSwitchIsOn() {
		Intent market = click("evaluate");
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.fentalix.screensaver.publish&referrer=about"), market.getData());
		AdSwitcher.getInstance(about).enableAll();
		about = Robolectric.buildActivity(AboutProject.class).setup().get();
		assertEquals(View.GONE, view("about_layout_share_evaluate").getVisibility());
	}

	@Test
	public void bluetoothRowSendsTheAppPackage() {
		Intent send = chosen(click("bluetooth"));
		assertEquals("application/vnd.android.package-archive", send.getType());
		assertEquals(Uri.fromFile(new File(about.getApplicationInfo().sourceDir)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void attentionRowOpensTheDetailPage() {
		Intent page = click("attention");
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(Uri.parse(PAGE + "about"), page.getData());
	}
}
