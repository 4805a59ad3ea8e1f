package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.fentalix.controler.tools.feedback.FeedbackItem;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.feedback.FeedbackSubmitListener;

import java.util.List;

/**
 * 反馈列表：第一行输入新的反馈并提交，下面是提交过的反馈。提交的内容存下后输入框才清空
 */
final class FeedbackAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final FeedbackSubmitListener listener;
	private final List feedbacks;
	private View inputRow;
	private EditText contentEdit;
	private FeedbackItem submitted;

	FeedbackAdapter(Context context, FeedbackSubmitListener listener, List feedbacks) {
		this.context = context;
		this.listener = listener;
		this.feedbacks = feedbacks;
	}

	public int getCount() {
		return feedbacks.size() + 1;
	}

	public Object getItem(int position) {
		return position == 0 ? null : feedbacks.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (position == 0) {
			if (inputRow == null) {
				inputRow = inflater.inflate(ResourceUtil.getLayoutId(context, "layout_feedback_input"), parent, false);
				contentEdit = (EditText) inputRow.findViewById(ResourceUtil.getId(context, "feedback_edit_content"));
				inputRow.findViewById(ResourceUtil.getId(context, "feedback_button_submit")).setOnClickListener(this);
			}
			if (submitted != null && feedbacks.contains(submitted)) {
				contentEdit.setText("");
				submitted = null;
			}
			return inputRow;
		}
		View row = convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		FeedbackItem item = (FeedbackItem) getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.getContent());
		((TextView) row.findViewById(android.R.id.text2)).setText(
				DateFormat.format("yyyy-MM-dd HH:mm", item.getTime()) + "  #" + item.getId());
		return row;
	}

	@Override
	public void onClick(View v) {
		submitted = new FeedbackItem(contentEdit.getText().toString());
		listener.onSubmitClicked(submitted);
	}
}
