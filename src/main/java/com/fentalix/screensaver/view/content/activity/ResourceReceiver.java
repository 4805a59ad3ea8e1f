/*
 * Applies the loader's broadcast results to an LSClassActivity by reading and writing its
 * package-visible fields directly. Loaded, no-more, server-error and download-error actions act
 * only when their value extra equals the activity's resourceType, so results for other types are
 * ignored. A redraw that comes while a finger is down, or for previews during a scroll or a
 * request, is posted instead as message 2 to the activity's handler after 3000 ms. Type-change
 * broadcasts rebuild the adapter for a new category without restarting the activity.
 */
package com.fentalix.screensaver.view.content.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.screensaver.controler.content.ScreenSaverManager;
import com.fentalix.screensaver.view.content.adapter.ResourceAdapter;
import com.fentalix.tool.ResourceUtil;

class ResourceReceiver extends BroadcastReceiver {
	
	/**
	 * Kept for the receiver's lifetime; the activity registers it in onCreate and unregisters it
	 * in onDestroy.
	 */
	private LSClassActivity activity;
	
	ResourceReceiver(LSClassActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("screen_new _resource_loaded".equals(action)
                || "screen_hot _resource_loaded".equals(action)
                || "screen_resource_loaded".equals(action)) {
            
        	// These actions must carry a value extra. A page for another type falls through this
        	// branch with no effect.
        	if (intent.getExtras().getString("value").equals(activity.resourceType)) {
        		// The error and offline layouts are hidden and the list is shown. The footer comes
        		// back, then is hidden again when nine or fewer items are loaded.
        		activity.webClosedLayout.setVisibility(View.GONE);
                activity.insideLayout.setVisibility(View.VISIBLE);
                activity.errorText.setVisibility(View.GONE);
                activity.resourceList.setVisibility(View.VISIBLE);
                activity.footerView.setVisibility(View.VISIBLE);
                activity.waitProgress.setVisibility(View.GONE);

                if (activity.getCurrentResources().size() <= 9) {
                    activity.footerView.setVisibility(View.GONE);
                }
                
                activity.refreshCount = 0;
                // No redraw while a finger is down; it is counted and message 2 retries it 3000 ms
                // later.
                if (activity.touchReleased) { 
                	activity.adapter.notifyDataSetChanged();
                } else {
                	activity.refreshCount++;
                	activity.handler.sendEmptyMessageDelayed(2, 3000);
                }
                
                // Clearing both flags lets the next scroll to the end request another page.
                activity.loadingMore = false;
                activity.requesting = false;
        	}
        } else if (action.equals("screen_web_socket_refresh")) {
            // A socket refresh shows the content and asks for the next page straight away.
            activity.insideLayout.setVisibility(View.VISIBLE);
            activity.webClosedLayout.setVisibility(View.GONE);
            activity.loadNextPage();
        } else if (action.equals("screen_resource_loaded")) {
            activity.refreshCount = 0;
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        } else if (action.equals("screen_s_preview_loaded")) {
            // A preview arrival redraws only when scrolling is idle, no request is running and no
            // finger is down; otherwise message 2 retries after 3000 ms.
            if (activity.scrollIdle && activity.requesting == false && activity.touchReleased==true) {
                activity.refreshCount = 0;
                if (activity.adapter != null) { 
                	activity.adapter.notifyDataSetChanged();
                }
            } else {
                activity.refreshCount++;
                Message msg = activity.handler.obtainMessage();
                msg.what = 2;
                activity.handler.sendMessageDelayed(msg, 3000);
            }
        } else if (action.equals("screen_resource_zip_loaded")) {
            activity.refreshCount = 0;
            if (activity.adapter != null) { 
            	activity.adapter.notifyDataSetChanged();
            }
        } else if (action.equals("screen_resource_deleted")) {
            activity.refreshCount = 0;
            if (activity.adapter != null) { 
            	activity.adapter.notifyDataSetChanged();
            }
        } else if ("screen_resource_nomore".equals(action)) {
        	if (intent.getExtras().getString("value").equals(activity.resourceType)) { 
        		try {
        			// requesting is cleared but loadingMore is not, so onScrollStateChanged
        			// requests no further page for this type. The footer is then removed and a
        			// long toast says that nothing more is available.
        			activity.requesting = false;
                    if (activity.adapter != null) { 
                    	activity.refreshCount = 0;
                    	activity.adapter.notifyDataSetChanged();
                    }
                    
                    activity.toaster.show(context,
                            activity.getResources().getString(
                            		ResourceUtil.getStringId(context, "toast_resource_hasnot_resource")),
                            Toast.LENGTH_LONG);
                    activity.resourceList.removeFooterView(activity.footerView);
                    activity.waitProgress.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        	}
        } else if ("screen_resource_type_change".equals(action)) {
            // key_id becomes the new type and key_name the new title; a broadcast carrying the
            // current type is ignored.
            String key_id = intent.getExtras().getString("key_id");
            String key_name= intent.getExtras().getString("key_name");
            if (!activity.resourceType.equals(key_id)) {
                activity.resourceType = key_id;

                TextView titleView = (TextView) activity.mainLayout.findViewById(ResourceUtil.getId(context, "class_text_title"));
                titleView.setText(key_name);

                // Removing the footer and removing all views may throw, and such failures are
                // ignored so the switch can go on.
                try {
                    activity.resourceList.removeFooterView(activity.footerView);
                } catch (Exception e) {
                }

                try {
                    activity.resourceList.removeAllViews();
                } catch (Exception e) {
                }
                if (ScreenSaverManager.getInstance(context).getResourcesByCategory(activity.resourceType) != null && ScreenSaverManager.getInstance(context).getResourcesByCategory(activity.resourceType).size() == 0) {
                    // The cached list is empty here, so the page is 1 + (0 - 1) / 18, which Java
                    // truncates to 1 + 0 = 1.
                    int page = 1 + (activity.getCurrentResources().size() - 1) / 18;
                    ScreenSaverManager.getInstance(context).loadCategoryPage(activity.resourceType, page, 18);
                }
                activity.adapter = new ResourceAdapter(context, activity.screenWidth, activity.screenHeight, ScreenSaverManager.getInstance(context).getResourcesByCategory(activity.resourceType));
                // The footer is added again before setAdapter, which older platform versions
                // require, and both flags are reset so paging starts fresh for the new category.
                activity.resourceList.addFooterView(activity.footerView);
                activity.resourceList.setAdapter(activity.adapter);
                activity.loadingMore = false;
                activity.requesting = false;
                // typePopup exists on category screens, which are the only screens registered for
                // this action.
                activity.typePopup.dismiss();
            }
        } else if ("server_err".equals(action)) {
            // A server error for this type replaces the content with the error text.
            if (intent.getStringExtra("value") != null && intent.getExtras().getString("value").equals(activity.resourceType)) {
                activity.webClosedLayout.setVisibility(View.GONE);
                activity.errorText.setVisibility(View.VISIBLE);
                activity.insideLayout.setVisibility(View.GONE);
            }
        } else if ("download_err".equals(action)) {
            if (intent.getStringExtra("value") != null && intent.getExtras().getString("value").equals(activity.resourceType)) {
                // If items are already shown, the footer's retry text appears; if none are, the
                // offline layout replaces the content.
                if (activity.adapter != null && activity.adapter.getCount() != 0) {
                    activity.loadFailText.setVisibility(View.VISIBLE);
                    activity.loadingView.setVisibility(View.GONE);
                } else {
                    activity.webClosedLayout.setVisibility(View.VISIBLE);
                    activity.insideLayout.setVisibility(View.GONE);
                    activity.errorText.setVisibility(View.GONE);
                }
            }
        }
    }
}
