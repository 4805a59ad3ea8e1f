/*
 * Handles a click on one radio button in SetHomeDialog's list: it checks that button, records its
 * id as the dialog's selection and unchecks the button in every other row. It reads and writes the
 * dialog's package-private radioGroup and selectedIndex directly.
 */
package com.fentalix.screensaver.view.content.settings;

import android.view.View;
import android.widget.LinearLayout;

import com.fentalix.view.tools.settings.view.SettingRadioButton;

final class HomeRadioClickListener implements View.OnClickListener {

	
	private final SettingRadioButton radioItem;
	private SetHomeDialog dialog;
	
	HomeRadioClickListener(SetHomeDialog dialog, SettingRadioButton radioItem) {
		this.dialog=dialog;
		this.radioItem = radioItem;
	}
	
	

	@Override
	public final void onClick(View v) {
		radioItem.setChecked(true);
		// Button ids are set by SetHomeDialog to the launcher's index in its resolveInfos list, so
		// selectedIndex maps straight back to that list.
		dialog.selectedIndex = radioItem.getId();
		for(int i=0;i<dialog.radioGroup.getChildCount();i++){
			// Assumes each child of radioGroup is a row LinearLayout whose first child is the
			// SettingRadioButton; any other layout would fail this cast.
			if(((LinearLayout) dialog.radioGroup.getChildAt(i)).getChildAt(0).getId()!=radioItem.getId()){
				((SettingRadioButton) ((LinearLayout) dialog.radioGroup.getChildAt(i)).getChildAt(0))
						.setChecked(false);}
		}
		
	}

}
