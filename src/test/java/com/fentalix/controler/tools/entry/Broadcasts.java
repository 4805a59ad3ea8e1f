package com.fentalix.controler.tools.entry;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Test helper: collects the given broadcasts and waits for one, running the main looper. */
public class Broadcasts extends BroadcastReceiver {
	private final List<Intent> received = new ArrayList<Intent>();

	public Broadcasts(Context context, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		received.add(intent);
	}

	/** Waits up to 10 s for the action with this uri extra (any uri when null) and takes it. */
	public Intent await(String action, String uri) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent intent : received) {
				if (action.equals(intent.getAction()) && (uri == null || uri.equals(intent.getStringExtra("uri")))) {
					received.remove(intent);
					return intent;
				}
			}
		}
		throw new AssertionError("no " + action + " " + uri + ", got " + received);
	}

	/** Whether the action has been received and not yet taken. */
	public boolean sent(String action) {
		for (Intent intent : received) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(5)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
