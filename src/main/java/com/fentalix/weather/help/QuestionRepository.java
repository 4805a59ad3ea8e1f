package com.fentalix.weather.help;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.fentalix.controler.tools.help.QuestionItem;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页面的问题列表，读自随应用发布的 res/xml/help_questions.xml
 */
public class QuestionRepository {
	private static QuestionRepository instance;
	private final List questions = new ArrayList();

	private QuestionRepository(Context context) {
		XmlResourceParser parser = context.getResources().getXml(
				context.getResources().getIdentifier("help_questions", "xml", context.getPackageName()));
		try {
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					questions.add(new QuestionItem(parser.getAttributeValue(null, "question"),
							parser.getAttributeValue(null, "answer")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
	}

	public static synchronized QuestionRepository getInstance(Context context) {
		if (instance == null) {
			instance = new QuestionRepository(context);
		}
		return instance;
	}

	public List getQuestions() {
		return questions;
	}
}
