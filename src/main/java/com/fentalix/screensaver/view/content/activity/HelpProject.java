/*
 * Builds the help screen, which has a row showing a QQ contact label and value and an expandable
 * list of questions and answers from QuestionRepository. Each question becomes a group map under
 * "GroupQuestion", and its answer becomes a child map under "ChildAnswer" at the same index.
 * HelpAdapter is built from these two lists. onDestroy empties both lists and the adapter's own
 * item collections.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.help.QuestionItem;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.help.HelpAdapter;
import com.fentalix.weather.help.QuestionRepository;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助页面
 * 
 */
public class HelpProject extends Activity {
	HelpAdapter helpAdapter;
	ExpandableListView expandableList;
	private List groupList = new ArrayList();
	private List childList = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenSaverManager.getInstance(this).restoreState(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,"activity_help"));
		((TextView)findViewById(ResourceUtil
				.getId(this, "help_text_qq_commniucation")))
				.setText(getString(ResourceUtil.getStringId(this, 
						"wpdetail_operation_layout_qq")) + getString(ResourceUtil.getStringId(this, 
								"wpdetail_operation_layout_qq_value")));		
		findViewById(ResourceUtil.getId(this, "help_layout_qq_commniucation"))
				.setOnClickListener(new QqClickListener(this));

		// getInstance and getQuestions are called again on every pass; group i and child i stay
		// paired because both are added in the same pass.
		for (int i = 0; i < QuestionRepository.getInstance(this).getQuestions()
				.size(); i++) {
			Map questionMap = new HashMap();
			questionMap.put("GroupQuestion", ((QuestionItem) QuestionRepository.getInstance(
					this).getQuestions().get(i)).getQuestion());
			groupList.add(questionMap);
			Map answerMap = new HashMap();
			answerMap.put("ChildAnswer", ((QuestionItem) QuestionRepository.getInstance(this)
					.getQuestions().get(i)).getAnswer());
			childList.add(answerMap);
		}
		helpAdapter = new HelpAdapter(this, groupList, childList);
		expandableList = (ExpandableListView) findViewById(ResourceUtil
				.getId(this, "help_expandable"));
		// Expand events go to GroupExpandListener, which receives this activity.
		expandableList
				.setOnGroupExpandListener(new GroupExpandListener(this));
		expandableList.setAdapter(helpAdapter);
		// A null indicator and divider remove the default group arrow and the separators between
		// rows.
		expandableList.setGroupIndicator(null);
		expandableList.setDivider(null);
		((ImageView) findViewById(ResourceUtil.getId(this,
				"help_image_back")))
				.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The activity's lists and the adapter's group and child collections are all emptied, and
		// then a garbage collection is requested.
		groupList.clear();
		childList.clear();
		helpAdapter.childItems.clear();
		helpAdapter.groupItems.clear();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ScreenSaverManager.getInstance(this).saveState(outState);
	}

}
