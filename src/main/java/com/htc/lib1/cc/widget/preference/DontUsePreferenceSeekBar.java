/*
 * A deprecated seek bar that runs the DragController context calls in each constructor. Afterward
 * it renames its inner SeekBar, found through Ids.seekbar, to the platform "seekbar" id.
 */
package com.htc.lib1.cc.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.htc.lib1.cc.Ids;
import com.htc.lib1.cc.util.DragController;
import com.htc.lib1.cc.widget.HtcSeekBar;

@Deprecated
public class DontUsePreferenceSeekBar extends HtcSeekBar {

	public DontUsePreferenceSeekBar(Context context) {
		super(context);
		DragController.checkContext(context);
		DragController.prepareContext(context);
		init();
	}
	public DontUsePreferenceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		DragController.checkContext(context);
		DragController.prepareContext(context);
		init();
	}
	public DontUsePreferenceSeekBar(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		DragController.checkContext(context);
		DragController.prepareContext(context);
		init();
	}
	// Gives the seek bar the framework "seekbar" id when the platform defines one.
	private void init(){
		SeekBar seekbar = (SeekBar) this.findViewById(Ids.seekbar);
		String idstr = "seekbar";
		// getIdentifier looks the id up by name in the android package and returns 0 when there is
		// no such id. In that case the inner view keeps Ids.seekbar.
		int platformId = getResources().getIdentifier(idstr, "id", "android");
		if(0 != platformId){
			seekbar.setId(platformId);
		}
	}
}
