/*
 * Shows the feedback screen: a list built from FeedbackStore's entries, plus a back button. The
 * activity registers itself as the store's submit listener and passes itself to the adapter.
 * Submits therefore arrive in onSubmitClicked, which asks the store to send the item, then
 * refreshes the list and shows a toast for the result.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.feedback.FeedbackStore;
import com.fentalix.controler.tools.feedback.FeedbackItem;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.feedback.FeedbackSubmitListener;
import com.tendcloud.tenddata.TCAgent;

/**
 * 反馈意见的界面
 * 
 */
public class FeedbackActivity extends Activity implements View.OnClickListener,
		FeedbackSubmitListener {
	private ImageView backButton;
	private FeedbackStore feedbackStore;
	private ListView feedbackList;
	private FeedbackAdapter feedbackAdapter;

	@Override
	public void onClick(View v) {
		// Only the back image is handled; any other view routed here does nothing.
		if (v == backButton) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenSaverManager.getInstance(this).restoreState(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,"activity_feedback"));
		backButton = (ImageView) findViewById(ResourceUtil.getId(this,"feedback_image_back"));
		backButton.setOnClickListener(this);
		// The adapter is built from the store's feedback list, so the store is created first.
		feedbackStore = new FeedbackStore(this);
		feedbackStore.setSubmitListener(this);
		feedbackList = (ListView) findViewById(ResourceUtil.getId(this,"feedback_list_feedback"));
		feedbackAdapter = new FeedbackAdapter(this, this,
				feedbackStore.getFeedbacks());
		feedbackList.setAdapter(feedbackAdapter);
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
		// Here the framework saves its state first, and the ScreenSaverManager state is added to
		// the bundle afterwards.
		ScreenSaverManager.getInstance(this).saveState(outState);
	}

	@Override
	public void onSubmitClicked(FeedbackItem item) {
		// A true result refreshes the list and shows the submitted toast; false leaves the list
		// unchanged and shows the alert toast.
		if (feedbackStore.submitFeedback(this, item)) {
			feedbackAdapter.notifyDataSetChanged();
			Toast.makeText(
					this,
					getResources().getString(
							ResourceUtil.getStringId(this, "toast_feedback_submit_over")),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(
					this,
					getResources().getString(
							ResourceUtil.getStringId(this, "toast_feedback_submit_alert")),
					Toast.LENGTH_LONG).show();
		}
	}
}
