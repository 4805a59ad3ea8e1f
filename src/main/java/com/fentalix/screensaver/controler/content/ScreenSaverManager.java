/*
 * Gives screens one entry point for lock-screen resources: fetching lists and images from the
 * server, downloading and applying resources locally, lock status, updates and installs. It is a
 * lazily built singleton that keeps the application context and, in its constructor, prepares
 * directories and files before creating the content loader and the local resource manager. Most
 * methods delegate: network requests go to ScreenContentLoader, file work to LocalResourceManager
 * or to a new thread per call, and cached lists to ResourceManager. Results of likes and update
 * checks come back as broadcasts that carry the current autoMode.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.fentalix.controler.tools.update.UpdateHelper;
import com.fentalix.controler.tools.update.UpdateListener;
import com.fentalix.screensaver.controler.parser.PackageUtils;
import com.fentalix.screensaver.controler.parser.ServiceStarter;
import com.fentalix.tools.database.LauncherTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * <p>提供锁屏资源的使用接口,包括获取服务器资源(云平台端),加载资源(图片),管理资源文件(本地)
 * <p>本类为客户端的单例
 * 
 */
public class ScreenSaverManager {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built manager to
	 * other threads.
	 */
	private static volatile ScreenSaverManager instance;
	/**
	 * Package-private so LikeTask and ManagerCallback can send broadcasts through it.
	 */
	Context appContext;
	
	private LocalResourceManager localManager;
	private ScreenContentLoader contentLoader;
	private UpdateListener updateCallback;
	/**
	 * Read by the broadcasting helpers at send time; the loader and local manager received its
	 * value false when constructed, and later changes do not reach them because a boolean is
	 * passed by value.
	 */
	boolean autoMode;
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	private ScreenSaverManager(Context context) {
		autoMode = false;
		// Created here but registered with UpdateHelper only when setAutoMode runs.
		updateCallback = new ManagerCallback(this);
		appContext = context.getApplicationContext();
		// Directory and file setup runs before the loader and local manager are built, and again
		// whenever a new instance is created after release.
		PathUtils.initDirectories(appContext);
		PathUtils.initFiles(appContext);
		contentLoader = new ScreenContentLoader(appContext, autoMode);
		localManager = new LocalResourceManager(appContext, autoMode);
	}

