/*
 * Handles a click anywhere on a launcher row in SetHomeDialog: it checks the row's radio button,
 * stores the row id as the selection and unchecks the buttons in all other rows. It works on the
 * dialog's shared radioGroup and selectedIndex fields.
 */
package com.fentalix.screensaver.view.content.settings;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.view.tools.settings.view.SettingRadioButton;

final class HomeRowClickListener implements View.OnClickListener {

	private final LinearLayout layout;
	private SetHomeDialog dialog;
	
	HomeRowClickListener(SetHomeDialog dialog, LinearLayout layout) {
		this.dialog=dialog;
		this.layout=layout;
	}

	@Override
	public final void onClick(View v) {
		// The radio button is always added as a row's first child, so index 0 is read here.
		SettingRadioButton radioButton=(SettingRadioButton)layout.getChildAt(0);  
		radioButton.setChecked(true);
		// The row id equals its radio button's id, since SetHomeDialog gives both the same
		// resolveInfos index, so either listener leaves the same selectedIndex.
		dialog.selectedIndex = layout.getId();
		for(int i=0;i<dialog.radioGroup.getChildCount();i++){
			if(dialog.radioGroup.getChildAt(i).getId()!=layout.getId()){
				((SettingRadioButton) ((LinearLayout) dialog.radioGroup.getChildAt(i)).getChildAt(0))
						.setChecked(false);}
		}
			
	}
}
