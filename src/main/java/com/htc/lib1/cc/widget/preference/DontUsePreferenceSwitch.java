/*
 * A deprecated switch that runs the DragController context calls in both constructors. It then
 * renames its inner view, found through Ids.switchWidget, to the platform "switchWidget" id.
 */
package com.htc.lib1.cc.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.htc.lib1.cc.Ids;
import com.htc.lib1.cc.util.DragController;
import com.htc.lib1.cc.widget.HtcSwitch;

@Deprecated
public class DontUsePreferenceSwitch extends HtcSwitch {

	public DontUsePreferenceSwitch(Context context) {
		super(context);
		DragController.checkContext(context);
		DragController.prepareContext(context);
		init();
	}

	public DontUsePreferenceSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		DragController.checkContext(context);
		DragController.prepareContext(context);
		init();
	}
	
	// Gives the switch view the framework "switchWidget" id when the platform defines one.
	private void init(){
		View view = this.findViewById(Ids.switchWidget);
		String id = "switchWidget";
		// A result of 0 means the android package defines no id by that name, and the view then
		// keeps Ids.switchWidget.
		int d = getResources().getIdentifier(id, "id", "android");
		if(0 != d){
			view.setId(d);
		}
	}
	

}
