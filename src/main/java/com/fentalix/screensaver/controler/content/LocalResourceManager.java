/*
 * Manages screensaver content already on the device: it scans the local resource directory into
 * ResourceManager, deletes or replaces background pictures, deletes downloaded resources, records
 * launcher packages through a content provider and finds other installed apps that left a
 * directory under the shared package root. Each outcome is announced by a broadcast carrying the
 * isauto flag from the constructor. Instance methods need the two-argument constructor, since the
 * empty one leaves context and otherPackages null. hasOtherPackages must run before
 * uninstallOtherApps because it fills otherPackages.
 */
package com.fentalix.screensaver.controler.content;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import com.fentalix.common.FileUtil;
import com.fentalix.screensaver.controler.parser.ResourceParser;
import com.fentalix.tools.database.LauncherTable;

public class LocalResourceManager {
	
	Context context;
	
	private ArrayList otherPackages;
	
	boolean isAuto;
	
	public LocalResourceManager() {
		
	}
	
	public LocalResourceManager(Context context, boolean isAuto)
	{
		otherPackages = new ArrayList();
	    this.context = context;
	    this.isAuto = isAuto;
	}
	
	public static void insertLauncherRecord(String packageName, String lockStatus, Context context) 
	{
        // A row is inserted only when the provider has no row with this name; an error while
        // checking counts as existing, so nothing is inserted then.
        if (!existsLauncher(packageName, context)) 
        {
            ContentValues values = new ContentValues();
            values.put("name", packageName);
            values.put("lock_status", lockStatus);
            String lastPathSegment = context.getContentResolver().insert(LauncherTable.CONTENT_URI, values).getLastPathSegment();
           
            TextUtils.isEmpty(lastPathSegment);
            Integer.parseInt(lastPathSegment);
        }
    }
	
	/**
	 * The id and value extras are added only when non-null, and isauto is always added; the type
	 * argument goes out as value.
	 */
	final void sendBroadcast(String action, String id, String type, boolean isAuto)
	{
		Intent intent = new Intent();
		intent.setAction(action);
		
		if(id != null)
		{
			intent.putExtra("id", id);
		}
		
		if(type != null)
		{
			intent.putExtra("value", type);
		}
		
		intent.putExtra("isauto", isAuto);
		
		context.sendBroadcast(intent);
	}
    
