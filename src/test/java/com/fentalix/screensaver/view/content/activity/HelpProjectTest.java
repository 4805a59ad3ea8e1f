package com.fentalix.screensaver.view.content.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpProjectTest {

	@Test
	public void listsTheShippedQuestionsAndExpandsOneAnswerAtATime() {
		HelpProject help = Robolectric.buildActivity(HelpProject.class).setup().get();
		assertEquals(6, help.helpAdapter.getGroupCount());
		assertEquals("怎样开启锁屏？", ((Map) help.helpAdapter.getGroup(0)).get("GroupQuestion"));
		assertTrue(((String) ((Map) help.helpAdapter.getChild(0, 0)).get("ChildAnswer")).contains("屏幕保护"));
		help.expandableList.expandGroup(0);
		help.expandableList.expandGroup(2);
		assertFalse(help.expandableList.isGroupExpanded(0));
		assertTrue(help.expandableList.isGroupExpanded(2));
	}

	@Test
	public void qqRowCopiesTheNumberAndBackCloses() {
		HelpProject help = Robolectric.buildActivity(HelpProject.class).setup().get();
		help.findViewById(ResourceUtil.getId(help, "help_layout_qq_commniucation")).performClick();
		ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(help.getString(ResourceUtil.getStringId(help, "toast_help_qq_copied")), ShadowToast.getTextOfLatestToast());
		help.findViewById(ResourceUtil.getId(help, "help_image_back")).performClick();
		assertTrue(help.isFinishing());
	}
}