	/**
	 * 获取锁屏资源管理类的一个实例
	 * @param context 上下文
	 * @return ScreenSaverManager 一个单例的资源管理类句柄
	 */
	public static ScreenSaverManager getInstance(Context context) {
		// The unlocked check skips synchronization once the instance exists; the second check
		// inside the lock stops two threads that both saw null from building two managers. Only
		// the first caller's context is used; later contexts are ignored.
		if (instance == null) {
			synchronized (ScreenSaverManager.class) {
				if (instance == null) {
					instance = new ScreenSaverManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		ResourceManager.getInstance(appContext).clear();
		// After this, the next getInstance builds a fresh manager and reruns setup; callers still
		// holding the old reference keep using it.
		instance = null;
	}
	
	/**
	 * 异步获取背景大图
	 * @param res 云平台背景资源实体类
	 * @param width 背景图的宽
	 * @param height 背景图的高
	 * @return Bitmap 背景图,如果缓存中没有此图，则异步获取图片
	 */
	public final Bitmap getBgBitmap(BgResource res, int width, int height){
		return contentLoader.loadBgBitmap(res, width, height);
	}
	
	/**
	 * 异步进行资源图片的加载
	 * @param res 云平台资源信息
	 * @param width 图宽
	 * @param height 图高
	 * @return 图片
	 */
	public final Bitmap getResourceBitmap(CommonResource res, int width, int height){
		return contentLoader.loadBigPreview(res, width, height);
	}
	
	/**
	 * 获取用户裁剪的背景图的路径
	 * @return 背景图的路径
	 */
	public final String getCropBgPath(){
		return PathUtils.getCropBgPath(appContext);
	}
	
	/**
	 * 获取用户裁剪的背景图所在的目录
	 * @return 目录
	 */
	public final String getCropDir(){
		return PathUtils.getCropDir(appContext);
	}
	
	/**
	 * 根据分类的类别去获取本地的资源文件
	 * @param type 资源分类
	 * @return ArrayList 资源列表
	 */
	public final ArrayList getResourcesByCategory(String type){
		return ResourceManager.getInstance(appContext).getGroupResources(type);
	}
	
	/**
	 * 重新申请切换图片文件列表,分组数固定为18
	 * @param page 页码
	 * @param group 分组数(未使用)
	 */
	public final void loadNewPage(int page, int group){
		// The group argument is ignored and 18 is always passed, so loadNewPage(2, 30) requests
		// page 2 with 18.
		contentLoader.requestNewList(page, 18);
	}
	
	/**
	 * 按类型申请资源列表,分组数固定为18
	 * @param type 资源类型
	 * @param size 每次拉取的大小
	 * @param group 分组数(未使用)
	 */
	public final void loadCategoryPage(String type, int size, int group){
		contentLoader.requestGroupScreen(type, size, 18);
	}
	
	/**
	 * 在后台更新数据,分组数固定为18
	 * @param page 页码
	 * @param group 分组数(未使用)
	 * @param context 上下文
	 */
	public final void loadBgPage(int page, int group, Context context){
		contentLoader.requestBackgroundList(page, 18, context);
	}
	
	/**
	 * 获取云平台的Hot资源,分组数固定为18
	 * @param page 页码
	 * @param group2 分组数(未使用)
	 */
	public final void loadHotPage(int page, int group2){
		contentLoader.requestHotList(page, 18);
	}
	
	/**
	 * 设置是否为自动模式,并开始检查更新
	 * @param auto 是否的自动模式
	 */
	public final void setAutoMode(boolean auto){
		// autoMode is set before registering and checking, so broadcasts from this check already
		// carry the new value; each call re-registers the same listener and starts another check.
		autoMode = auto;
		UpdateHelper.setUpdateListener(updateCallback);
		UpdateHelper.checkUpdate(appContext, "dasi");
	}
	
	/**
	 * 查询一个包是否安装，如果安装则返回true
	 * @param pkg 包名
	 * @return 是否安装
	 */
	public final boolean isApkInstalled(String pkg){
		return PackageUtils.isPackageInstalled(appContext, pkg);
	}
	
	/**
	 * 查询一个包升级
	 * @param pkg 包名
	 * @return 查询结果
	 */
	public final boolean isUpgradeAvailable(String pkg){
		return PackageUtils.isUpgradeAvailable(appContext, pkg, "launcher.apk");
	}
	
	/**
	 * 一键上锁
	 * @param pkg 包名
	 * @param value 设置锁屏的值
	 */
	public final void setLockStatus(String pkg, String value){
		// The launcher record is inserted first; the lock_status update for the row named pkg then
		// runs unless value equals the plugin package name, and any exception from it, including
		// one from a null value, is printed and swallowed.
		LocalResourceManager.insertLauncherRecord(pkg, value, appContext);
		String[] selectionArgs = new String[1];
		selectionArgs[0] = pkg;
		Context context = appContext;
		try {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("lock_status", value);
			if (!value.equals("com.fentalix.screensaverson"))
				context.getContentResolver().update(
						LauncherTable.CONTENT_URI, contentvalues,
						"name=?", selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前的锁屏状态
	 * @param pkg 包名
	 */
	public final String getLockStatus(String pkg){
		String result = "";
		// Returns an empty string when the query yields no cursor or no row for pkg; otherwise the
		// first row's lock_status.
		Cursor cursor = this.appContext.getContentResolver().query(
				Uri.parse("content://com.fentalix.screen.common/launcher"),
				new String[] { "name", "lock_status" },
				"name=?", new String[] { pkg }, null);
		if(cursor != null && cursor.moveToFirst())
			result = cursor.getString(cursor.getColumnIndexOrThrow("lock_status"));
		if(cursor != null)
			cursor.close();
		return result;
	}
	
	/**
	 * 点赞操作
	 * @param resource 资源信息
	 * @param context 上下文
	 */
	public final void likeResource(CommonResource resource, Activity context){
		// Each call starts its own thread; the result arrives only as a broadcast from LikeTask.
		new Thread(new LikeTask(this, context, resource)).start();
	}
	
	/**
	 * 获取缓存的缩略图
	 * @param resource 资源信息
	 * @param width 大小
	 * @param height 大小
	 * @return Bitmap 缩略图
	 */
	public final Bitmap getThumbnail(CommonResource resource, int width, int height){
		return contentLoader.loadSmallPreview(resource, width, height);
	}
	
	/**
	 * 获取锁屏的分类列表
	 */
	public final void loadGroups(){
		this.contentLoader.requestGroupList();
	}
	
	/**
	 * 在预览目录中装入一个资源
	 * @param res 资源信息CommonResource
	 * @param bgRes 后台资源信息BgResource
	 */
	public final void previewResource(CommonResource res, BgResource bgRes){
		// Runs on a new thread, so this returns before the preview is loaded, and concurrent calls
		// finish in no fixed order.
		new ResourcePreviewThread(localManager, res, bgRes).start();
	}
	
	/**
	 * 在后台线程中处理资源
	 * @param res 资源信息CommonResource
	 * @param bgRes 后台资源信息BgResource
	 */
	public final void setScreen(CommonResource res, BgResource bgRes){
		new ScreenSetThread(localManager, res, bgRes).start();
	}
	
	/**
	 * 使用背景资源
	 * @param res 背景资源信息
	 */
	public final void useBgResource(BgResource res){
		localManager.replaceBg(res, false);
	}
	
	/**
	 * 查询资源是否已下载
	 * @param res 资源信息
	 * @return 是否已下载
	 */
	public final boolean isResourceDownloaded(CommonResource res){
		return localManager.isResourceDownloaded(res);
	}
	
	/**
	 * 删除已下载的资源
	 * @param res 资源信息
	 * @return 是否删除了
	 */
	public final boolean deleteResource(CommonResource res){
		return localManager.deleteResource(res);
	}
	
	/**
	 * 下载资源的zip
	 * @param res 云平台资源信息
	 */
	public final void downloadZip(CommonResource res){
		contentLoader.requestZip(res);
	}
	
	/**
	 * 同系列的其他应用(旧版本)是否还装着
	 * @return 是否还装着
	 */
	public final boolean hasOtherPackages(){
		return localManager.hasOtherPackages();
	}
	
	/**
	 * 解压assets目录中的资源文件
	 * @param context 上下文
	 */
	public final void loadLocalResources(Context context){
		new AssetZipLoadThread(localManager, context).start();
	}
	
	
	/**
	 * 安装一个本地的apk
	 * @param filename 文件名
	 */
	public final void installApk(String filename){
		Context context = appContext;
		Intent intent = new Intent();
		// NEW_TASK is required to start an activity from an application context, and the read-URI
		// grant lets the installer open the content URI from InstallFileProvider.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(InstallFileProvider.getUri(context, filename), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 安装assets中的插件(屏蔽HOME，com.fentalix.screensaverson)，回到锁定桌面页面时提示一次装好了
	 */
	public final void installSonSaverApk(){
		try {
			// Copies the bundled APK into internal storage before launching the installer on it; a
			// failed copy is only printed, and the flag is still set and the installer still
			// started.
			InputStream is = appContext.getAssets().open("ScreenSaver_Son.apk");
			ZipExtractor.saveFile(appContext.getFilesDir().getPath(), new File(appContext.getFilesDir(), "ScreenSaver_Son.apk").getPath(), is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// commit writes the flag synchronously, so it is stored before the installer screen opens.
		appContext.getSharedPreferences("install_plug", Context.MODE_PRIVATE).edit().putBoolean("last_install_over", true).commit();
		installApk("ScreenSaver_Son.apk");
	}
	
	/**
	 * 卸载同系列的其他应用
	 * @param activity 页面Activity
	 */
	public final void uninstallOtherApps(Activity activity){
		localManager.uninstallOtherApps(activity);
	}
	
	/**
	 * 开始服务
	 */
	public final void startService() {
		new ServiceStarter().start(appContext);
	}
	
	/**
	 * 把资源列表存入页面的状态
	 * @param bundle 页面的状态
	 */
	public final void saveState(Bundle bundle){
		// Saving and restoring both go through the ZipExtractor singleton, so they share its
		// state.
		ZipExtractor.getInstance(appContext).saveState(bundle);
	}
	
	/**
	 * 从页面的状态恢复资源列表
	 * @param bundle 页面的状态
	 */
	public final void restoreState(Bundle bundle){
		ZipExtractor.getInstance(appContext).restoreState(bundle);
	}
	
	/**
	 * 获取锁屏的分类列表
	 * @return ArrayList 分类
	 */
	public final ArrayList getGroups(){
		return ResourceManager.getInstance(appContext).getGroups();
	}
	
	/**
	 * 获取最热的资源
	 * @return ArrayList 最热的资源
	 */
	public final ArrayList getHotResources(){
		return ResourceManager.getInstance(appContext).getHotResources();
	}
	
	/**
	 * 下载更新的安装包
	 * @param url 安装包的地址
	 */
	public final void downloadUpdate(String url){
		UpdateHelper.startUpdate(appContext, url);
	}
	
	/**
	 * 获取本地(已下载)的资源
	 * @return ArrayList 本地的资源
	 */
	public final ArrayList getLocalResources(){
		return ResourceManager.getInstance(appContext).getLocalResources();
	}
	
	/**
	 * 获取云平台背景列表
	 * @return ArrayList 背景列表
	 */
	public final ArrayList getBgResources(){
		return ResourceManager.getInstance(appContext).getServerBgResources();
	}
	
	/**
	 * 获取最新的资源
	 * @return ArrayList 最新的资源
	 */
	public final ArrayList getNewResources(){
		return ResourceManager.getInstance(appContext).getNewResources();
	}
	
	/**
	 * 获取已下载的背景
	 * @return ArrayList 已下载的背景
	 */
	public final ArrayList getLocalBgResources(){
		return ResourceManager.getInstance(appContext).getBgResources();
	}
	
	/**
	 * 获取本地包资源
	 * @return ArrayList 本地包资源
	 */
	public final ArrayList getAssetResources(){
		return ResourceManager.getInstance(appContext).getPacks();
	}
	
	/**
	 * 刷新本地资源
	 */
	public final void loadLocalBgResources(){
		// Scans on a new thread and returns at once.
		new LocalBgScanThread(localManager).start();
	}
	
}
