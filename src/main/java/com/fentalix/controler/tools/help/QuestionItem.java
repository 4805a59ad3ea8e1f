package com.fentalix.controler.tools.help;

/**
 * 帮助页面的一个问题和它的回答
 */
public class QuestionItem {
	private final String question;
	private final String answer;

	public QuestionItem(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
