package com.fentalix.controler.tools.entry.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.storage.StorageFolder;
import com.fentalix.controler.tools.resource.NetworkUtil;
import com.fentalix.screensaver.view.content.app.AppInstaller;
import com.fentalix.view.tools.view.BaseDialog;

import java.io.File;
import java.io.InputStream;

public class EntryMatcherSearchApk extends DefaultEntryMatcher implements DownloadListener {

	public EntryMatcherSearchApk(Context context) {
		super(context);
	}

	@Override
	public void onDownloadOver(int code, DownloadRequest request, InputStream is) {
		if (code == DownloadManager.OK) {
			AppInstaller.install(mContext, request.savePath);
		}
	}

	public void onDownloadPause(DownloadRequest request) {

	}

	@Override
	public void onDownloadRefresh(DownloadRequest request, int count) {

	}

	@Override
	public void onDownloadStart(DownloadRequest request) {

	}

	@Override
	protected void toDo(Context context, Entry entry) {


		String pkg = entry.getIntent().getPackage();
		if (pkg == null || "".equals(pkg)) {// 未指定市场应用,按原方式打开
			String url = entry.getText();
			try {
				Uri uri = Uri.parse("market://search?q=" + Uri.encode(url));
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			if (AppInstaller.isInstalled(context, pkg)) { // 打开市场
				String url = entry.getText();
				try {
					Uri uri = Uri.parse("market://search?q=" + Uri.encode(url));
					context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(pkg));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else { // 未安装 市场
				String titleName = entry.getIntent().getExtras().getString("market");
				final String apkUrl = entry.getIntent().getData().toString();

				if (context instanceof Activity) {
					new BaseDialog(context, "提示", "未安装应用市场，是否去下载？", "下载", "取消") {

						@Override
						public void negativeEvent() {
							dismiss();
						}

						@Override
						public void positiveEvent() {

							if (entry.getIntent().getStringExtra("ad_id") != null) {
								new EntryMatcherMyAds(context).goTo(context, entry);
							} else {
								String saveFolder = new StorageFolder().getDownloadPath(context);
								String apkPath = saveFolder + File.separator + entry.getId() + "_mkt.apk";

								if (AppInstaller.isApkValid(context, apkPath)) {
									AppInstaller.install(context, apkPath);
								} else {
									if (NetworkUtil.isConnected(context)) {
										DownloadRequest r = new DownloadRequest();

										r.tag = "entry_install_market";
										r.autoInstall = true;

										r.savePath = apkPath;
										r.url = apkUrl;
										DownloadManager.getInstance().download(r, EntryMatcherSearchApk.this);

									} else {
										Toast.makeText(context, "请检查网络~", Toast.LENGTH_LONG).show();

									}

								}

							}

							dismiss();
						}

					}.show();
				}

			}

		}

	}

}
