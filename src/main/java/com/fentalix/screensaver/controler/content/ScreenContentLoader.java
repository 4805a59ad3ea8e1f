/*
 * Builds download requests for the screensaver's remote content and queues them on
 * DownloadManager, each kind with its own listener created once in the constructor. Listeners read
 * context, isAuto and handler back from this object; the handler runs on the main looper, so tasks
 * they post run on the main thread. The preview and bitmap loaders return a local image when the
 * file already exists; otherwise they queue its download, return what is at hand and leave the
 * listener's broadcast to announce arrival. Two static parsers turn ad and market configuration
 * XML into SwitcherParams.
 */
package com.fentalix.screensaver.controler.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Xml;

import java.io.File;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import com.fentalix.controler.tools.download.DownloadListener;
import com.fentalix.controler.tools.download.DownloadManager;
import com.fentalix.controler.tools.download.DownloadRequest;
import com.fentalix.controler.tools.resource.ImageRegion;
import com.fentalix.da.wrapper.AdAppInfo;
import com.fentalix.da.wrapper.SwitcherParams;
import com.fentalix.weather.util.DaLogger;

public class ScreenContentLoader {
	/**
	 * There is one listener per request kind, shared by every request of that kind, so concurrent
	 * requests of one kind report through the same object.
	 */
	private DownloadListener groupListener;
	private DownloadListener groupScreenListener;
	private DownloadListener newListener;
	private DownloadListener hotListener;
	private DownloadListener bigPreviewListener;
	private DownloadListener smallPreviewListener;
	private DownloadListener backgroundListener;
	private DownloadListener bgBitmapListener;
	private DownloadListener screenBitmapListener;
	private DownloadListener adConfigListener;
	
	Context context;
	
	boolean isAuto;
	
	Handler handler;

	/**
	 * Leaves every listener, context and handler null, so only the two-argument constructor yields
	 * an instance whose request methods can run.
	 */
	public ScreenContentLoader() {}
	
	public ScreenContentLoader(Context context, boolean isAuto)
	{
		groupListener = new GroupListListener(this);
		groupScreenListener = new ResourceListListener(this);
		newListener = new NewListListener(this);
		hotListener = new HotListListener(this);
		bigPreviewListener = new BigPreviewListener(this);
		smallPreviewListener = new SmallPreviewListener(this);
		backgroundListener = new BackgroundListListener(this);
		bgBitmapListener = new ZipInstaller(this);
		adConfigListener = new AdConfigListener(this);
		screenBitmapListener = new DownloadCallback(this);
		
		this.context = context;
		// The handler is bound to the main looper of the given context, which is where
		// GroupLoadTask and ResourceListTask run.
		handler = new Handler (context.getMainLooper());
		
		this.isAuto = isAuto;
	}
	
	public final void requestGroupList()
	{
		// Group lists are fetched from a fixed GetClass.xml under the server address that
		// BackgroundListListener.server derives from the context.
		DownloadRequest request = new DownloadRequest();
		request.tag = "group";
		request.url = BackgroundListListener.server(context) + "/GetClass.xml";
        // smallFile is true for all list and preview requests and false for the bitmap and zip
        // requests further down.
        request.smallFile = true;
        DownloadManager.getInstance().addTask(request, groupListener);
	}
	
	/** 按应用标识和渠道获取广告开关，结果交给AdSwitcher */
	public final void requestAdConfig()
	{
		DownloadRequest request = new DownloadRequest();
		request.tag = "ad_config";
		// appId and pid are URL-encoded so that characters such as & or spaces in them cannot
		// break the query string.
		request.url = BackgroundListListener.server(context) + "/ads/config?app=" + Uri.encode(AdAppInfo.appId)
				+ "&pid=" + Uri.encode(AdAppInfo.pid);
		request.smallFile = true;
		DownloadManager.getInstance().addTask(request, adConfigListener);
	}

	public final void requestNewList(int page, int perPage)
	{
		DownloadRequest request = new DownloadRequest();
		request.tag = "new";
		// Page and page size go into BackgroundListListener's URL builders; the tag, new or hot,
		// is all that separates this request from requestHotList.
		request.url = BackgroundListListener.getNewListUrl(page, perPage, context);
        request.smallFile = true;
        DownloadManager.getInstance().addTask(request, newListener);
	}
	
	public final void requestHotList(int page, int perPage)
	{
		DownloadRequest request = new DownloadRequest();
		request.tag = "hot";
		request.url = BackgroundListListener.getHotListUrl(page, perPage, context);
        request.smallFile = true;
        DownloadManager.getInstance().addTask(request, hotListener);
	}
	
