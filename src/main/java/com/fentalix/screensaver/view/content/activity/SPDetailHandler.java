/*
 * Dispatches messages for SPDetailActivity by code, closing its dialog and then acting on the
 * selected resource. Message 1 opens ScreenPreviewActivity, 2 applies the resource (ads through
 * UriSource when offers are enabled, others shared or confirmed by toast), 3 shows ResourceDialog,
 * and 4 and 5 only close the dialog. The activity's dialog and dialogShowing fields are read and
 * reset here, so they must stay in step wherever the dialog is shown.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentalix.controler.tools.entry.UriSource;
import com.fentalix.controler.tools.share.ShareHelper;
import com.fentalix.controler.tools.share.loader.BitmapLoader;
import com.fentalix.controler.tools.share.request.ShareRequest;
import com.fentalix.da.wrapper.AdSwitcher;
import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.launcher.LauncherStore;
import com.fentalix.screensaver.view.content.launcher.ShareBuilder;
import com.fentalix.screensaver.view.content.view.ResourceDialog;
import com.fentalix.screensaver.view.saver.ScreenPreviewActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.settings.layout.BaseSettingLayout;

/**
 * 屏保详情消息处理类
 *
 */
final class SPDetailHandler extends Handler {

	private SPDetailActivity activity;

	SPDetailHandler(SPDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The preview starts only while the dialog is still showing, so a message arriving
			// after the dialog was closed does nothing.
			if (activity.dialog != null && activity.dialogShowing) {
				activity.dialog.dismiss();
				activity.dialogShowing = false;
				Context context = activity;
				Intent intent = new Intent();
				// setFlags replaces any earlier flags with NEW_TASK, and NO_ANIMATION is then
				// added on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.setClass(context, ScreenPreviewActivity.class);
				intent.putExtra("screen.saver.tag", 1);
				context.startActivity(intent);
			}
		} else if (msg.what == 2) {
            // Ad resources skip the dialog handling below and go through UriSource only when
            // AdSwitcher reports offers enabled; otherwise an ad takes the sharing path like any
            // resource.
            if (activity.getSelectedResource().getIsAD() && AdSwitcher.getInstance(activity).isOffersEnabled()) {
                // The id is the introduction text after its first underscore: "ad_123" gives
                // "123", and text without an underscore is used whole because indexOf returns -1.
                String puid = activity.getSelectedResource().getIntroduction().substring(activity.getSelectedResource().getIntroduction().indexOf("_") + 1);
                UriSource.loadLazy(activity, puid);
            } else {
                if (activity.dialog != null && activity.dialogShowing) {
                    activity.dialog.dismiss();
                    activity.dialogShowing = false;
                }
                // Sharing runs only if ShareHelper allows "software_detail"; otherwise a success
                // toast is shown instead.
                if (ShareHelper.getInstance(activity).canShare("software_detail")) {
                    Bitmap screenSaverThumbnail = ScreenSaverManager.getInstance(activity).getThumbnail(
                            activity.getSelectedResource(), -1, -1);
                    // Without a thumbnail the request goes out with an empty title, no image and a
                    // different share argument.
                    if (screenSaverThumbnail != null) {
                        BitmapDrawable drawable = new BitmapDrawable(
                                screenSaverThumbnail);
                        ShareBuilder builder = new ShareBuilder(activity.getApplicationContext());
                        ShareRequest sr = builder
                                .build("software_detail",
                                        activity.getSelectedResource()
                                                .getResourceTitle());
                        sr.setImage(BitmapLoader.fromDrawable(drawable));
                        ShareHelper.getInstance(activity).share(sr,
                                9);
                    } else {
                        ShareBuilder builder = new ShareBuilder(activity.getApplicationContext());
                        ShareRequest sr = builder
                                .build("software_detail",
                                        "");
                        ShareHelper.getInstance(activity)
                                .share(sr,
                                        3);
                    }
                } else {
                    Toast.makeText(
                            activity,
                            activity.getString(ResourceUtil.getStringId(activity,
                                    "toast_resource_load_success")),
                            Toast.LENGTH_SHORT).show();
                    activity.toast.show(activity, activity.getString(ResourceUtil.getStringId(activity,
                            "toast_resource_load_success")), Toast.LENGTH_SHORT);
                }
            }
            // Both branches then set "screen_switcher" to true in LauncherStore and call
            // sendRefresh for that key, the store write coming first.
            LauncherStore.getInstance(activity).putBoolean("screen_switcher",
                    true);
            BaseSettingLayout.sendRefresh(activity, "screen_switcher");
        } else if (msg.what == 3) {
			if (activity.dialog != null && activity.dialogShowing) {
				activity.dialog.dismiss();
				activity.dialogShowing = false;
			}
			// Unlike 4 and 5, message 3 opens ResourceDialog for the selected resource even when
			// no dialog was showing.
			ResourceDialog.show(activity, activity.getSelectedResource());
		} else if (msg.what == 4) {
			if (activity.dialog != null && activity.dialogShowing) {
				activity.dialog.dismiss();
				activity.dialogShowing = false;
			}

		} else if (msg.what == 5) {
			if (activity.dialog != null && activity.dialogShowing) {
				activity.dialog.dismiss();
				activity.dialogShowing = false;
			}
		}
	}
}
