/*
 * LinearLayout base whose constructor calls initView, so each subclass fills itself during
 * construction, before its own field initializers run.
 */
package com.fentalix.entrance.view2;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseEntranceView extends LinearLayout{

	public BaseEntranceView(Context context) {
		super(context);
		initView(context);
	}
	
	protected abstract void initView(Context context);

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