	/**
	 * The context parameter, not the field, builds the URL here.
	 */
	public final void requestBackgroundList(int page, int perPage, Context context)
    {
        DownloadRequest request = new DownloadRequest();
        request.tag = "background";
        request.url = BackgroundListListener.getBackgroundListUrl(page, perPage, context);
        request.smallFile = true;
        DownloadManager.getInstance().addTask(request, backgroundListener);
    }
	
	public final void requestGroupScreen(String groupId, int page, int perPage)
	{
		DownloadRequest request = new DownloadRequest();
		request.type = "group_screen";
		// The group id doubles as the tag, which ResourceListTask casts back to a String to label
		// its broadcasts.
		request.tag = groupId;
		request.url = BackgroundListListener.getGroupScreenUrl(groupId, page, perPage, context);
        request.smallFile = true;
        DownloadManager.getInstance().addTask(request, groupScreenListener);
	}
	
	public final Bitmap loadSmallPreview(CommonResource resource, int width, int height)
	{
		File smallPreview = new File(resource.getResourceSmallPath());
		
		Bitmap bitmap = null;
		
		// Returns null when the file is missing and queues its download to the resource's small
		// preview path. SmallPreviewListener then broadcasts screen_s_preview_loaded, after which
		// a second call decodes the saved file.
		if(!smallPreview.exists())
		{
			DownloadRequest request = new DownloadRequest();
			request.type = "screen_l_pre";
			// The resource itself is the tag, which SmallPreviewListener casts to CommonResource
			// for the id and type extras.
			request.tag = resource;
			request.url = resource.getSmallPicture();
	        request.smallFile = true;
	        request.savePath = resource.getResourceSmallPath();
	        request.mode = 1;
	        DownloadManager.getInstance().addTask(request,smallPreviewListener);
		}
		else
		{
			bitmap = ImageRegion.decodeFile(resource.getResourceSmallPath(), width, height);
		}
		return bitmap;
	}
	
	public final Bitmap loadBigPreview(CommonResource resource, int width, int height)
	{
		File smallPreview = new File(resource.getResourceBigPrePath());
		
		Bitmap bitmap = null;
		
		// When the big preview is missing, its download is queued and the small preview is
		// returned meanwhile; that may itself be null if the small preview also still has to be
		// fetched.
		if(!smallPreview.exists())
		{
			DownloadRequest request = new DownloadRequest();
			request.type = "screen_b_pre";
			request.tag = resource;
			request.url = resource.getBigPicture();
	        request.smallFile = true;
	        request.savePath = resource.getResourceBigPrePath();
	        request.mode = 1;
	        DownloadManager.getInstance().addTask(request, bigPreviewListener);
	        
	        bitmap = loadSmallPreview(resource, width, height);
		}
		else
		{
			bitmap = ImageRegion.decodeFile(resource.getResourceBigPrePath(), width, height);
		}
		return bitmap;
	}
     
    /**
     * Works like loadSmallPreview for backgrounds, but checks the small picture path and queues
     * the download as a non-small file handled by bgBitmapListener.
     */
    public final Bitmap loadBgBitmap(BgResource resource, int width, int height)
    {
        Bitmap bitmap = null;
        
        File bitmapPre = new File(resource.getSmallPicturePath());
        
        if(!bitmapPre.exists())
        {
            DownloadRequest request = new DownloadRequest();
            request.type = "screenbg_bitmap";
            request.tag = resource;
            request.url = resource.getSmallPicture();
            request.smallFile = false;
            request.savePath = resource.getSmallPicturePath();
            DownloadManager.getInstance().addTask(request,bgBitmapListener);
        }
        else
        {
            bitmap = ImageRegion.decodeFile(resource.getSmallPicturePath(), width, height);
        }
        
        return bitmap;
    }

