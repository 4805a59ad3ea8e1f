package com.fentalix.controler.tools.feedback;

/**
 * 一条意见反馈：内容，提交成功后服务器给的编号和提交时间
 */
public class FeedbackItem {
	private final String content;
	private int id;
	private long time;

	public FeedbackItem(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	public void setSubmitted(int id, long time) {
		this.id = id;
		this.time = time;
	}
}
