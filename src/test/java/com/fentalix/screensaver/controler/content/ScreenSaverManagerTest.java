package com.fentalix.screensaver.controler.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.fentalix.controler.tools.entry.Broadcasts;
import com.fentalix.screensaver.controler.parser.ImageCache;
import com.fentalix.stub.ContentServer;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenSaverManagerTest {

	private static final String[] ACTIONS = { "screen_group_loaded", "screen_new _resource_loaded",
			"screen_hot _resource_loaded", "screen_resource_loaded", "screen_resource_nomore", "download_err",
			"server_err", "screen_bg_data_loaded", "screen_bg_preview_loaded", "screen_s_preview_loaded",
			"screen_resource_b_preview_loaded", "screen_resource_load_start", "screen_resource_load_progress",
			"screen_resource_zip_loaded", "screen_err_bitmap_loaded", "screen_resource_deleted",
			"screensaver_local_loaded", "screensaver_local_bg_loaded", "screen_resource_broswer_finish",
			"screen_resource_broswer_err", "screen_set_start", "screen_set_finish", "screen_set_err",
			"screen_alike_end", "screen_alike_err", "screen_has_update", "screen_no_update",
			"screen_update_progress", "screen_download_end", "screen_update_download_err", "back_replaced" };

	private Context context;
	private ScreenSaverManager manager;
	private Broadcasts broadcasts;

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		context = RuntimeEnvironment.getApplication();
		broadcasts = new Broadcasts(context, ACTIONS);
		manager = ScreenSaverManager.getInstance(context);
	}

	@After
	public void tearDown() {
		manager.release();
	}

	private Intent await(String action) throws InterruptedException {
		return broadcasts.await(action, null);
	}

	private CommonResource newestTheme() throws InterruptedException {
		manager.loadNewPage(1, 18);
		await("screen_new _resource_loaded");
		return (CommonResource) manager.getNewResources().get(0);
	}

	private CommonResource download(CommonResource theme) throws InterruptedException {
		manager.downloadZip(theme);
		await("screen_resource_zip_loaded");
		return theme;
	}

	private CommonResource bundled(String id) throws InterruptedException {
		manager.loadLocalResources(context);
		await("screensaver_local_loaded");
		shadowOf(Looper.getMainLooper()).idle();
		for (Object item : manager.getAssetResources()) {
			if (id.equals(((CommonResource) item).getResourceId())) {
				return (CommonResource) item;
			}
		}
		throw new AssertionError("no bundled " + id);
	}

	private static String read(InputStream is) {
		return new Scanner(is, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void categoriesAreFetched() throws Exception {
		manager.loadGroups();
		await("screen_group_loaded");
		List groups = manager.getGroups();
		assertEquals(2, groups.size());
		assertEquals("1", ((ScreenGroup) groups.get(0)).getTypeId());
		assertEquals("风景", ((ScreenGroup) groups.get(0)).getTypeName());
	}

	@Test
	public void backgroundsAreListedAndTheirPicturesFetched() throws Exception {
		manager.loadBgPage(1, 18, context);
		assertEquals("-7", await("screen_bg_data_loaded").getStringExtra("value"));
		List bgs = manager.getBgResources();
		assertEquals(3, bgs.size());
		BgResource bg = (BgResource) bgs.get(0);
		assertEquals("grass", bg.getName());
		assertNull(manager.getBgBitmap(bg, -1, -1));
		assertEquals("grass", await("screen_bg_preview_loaded").getStringExtra("id"));
		assertTrue(new File(bg.getSmallPicturePath()).isFile());
		assertNotNull(manager.getBgBitmap(bg, -1, -1));
	}

	@Test
	public void previewsAreFetchedThenDecodedFromTheirFiles() throws Exception {
		CommonResource theme = newestTheme();
		assertNull(manager.getThumbnail(theme, -1, -1));
		assertEquals(theme.getResourceId(), await("screen_s_preview_loaded").getStringExtra("id"));
		assertNotNull(manager.getThumbnail(theme, -1, -1));
		manager.getResourceBitmap(theme, -1, -1);
		await("screen_resource_b_preview_loaded");
		assertTrue(new File(theme.getResourceBigPrePath()).isFile());
		assertNotNull(manager.getResourceBitmap(theme, -1, -1));
	}

	@Test
	public void themeZipDownloadsWithProgressAndDescription() throws Exception {
		CommonResource theme = newestTheme();
		manager.downloadZip(theme);
		assertEquals(theme.getResourceId(), await("screen_resource_load_start").getStringExtra("id"));
		assertEquals(theme.getResourceId(), await("screen_resource_zip_loaded").getStringExtra("id"));
		assertEquals("100", theme.getProgress() + "");
		assertTrue(broadcasts.sent("screen_resource_load_progress"));
		assertEquals("downloaded", theme.isResourceCanUse());
		assertTrue(new File(theme.getResourcePath()).isFile());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(manager.getLocalResources().contains(theme));
		CommonResource described = com.fentalix.screensaver.controler.parser.ResourceParser.parseResource(
				new java.io.FileInputStream(PathUtils.getDescriptionPath(theme, context)), theme.getResourceId());
		assertEquals(theme.getResourceTitle(), described.getResourceTitle());
		assertEquals(theme.getResourceAuthor(), described.getResourceAuthor());
	}

	@Test
	public void failedAndRefusedZipDownloadsLeaveTheThemeUndownloaded() throws Exception {
		CommonResource theme = newestTheme();
		String url = theme.getZipUrl();
		theme.setZipUrl(url.replace(".zip", "x.zip"));
		manager.downloadZip(theme);
		await("screen_err_bitmap_loaded");
		assertEquals("undownloaded", theme.isResourceCanUse());
		theme.setZipUrl("http://127.0.0.1:1/theme.zip");
		manager.downloadZip(theme);
		await("screen_err_bitmap_loaded");
		assertEquals("undownloaded", theme.isResourceCanUse());
		assertFalse(new File(theme.getResourcePath()).exists());
	}

	@Test
	public void bundledAndDownloadedThemesAreLoadedLocally() throws Exception {
		CommonResource downloaded = download(newestTheme());
		manager.release();
		manager = ScreenSaverManager.getInstance(context);
		CommonResource classic = bundled("classic");
		assertTrue(classic.isIsAssets());
		assertTrue(new File(classic.getResourcePath()).isFile());
		assertTrue(classic.getResourceSmallPath().endsWith(".jpg"));
		assertEquals(2, manager.getAssetResources().size());
		List local = manager.getLocalResources();
		assertTrue(local.contains(classic));
		CommonResource found = (CommonResource) local.get(local.indexOf(downloaded));
		assertEquals("downloaded", found.isResourceCanUse());
		assertEquals(downloaded.getResourceTitle(), found.getResourceTitle());
	}

	@Test
	public void browseInstallsADownloadedThemeIntoThePreviewFolder() throws Exception {
		CommonResource theme = download(newestTheme());
		manager.previewResource(theme, null);
		assertEquals(theme.getResourceId(), await("screen_resource_broswer_finish").getStringExtra("id"));
		String preview = PathUtils.getPreviewPath(context);
		assertTrue(new File(preview, "modules.xml").isFile());
		assertTrue(new File(preview, theme.getResourceId()).isDirectory());
	}

	/** 首次启动装的是classic；再装一个锁屏，classic的文件不再留着 */
	@Test
	public void freshInstallHasTheClassicThemeAppliedWhichAnotherThemeReplaces() throws Exception {
		String saver = PathUtils.getSaverPath(context);
		assertTrue(new File(saver, "classic").isDirectory());
		assertTrue(new File(saver, "lock").isDirectory());
		manager.setScreen(bundled("anim_sample"), null);
		assertEquals("anim_sample", await("screen_set_finish").getStringExtra("id"));
		ImageCache.getInstance().registerLoader(saver);
		assertTrue(read(ImageCache.getInstance().openStream("modules.xml", saver)).contains("standard_width=\"480\""));
		assertFalse(new File(saver, "lock").exists());
	}

	@Test
	public void likeCountsUpWithoutTheDeviceIdOnlyForAThemeTheServerKnows() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the platform (API 29+) refuses the device id to apps
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		CommonResource theme = newestTheme();
		int likes = theme.getLike();
		manager.likeResource(theme, activity);
		await("screen_alike_end");
		assertEquals(likes + 1, theme.getLike());
		manager.likeResource(new CommonResource("no_such_theme"), activity);
		await("screen_alike_err");
	}

	@Test
	public void listsSurviveAnActivitysSavedState() throws Exception {
		newestTheme();
		manager.loadGroups();
		await("screen_group_loaded");
		Bundle saved = new Bundle();
		manager.saveState(saved);
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle restored = parcel.readBundle();
		manager.release();
		manager = ScreenSaverManager.getInstance(context);
		manager.restoreState(null);
		assertEquals(0, manager.getNewResources().size());
		manager.restoreState(restored);
		assertEquals(18, manager.getNewResources().size());
		assertEquals(2, manager.getGroups().size());
		assertNotNull(((CommonResource) manager.getNewResources().get(0)).getResourceTitle());
	}

	@Test
	public void localBackgroundsAreScanned() throws Exception {
		manager.loadBgPage(1, 18, context);
		await("screen_bg_data_loaded");
		BgResource grass = (BgResource) manager.getBgResources().get(0);
		manager.getBgBitmap(grass, -1, -1);
		await("screen_bg_preview_loaded");
		ZipExtractor.saveFile(PathUtils.getBigBgDir(context), grass.getBigPicturePath(),
				new java.io.FileInputStream(grass.getSmallPicturePath()));
		manager.release();
		manager = ScreenSaverManager.getInstance(context);
		manager.loadLocalBgResources();
		assertEquals("-7", await("screensaver_local_bg_loaded").getStringExtra("value"));
		assertEquals(1, manager.getLocalBgResources().size());
		assertEquals("grass", ((BgResource) manager.getLocalBgResources().get(0)).getName());
	}

	@Test
	public void leftoverMarkersOfInstalledAppsAreFoundAndOthersDeleted() throws Exception {
		File gone = new File(PathUtils.getPackageRoot(), "com.example.gone");
		assertTrue(gone.mkdirs() && new File(PathUtils.getPackageRoot(), "com.example.old").mkdirs());
		PackageInfo old = new PackageInfo();
		old.packageName = "com.example.old";
		shadowOf(context.getPackageManager()).installPackage(old);
		assertTrue(manager.hasOtherPackages());
		assertFalse(gone.exists());
	}
}
