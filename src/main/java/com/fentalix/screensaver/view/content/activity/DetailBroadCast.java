/*
 * Extends SPDetailActivity with a broadcast receiver that keeps the detail screen in step with
 * background work: load progress, previews, zip and background downloads, set results, deletions,
 * app updates and entry downloads. Most actions either update views or post a numbered message to
 * the inherited handler. Per-resource actions are dropped unless their "id" extra matches the
 * selected resource. onCreate registers the receiver with a filter that depends on the resource
 * type and on whether the list is empty, onDestroy unregisters it, and broadcasts are ignored from
 * onStop until onResume.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.DownloadCallback;
import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.da.wrapper.DaEngine;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.adapter.GalleryAdapter;
import com.fentalix.screensaver.view.content.view.BGGridView;
import com.fentalix.tool.ResourceUtil;

public class DetailBroadCast extends SPDetailActivity {
	/**
	 * Set to true in onStop and false in onResume; while it is true every broadcast is dropped,
	 * not queued.
	 */
	boolean paused = false;
	private BroadcastReceiver receiver = new DetailReceiver(this) {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (paused)
				return;
			String action = intent.getAction();
			// Message 1 is delayed by 2000 ms only when a quit ad view exists and offers are
			// enabled; otherwise it is sent at once.
			if ("screen_resource_broswer_finish".equals(action)) {
				boolean isexist = false;
				try {
					if(DaEngine.getInstance(context).getQuitAdView(context) != null && AdSwitcher.getInstance(context).isOffersEnabled())
						isexist = true;
				} catch (Exception e) {
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				if(isexist)
					handler.sendEmptyMessageDelayed(msg.what,2000);
				else
					handler.sendEmptyMessage(msg.what);
			} else if ("screen_bg_data_loaded".equals(action)) {
				((BGGridView) bgGrid).onBackgroundsLoaded();
			} else if ("screen_bg_preview_loaded".equals(action)) {
				((BGGridView) bgGrid).refreshList();
			} else if ("screen_resource_load_progress".equals(intent
					.getAction())) {
				// Progress for any resource other than the selected one is ignored.
				if (intent.getExtras() == null
						|| intent.getExtras().getString("id") == null
						|| !intent.getExtras().getString("id")
								.equals(getSelectedResource().getResourceId())) {
					return;
				}

				// The value extra is parsed as a decimal int: for example "42" shows "42%" and
				// sets the bar to 42. Text that is not a number throws NumberFormatException.
				int value = Integer.valueOf(intent.getExtras().getString(
						"value"));
				progressText.setText(value + "%");
				progressBar.setProgress(value);
			} else if ("screen_resource_b_preview_loaded".equals(intent
					.getAction())) {
				// A gallery that has no adapter is left alone.
				if (gallery.getAdapter() != null) {
					((GalleryAdapter) gallery.getAdapter())
							.notifyDataSetChanged();
				}
			} else if ("screen_resource_zip_loaded".equals(intent
					.getAction())) {
				if (intent.getExtras() == null
						|| intent.getExtras().getString("id") == null
						|| !intent.getExtras().getString("id")
								.equals(getSelectedResource().getResourceId())) {
					return;
				}

				updateInfo(getSelectedResource());
			} else if ("screen_set_finish".equals(intent.getAction())) {
				if (intent.getExtras() == null
						|| intent.getExtras().getString("id") == null
						|| !intent.getExtras().getString("id")
								.equals(getSelectedResource().getResourceId())) {
					return;
				}
				boolean isexist = false;
				// Unlike the browse-finished case, here either a quit ad view or enabled offers is
				// enough to delay message 2 by 2000 ms.
				if(DaEngine.getInstance(context).getQuitAdView(context) != null || AdSwitcher.getInstance(context).isOffersEnabled())
					isexist = true;
				if (isexist){
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendEmptyMessageDelayed(msg.what,2000);
				}else{
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			} else if ("screen_err_bitmap_loaded".equals(intent.getAction())) {
				if (intent.getExtras() == null
						|| intent.getExtras().getString("id") == null
						|| !intent.getExtras().getString("id")
								.equals(getSelectedResource().getResourceId())) {
					return;
				}
				Toast.makeText(
						context,
						getResources().getString(
								ResourceUtil.getStringId(context,
										"toast_net_preview_load_fail")),
						Toast.LENGTH_SHORT).show();
				updateInfo(getSelectedResource());
			} else if ("screensaver_local_loaded".equals(intent.getAction())) {
				setupGallery();
			} else if ("screen_resource_nomore".equals(intent.getAction())) {
				// Only a value extra of exactly "-7" marks the backgrounds as loaded; any other
				// value is ignored.
				if (intent.getExtras() == null
						|| intent.getExtras().getString("value") == null
						|| !intent.getExtras().getString("value")
								.equals(String.valueOf(-7))) {
					return;
				}
				((BGGridView) bgGrid).onBackgroundsLoaded();
			} else if ("download_err".equals(intent.getAction())) {
				if (!isFinishing()) {
					((BGGridView) bgGrid).onLoadFailed();
				}
			} else if ("screensaver_local_bg_loaded".equals(intent.getAction())) {
				((BGGridView) bgGrid).onBackgroundsLoaded();
			} else if ("screen_no_update".equals(intent.getAction())) {
				// A missing isauto extra counts as automatic, so the up-to-date toast appears only
				// when the broadcast explicitly marks the check as not automatic.
				boolean auto = intent.getBooleanExtra("isauto", true);
				if (!auto) {
					Toast.makeText(
							context,
							getResources().getString(
									ResourceUtil.getStringId(context,
											"about_update_is_new")),
							Toast.LENGTH_SHORT).show();
				}
			} else if ("com.fentalix.da.wrapper.use_mode_change".equals(intent.getAction())) {
				updateInfo(getSelectedResource());
			} else if (action.equals("screen_has_update")) {
				pullView = new DetailNotificationDialog(this, context, "版本更新",
						intent.getExtras().getString("id"), "更新", "取消", intent);
				pullView.show();
			} else if (action.equals("screen_update_progress")) {
				// Progress is written only when a notification with a content view exists; id 0 is
				// the same notification that is cancelled when the download ends or fails.
				if (intent.getExtras() == null
						|| notification == null
						|| notification.contentView == null)
					return;

				notification.contentView.setTextViewText(
						ResourceUtil.getId(context, "nofification_text_download"),
						intent.getExtras().getString("value") + "%");
				notificationManager.notify(0, notification);

			} else if (action.equals("screen_download_end")) {
				notificationManager.cancel(0);
			} else if (action.equals("screen_update_download_err")) {
				notificationManager.cancel(0);
				// After a failed update download, the service is started through
				// ScreenSaverManager.
				ScreenSaverManager.getInstance(context).startService();
			}else if(action.equals("screen_resource_deleted")){
					// For type "-2" outside init, the position is kept. Example: with 3 items in
					// the list and position 3 the activity finishes; with position 1 the gallery
					// is refreshed and the item now at that position is shown.
					if(resourceType.equals("-2") && !isInit ){
						Toast.makeText(getApplicationContext(), "删除锁屏成功!", Toast.LENGTH_SHORT).show();
						if(getResourceList().size() <= gallery.getSelectedItemPosition()){
							finish();
						}else{
							((GalleryAdapter)gallery.getAdapter()).notifyDataSetChanged();
							updateInfo(getSelectedResource());
						}
					}else{
						Toast.makeText(getApplicationContext(), "删除" + getSelectedResource().getResourceTitle() + "主题锁屏成功!", Toast.LENGTH_SHORT).show();
						// Otherwise the selection moves one forward. With 3 items and position 2
						// there is no next item, so the activity finishes.
						if(getResourceList().size() <= gallery.getSelectedItemPosition()+1){
							finish();
						}else{
							gallery.setSelection(gallery.getSelectedItemPosition()+1);
							updateInfo(getSelectedResource());
						}
					}
			}else if("screen_bg_deleted".equals(action)){
					if(bgGrid != null)
						((BGGridView) bgGrid).refreshList();
			}else if(EntryManager.ACTION_ENTRY_LOADED.equals(action) || EntryManager.ACTION_LAZY_ENTRY_LOADED.equals(action)){
				if(getSelectedResource() == null || getSelectedResource().getIntroduction() == null)
					return;
				// The download name is the introduction after its first underscore, so "bg_sky"
				// gives "sky". With no underscore indexOf returns -1, so the whole text is used.
				String name = getSelectedResource().getIntroduction().substring(getSelectedResource().getIntroduction().indexOf("_") + 1);
				if(intent.getStringExtra("uri") == null)
					return;
				// Only a broadcast whose uri extra equals the uri DownloadCallback builds for that
				// name posts message 3.
				if(DownloadCallback.makeUri(DetailBroadCast.this ,name).toString().equals(intent.getStringExtra("uri"))){
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendEmptyMessage(msg.what);
				}
			}else if(EntryManager.ACTION_ENTRY_FAILED.equals(action)){
				if(getSelectedResource() == null || getSelectedResource().getIntroduction() == null)
					return;
				String name = getSelectedResource().getIntroduction().substring(getSelectedResource().getIntroduction().indexOf("_") + 1);
				if(intent.getStringExtra("uri") == null)
					return;
				// A failed download of the same entry posts the same message 3 as a successful
				// one.
				if(DownloadCallback.makeUri(DetailBroadCast.this ,name).toString().equals(intent.getStringExtra("uri"))){
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendEmptyMessage(msg.what);
				}
			}else if("screen_set_err".equals(action) || "screen_resource_broswer_err".equals(action)){
				// Set errors and browse errors share message 5.
				Message msg = handler.obtainMessage();
				msg.what = 5;
				handler.sendEmptyMessage(msg.what);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The filter reads resourceType and getResourceList, so it is built only after the
		// parent's onCreate has run.
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("screen_bg_preview_loaded");
		filter.addAction("screen_resource_broswer_finish");
		filter.addAction("screen_set_finish");
		filter.addAction("screen_set_err");
		filter.addAction("screen_resource_broswer_err");
		filter.addAction("screen_bg_data_loaded");
		filter.addAction("screen_resource_nomore");
		filter.addAction("download_err");
		filter.addAction("screensaver_local_bg_loaded");
		filter.addAction("screen_no_update");
		filter.addAction("screen_resource_deleted");
		filter.addAction("com.fentalix.da.wrapper.use_mode_change");
		filter.addAction("screen_has_update");
		filter.addAction("screen_update_progress");
		filter.addAction("screen_download_end");
		filter.addAction("screen_update_download_err");
		filter.addAction("screen_bg_deleted");
		filter.addAction(EntryManager.ACTION_ENTRY_LOADED);
		filter.addAction(EntryManager.ACTION_LAZY_ENTRY_LOADED);
		filter.addAction(EntryManager.ACTION_ENTRY_FAILED);

		// The per-resource preview, zip, progress and bitmap-error actions are received only when
		// the type is not "-2".
		if (!resourceType.equals("-2")) {
			filter.addAction("screen_resource_b_preview_loaded");
			filter.addAction("screen_resource_zip_loaded");
			filter.addAction("screen_resource_load_progress");
			filter.addAction("screen_err_bitmap_loaded");
		}
		// The local-loaded action is registered only when no resources existed at creation, so
		// setupGallery runs from a broadcast only in that case.
		if ((getResourceList() == null || getResourceList().size() == 0)){
			filter.addAction("screensaver_local_loaded");
		}
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// An IllegalArgumentException from unregistering a receiver that is not registered is
			// swallowed.
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		paused = true;
	}
}
