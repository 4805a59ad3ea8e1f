package com.fentalix.controler.tools.entry;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录列表的后续列表：列表uri -> 后续列表的键
 */
public final class NextListKeys {

	static Map keys = new HashMap();

	private static final NextListKeys instance = new NextListKeys();

	public static NextListKeys getInstance() {
		return instance;
	}

	@SuppressWarnings("unchecked")
	public void put(String listUri, String nextKey) {
		keys.put(listUri, nextKey);
	}
}
