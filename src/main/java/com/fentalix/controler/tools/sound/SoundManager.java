package com.fentalix.controler.tools.sound;

import android.content.Context;
import android.media.SoundPool;

/**
 * 解锁音效(raw资源unlock)：创建时先载入，play播放，stop停止正在播放的
 */
public class SoundManager {
	private static SoundManager instance;

	private final Context context;
	private final SoundPool pool;
	private final int soundId;
	private int streamId;

	private SoundManager(Context context) {
		this.context = context;
		pool = new SoundPool.Builder().setMaxStreams(1).build();
		soundId = pool.load(context, context.getResources().getIdentifier("unlock", "raw", context.getPackageName()), 1);
	}

	public static synchronized SoundManager getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SoundManager(context.getApplicationContext());
		}
		return instance;
	}

	public void play() {
		streamId = pool.play(soundId, 1, 1, 1, 0, 1);
	}

	public void stop() {
		if (streamId != 0) {
			pool.stop(streamId);
			streamId = 0;
		}
	}
}
