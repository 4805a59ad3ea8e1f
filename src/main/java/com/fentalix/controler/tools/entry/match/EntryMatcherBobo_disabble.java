package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.graphics.Bitmap;

import com.fentalix.AdInfo;
import com.fentalix.AppConnect;

import java.util.List;

public class EntryMatcherBobo_disabble extends DefaultEntryMatcher {



	@Override
	public synchronized void match(Entry entry, boolean offline) {

		try {
			String adId = entry.getIntent().getStringExtra("ad_id");

			if (adId == null) {
				AdInfo adInfo = AppConnect.getInstance(mContext).getAdInfo();
				if (adInfo != null) {
					Bitmap image = adInfo.getAdIcon();
					entry.getIntent().putExtra("ad_id", adInfo.getAdId());
					saveBitmap(entry, image, adInfo.getAdId());
				} else {
					entry.setStatus(Entry.STATUS_CLOSE);
				}

			} else {
				List<AdInfo> infos = AppConnect.getInstance(mContext).getAdInfoList();
				for (AdInfo info : infos) {

					if (adId.equals(info.getAdId())) {
						Bitmap image = info.getAdIcon();
						saveBitmap(entry, image, info.getAdId());

					}

				}
			}

		} catch (Exception e) {
			entry.setStatus(Entry.STATUS_CLOSE);

		}
	
	}

	public EntryMatcherBobo_disabble(Context context) {
		super(context);
	}

	@Override
	public void toDo(Context context, Entry entry) {

		try {
			String adId = entry.getIntent().getStringExtra("ad_id");
			if (adId != null) {
				AppConnect.getInstance(mContext).clickAd(mContext, adId);
			}
		} catch (Exception e) {
		}
	}


}
