package com.fentalix.controler.tools.entry.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalix.controler.tools.feedback.FeedbackItem;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.feedback.FeedbackSubmitListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 意见反馈：提交到内容服务器(POST /feedback)，提交成功的反馈保存在本地(新的在前)
 */
public class FeedbackStore {
	private final SharedPreferences prefs;
	private final List feedbacks = new ArrayList();
	private FeedbackSubmitListener submitListener;

	public FeedbackStore(Context context) {
		prefs = context.getSharedPreferences("feedback", Context.MODE_PRIVATE);
		try {
			JSONArray items = new JSONArray(prefs.getString("items", "[]"));
			for (int i = 0; i < items.length(); i++) {
				JSONObject o = items.getJSONObject(i);
				FeedbackItem item = new FeedbackItem(o.getString("content"));
				item.setSubmitted(o.getInt("id"), o.getLong("time"));
				feedbacks.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setSubmitListener(FeedbackSubmitListener listener) {
		submitListener = listener;
	}

	public List getFeedbacks() {
		return feedbacks;
	}

	/**
	 * 内容为空，或服务器没有收下时返回 false，列表不变。网络在另一个线程上，这里等它的结果
	 */
	public boolean submitFeedback(Context context, final FeedbackItem item) {
		if (item.getContent().trim().length() == 0) {
			return false;
		}
		final String url = ResourceUtil.getString(context, "content_server") + "/feedback";
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			public String call() throws IOException {
				return post(url, "content=" + URLEncoder.encode(item.getContent(), "UTF-8"));
			}
		});
		new Thread(task).start();
		try {
			item.setSubmitted(Integer.parseInt(task.get(20, TimeUnit.SECONDS).trim()), System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		feedbacks.add(0, item);
		JSONArray items = new JSONArray();
		try {
			for (Object o : feedbacks) {
				FeedbackItem f = (FeedbackItem) o;
				items.put(new JSONObject().put("content", f.getContent()).put("id", f.getId()).put("time", f.getTime()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs.edit().putString("items", items.toString()).commit();
		return true;
	}

	private static String post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("feedback: " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			answer.write(buffer, 0, n);
		}
		in.close();
		return answer.toString("UTF-8");
	}
}