    /**
     * Returns null for a null stream or on any exception, which discards everything parsed so far;
     * a btn tag missing one of its attributes makes parseInt throw and ends the whole parse that
     * way.
     */
    public static SwitcherParams parseAdConfig(InputStream is) {
        if (is == null)
        {
            return null;
        }
        SwitcherParams adButtonParams = new SwitcherParams();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();

            xmlPullParser.setInput(is, "utf-8");
            // Only START_TAG events do work; END_TAG and text events pass through until
            // END_DOCUMENT.
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser
                    .next()) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("btn".equals(xmlPullParser.getName())) {

                        String type = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), "type");
                        // type selects which fields one btn tag fills: for <btn type="1"
                        // adButton="2" booleanBlacklist="1"/> container becomes 2 and blacklist
                        // becomes true. Any booleanBlacklist other than 1 gives false, and unknown
                        // types change nothing.
                        switch (Integer.parseInt(type)) {
                        case 1:
                            adButtonParams.container = Integer.parseInt(xmlPullParser.getAttributeValue(
                                    xmlPullParser.getNamespace(), "adButton"));
                            int blacklist = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                    "booleanBlacklist"));
                             adButtonParams.blacklist = 1==blacklist ? true : false;
                            break;
                        case 2:
                            adButtonParams.showOffers = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                    "adButton"));
                            adButtonParams.openTime = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                    "openTime"));
                            adButtonParams.spendPointCount = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                    "spendPointCount"));
                            break;
                        case 3:
                            adButtonParams.pushExit = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                    "adButton"));
                            break;
                        }
                    }
                    
                    // The ad_control text only produces a log line when it reads noset; errors
                    // reading it are ignored and the parse goes on.
                    if("ad_control".equals(xmlPullParser.getName()))
                    {
                        try
                        {
                            String str = xmlPullParser.nextText();
                            if("noset".equals(str))
                            {
                                DaLogger.log("",
                                        "example后台没有这个应用或者没这个渠道，请核查");
                            }
                        }
                        catch(Exception e)
                        {
                            
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
            }
            is.close();
            // Fields that no tag set keep the values a new SwitcherParams starts with.
            return adButtonParams;
        } catch (Exception e) {
        }
        return null;

    }

    public static SwitcherParams parseMarketConfig(InputStream is) {
        if(is == null)
        {
            return null;
        }
        // isWaps follows the id of the most recent app tag, so an app tag must precede
        // market_close to influence it.
        boolean isWaps = false;
        SwitcherParams adButtonParams = new SwitcherParams();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();

            xmlPullParser.setInput(is, "utf-8");
            for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser
                    .next()) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Only a waps_market tag whose id equals AdAppInfo.marketId sets the five
                    // fields; on a mismatch the break leaves the switch and the tag is skipped.
                    if ("waps_market".equals(xmlPullParser.getName())) {
                        String id = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), "id");
                        if (!AdAppInfo.marketId.equals(id)) {
                            break;
                        }
                        adButtonParams.showOffers = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                "ad_showOffers"));
                        adButtonParams.container = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                "ad_container"));
                        adButtonParams.pushExit = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                "ad_push_exit"));
                        adButtonParams.openTime = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                "open_time"));
                        adButtonParams.spendPointCount = Integer.parseInt(xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(),
                                "spend_point_count"));
                    }

                    if ("app".equals(xmlPullParser.getName())) {
                        String id = xmlPullParser.getAttributeValue(xmlPullParser.getNamespace(), "id");
                        isWaps = AdAppInfo.marketId.equals(id);
                    }

                    if ("market_close".equals(xmlPullParser.getName())) {
                        String id = xmlPullParser.nextText();
                        // ads are switched off when the closed market differs and the app entry matched
                        if (!AdAppInfo.marketId.equals(id) && isWaps)
                        {
                            // Example with marketId A: <app id="A"/> followed by
                            // <market_close>B</market_close> zeroes these three fields, while
                            // openTime and spendPointCount stay as set.
                            adButtonParams.showOffers = 0;
                            adButtonParams.container = 0;
                            adButtonParams.pushExit = 0;
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
            }
            is.close();
            return adButtonParams;
        } catch (Exception e) {
        }
        return null;
    }
    
    /**
     * Uses the same extras layout as LocalResourceManager.sendBroadcast: id and value only when
     * non-null, isauto always.
     */
    final void sendBroadcast(String action, String id, String value, boolean isAuto)
    {
        Intent intent = new Intent();
        intent.setAction(action);
        if (id != null)
        {
            intent.putExtra("id", id);
        }
        if (value != null)
        {
            intent.putExtra("value", value);
        }
        intent.putExtra("isauto", isAuto);
        context.sendBroadcast(intent);
    }

    public final void requestZip(CommonResource resource)
    {
        DownloadRequest request = new DownloadRequest();
        // The resource goes in both tag and data. savePath is the resource path, the same file
        // that LocalResourceManager.isResourceDownloaded checks and that deleteResource derives
        // its directory from.
        request.type = "screen_bitmap";
        request.tag = resource;
        request.data = resource;
        request.url = resource.getZipUrl();
        request.smallFile = false;
        request.savePath = resource.getResourcePath();
        DownloadManager.getInstance().addTask(request,screenBitmapListener);
    }
}
