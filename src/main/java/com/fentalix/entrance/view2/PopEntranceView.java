/*
 * Entrance view that, during construction, asks DaEngine to show its banner inside this layout.
 */
package com.fentalix.entrance.view2;

import android.content.Context;

import com.fentalix.da.wrapper.DaEngine;

public final class PopEntranceView extends BaseEntranceView{
	
	 public PopEntranceView(Context context) {
		 super(context);
	 }

	 @Override
	 protected final void initView(Context context) {
		 DaEngine engine = DaEngine.getInstance(context);
		 engine.showBanner(context, this);
	 }

}
