package com.fentalix.controler.tools.entry;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录列表的后续列表：列表uri -> 后续列表的键
 */
public final class MessageHandler {

	static Map messages = new HashMap();

	private static final MessageHandler instance = new MessageHandler();

	public static MessageHandler getInstance() {
		return instance;
	}

	@SuppressWarnings("unchecked")
	public void put(String listUri, String nextKey) {
		messages.put(listUri, nextKey);
	}
}
