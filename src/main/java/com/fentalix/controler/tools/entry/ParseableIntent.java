package com.fentalix.controler.tools.entry;

import android.content.Intent;

/**
 * 条目列表中解析出的intent，match 记为extra "match"
 */
public class ParseableIntent extends Intent {

	public void setMatch(String match) {
		putExtra("match", match);
	}
}
