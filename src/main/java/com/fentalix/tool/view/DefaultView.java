package com.fentalix.tool.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentalix.tool.ResourceUtil;

/**
 * 锁屏上拉出的快捷栏：上一首、播放/暂停、下一首，按键发给正在放音乐的应用
 */
public class DefaultView extends LinearLayout implements View.OnClickListener {
	private static final String[] LABELS = { "上一首", "播放/暂停", "下一首" };
	private static final int[] KEYS = { KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
			KeyEvent.KEYCODE_MEDIA_NEXT };

	public DefaultView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setMinimumHeight((int) (120 * getResources().getDisplayMetrics().density));
		setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(context, "lockscreen_panel_bg")));
		for (int i = 0; i < LABELS.length; i++) {
			Button button = new Button(context);
			button.setText(LABELS[i]);
			button.setTag(KEYS[i]);
			button.setOnClickListener(this);
			addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int key = (Integer) v.getTag();
		audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		audio.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}
}
