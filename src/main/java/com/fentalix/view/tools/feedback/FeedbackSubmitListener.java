package com.fentalix.view.tools.feedback;

import com.fentalix.controler.tools.feedback.FeedbackItem;

/**
 * 用户在反馈列表中点了提交
 */
public interface FeedbackSubmitListener {
	void onSubmitClicked(FeedbackItem item);
}