    private static boolean existsLauncher(String name, Context context) 
    {
        boolean flag = false;
        try 
        {
            Uri uri = Uri.parse("content://com.fentalix.screen.common/launcher");
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { "name", "lock_status" }, "name=?",
                    new String[] { name }, null);
            if ((cursor != null) && (cursor.moveToFirst())) 
            {
                flag = true;
                cursor.close();
                
            }
            else
            {
                cursor.close();
            }
            
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            flag = true;
            
        }
        return flag;
    }
	
	public final void scanLocalResources()
	{
		// Each subdirectory is one resource whose directory name becomes its resource id; creating
		// the root directory when missing turns a first run into an empty scan instead of a
		// failure.
		File rootPath = new File(PathUtils.getLocalResourceDir(context));
		
		if(!rootPath.exists())
		{
			rootPath.mkdirs();
		}
		
		String[] rootFileList = rootPath.list();
		
		if(rootFileList != null)
		{
			for(int i = 0; i<rootFileList.length; i++)
			{
				File currentFile = new File(rootPath.getPath()+"/"+rootFileList[i]);
				
				CommonResource temp = null;
				
				String[] currentFileList = currentFile.list();
				
				String[] suffix = new String[2];
				
				if(currentFileList != null && currentFileList.length != 0)
				{
					for(String path : currentFileList)
					{
						// Any entry ending in xml makes the code parse this directory's
						// description.xml, whatever the entry is called; if that file is missing
						// the entry is skipped and temp stays null.
						if(path.endsWith("xml"))
						{
							try {
								temp = ResourceParser.parseResource(new FileInputStream(new File(currentFile.getAbsoluteFile()+"/description.xml")), rootFileList[i]);
								
								temp.setResourceId(rootFileList[i]);
								temp.setResourceSmallPath(PathUtils.getSmallPreviewPath(temp, context));
								temp.setResourceBigPrePath(PathUtils.getBigPreviewPath(temp,context));
								temp.setResourcePath(PathUtils.getResourcePath(temp, context));
								
								temp.setResourceCanUse("downloaded");
								suffix[0] = "xml";
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								continue;
							}
						}
						
						if(path.endsWith("zip"))
						{
							suffix[1] = "zip";
						}
						
						// Posting needs both an xml and a zip entry, in either order: for
						// [123.zip, description.xml] suffix[1] is set first, then description.xml
						// sets temp and suffix[0] and this check posts it. Each entry listed after
						// that posts the same resource again.
						if(temp != null && suffix[0] != null && suffix[1] != null)
						{
							ResourceManager.getInstance(context).postLocalResource(temp);
						}
					}
				}
			}
		}
		// Sent even when the directory was empty or every entry failed, so listeners always learn
		// that the scan finished.
		sendBroadcast("screensaver_local_loaded", null, null, isAuto);
	}
	
	public final void uninstallOtherApps(final Activity activity)
	{
		// Each package gets its own system uninstall prompt; its entry under the package root is
		// deleted right after the prompt starts, not after the user confirms.
		for(String content : (ArrayList<String>)otherPackages)
		{	
			final Uri packageUri = Uri.fromParts("package", content, null);
			
			Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
			
			activity.startActivity(intent);
			
			new File(PathUtils.getPackageRoot()+content).delete();
		}
	}
	
	/**
	 * 删除背景
	 */
	public final void deleteBg(BgResource resource)
	{
		// When the big picture exists it is deleted and both ResourceManager and receivers are
		// told; otherwise only screen_bg_noexit goes out, with the name as id.
		File bgFile = new File(resource.getBigPicturePath());
		
		if(bgFile.exists())
		{
			bgFile.delete();
			ResourceManager.getInstance(context).postBgResourceDeleted(resource);
			sendBroadcast("screen_bg_deleted", resource.getName(),null,isAuto);
		}
		else
		{
			sendBroadcast("screen_bg_noexit", resource.getName(),null,isAuto);
		}
	}
	
	public final void replaceBg(BgResource resource, boolean isSys)
	{
		try {
			
			File tempFile;
			
			if(isSys)
			tempFile = new File(PathUtils.getSystemScreenDir(context)+"/bg");
			else
			tempFile = new File(PathUtils.getScreenDir(context)+"/bg");
			
			String[] tempList = tempFile.exists() ? tempFile.list() : new String[0];
			
			// Only the first entry ending in jpg is removed before the new picture is written as
			// 1.jpg.
			for(String content : tempList)
			{
				if(content.endsWith("jpg"))
				{
					File temp = new File(tempFile.getPath()+"/"+content);
					temp.delete();
					break;
				}
			}
			
			// A missing big picture throws here and lands in the catch, so neither back_replaced
			// nor back_replace_err is sent.
			BufferedInputStream tempIs = new BufferedInputStream(new FileInputStream(new File(resource.getBigPicturePath())));
			boolean saved;
			
			if(isSys)
			saved = ZipExtractor.saveFile((PathUtils.getSystemScreenDir(context)+"/bg"), PathUtils.getSystemScreenDir(context)+"/bg/" + "1.jpg", tempIs);
			else
			saved = ZipExtractor.saveFile((PathUtils.getScreenDir(context)+"/bg"), PathUtils.getScreenDir(context)+"/bg/" + "1.jpg", tempIs);
			
			if(saved)
			{
				sendBroadcast("back_replaced", resource.getName(), "替换结束", isAuto);
			}
			else
			{
				sendBroadcast("back_replace_err", resource.getName(), "替换失败", isAuto);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 资源是否已下载：它的zip在本地
	 */
	public final boolean isResourceDownloaded(CommonResource resource)
	{
		return new File(resource.getResourcePath()).exists();
	}
	
	/**
	 * 删除资源
	 */
	public final boolean deleteResource(CommonResource resource)
	{
		// Removing the zip name from the resource path yields its directory: path
		// /x/screen/123/123.zip with id 123 gives /x/screen/123/.
		File root = new File(resource.getResourcePath().replace(resource.getResourceId()+".zip", ""));
		boolean flag = false;
		if(root.exists())
		{
			// .zip files go first, then .xml, both through FileUtil.deleteFiles; the result is
			// true once the directory existed, whatever those deletions did.
			FileUtil.deleteFiles(context, resource.getResourcePath().replace(resource.getResourceId()+".zip", ""), ".zip");
			FileUtil.deleteFiles(context, resource.getResourcePath().replace(resource.getResourceId()+".zip", ""), ".xml");
			flag = true;
			
			ResourceManager.getInstance(context).removeDownloaded(resource, context);
			sendBroadcast("screen_resource_deleted", resource.getResourceId(), resource.getResourceType(),isAuto);
		}
		else
		{
			sendBroadcast("local_screen_err_deleted", resource.getResourceId(), resource.getResourceType(),isAuto);
		}
		return flag;
	}
	
	public final boolean hasOtherPackages()
	{
		// Creating the app's own directory keeps it present under the package root; the loop below
		// skips it by name.
		File rootFile = new File(PathUtils.getPackageRoot()+context.getPackageName());
        
		if(!rootFile.exists())
		{
			rootFile.mkdirs();
		}
		
		File localRoot = new File(PathUtils.getPackageRoot());
		
		boolean haspackage;
		
		String[] rootList = localRoot.list();
		
		if(rootList != null)
		{
			try {
				String content;
				for(int i=0, length = rootList.length; i<length; i++ ) 
				{
					content = rootList[i];
					if(!context.getPackageName().equals(content))
					{
						PackageInfo localNeedInstallPackageInfo = null;
						try {
							// A name counts as another app only if PackageManager knows it as
							// installed; entries for packages that are not installed are deleted
							// from the package root instead.
							localNeedInstallPackageInfo = context.getPackageManager().getPackageInfo(rootList[i], 0);
						} catch (PackageManager.NameNotFoundException e) {
						}
						if(localNeedInstallPackageInfo != null)
						{
							otherPackages.add(rootList[i]);
						}
						else
						{
							new File(PathUtils.getPackageRoot()+rootList[i]).delete();
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(otherPackages.size() != 0)
			haspackage = true;
		else
			haspackage = false;
		
		return haspackage;
	}
}
