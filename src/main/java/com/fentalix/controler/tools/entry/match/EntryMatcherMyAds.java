package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.ads.MyEntryAd;
import com.fentalix.entrance.view.EntranceDaActivity;

public class EntryMatcherMyAds extends DefaultEntryMatcher{

	public EntryMatcherMyAds(Context context) {
		super(context);
	}
	@Override
	public void toDo(final Context context, Entry entry) {

		Intent intent = new Intent(mContext, EntranceDaActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		MyEntryAd myEntryAd = MyEntryAd.getInstance(mContext);

		String adId = entry.getIntent().getStringExtra("ad_id");
		String adType = entry.getIntent().getStringExtra("show_type");
		
		myEntryAd.show(adId, adType == null || "".equals(adType.trim())? "activity" : adType);
		DataCollector.getInstance(mContext).collect("ggtj", adId+"_ggxq");
	}
}
