/*
 * A deprecated two-line list item that runs the DragController context calls when it is built. It
 * then renames its text children with framework ids, so lookups by android.R.id.title and
 * android.R.id.summary reach them.
 */
package com.htc.lib1.cc.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.htc.lib1.cc.util.DragController;
import com.htc.lib1.cc.widget.HtcListItem2LineText;

@Deprecated
public class DontUsePreference2LineText extends HtcListItem2LineText {
    /**
     * Every constructor keeps the same order: the superclass constructor, both DragController
     * calls, then init. init must come last because it reads the child views that exist by then.
     */
    public DontUsePreference2LineText(Context context) {
        super(context);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }
  
    public DontUsePreference2LineText(Context context, int footerBackgroundResId){
        super(context, footerBackgroundResId);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }
  
    public DontUsePreference2LineText(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }
  
    public DontUsePreference2LineText(Context context, AttributeSet attrs){
        super(context, attrs);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }
  
    // Gives the child text views the framework title and summary ids.
    private void init(){
        // Children are picked by position, so the title must stay at index 1 and the summary at
        // index 2. A missing child is skipped by the null checks.
        TextView textviewTitle = (TextView)getChildAt(1);
        if(null != textviewTitle){
            textviewTitle.setId(android.R.id.title);
        }
        TextView textviewSummary = (TextView)getChildAt(2);
        if(null != textviewSummary){
            textviewSummary.setId(android.R.id.summary);
        }
    }
}
