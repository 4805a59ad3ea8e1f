package com.fentalix.entrance.view2;

import android.content.Context;

import com.fentalix.da.wrapper.DaEngine;

public final class BannerEntranceView extends BaseEntranceView{
	
	 public BannerEntranceView(Context context) {
		 super(context);
	 }

	 @Override
	 protected final void initView(Context context) {
		 DaEngine engine = DaEngine.getInstance(context);
		 // Runs during construction and adds the engine's getQuitAdView view as this layout's
		 // child.
		 addView(engine.getQuitAdView(context));
	 }

}
