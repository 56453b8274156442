/*
 * A deprecated list separator that runs the DragController context calls in each of its five
 * constructors. It then gives its first child the framework title id, so lookups by
 * android.R.id.title reach that text view.
 */
package com.htc.lib1.cc.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.htc.lib1.cc.util.DragController;
import com.htc.lib1.cc.widget.HtcListItemSeparator;

@Deprecated
public class DontUsePreferenceSeparator extends HtcListItemSeparator
{
    /**
     * Every constructor keeps the same order: the superclass constructor, both DragController
     * calls, then init. init reads the child views present after super returns.
     */
    public DontUsePreferenceSeparator(Context context){ 
        super(context);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }  
  
    public DontUsePreferenceSeparator(Context context, int theme){
        super(context, theme);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }  

    public DontUsePreferenceSeparator(Context context, int layout, int theme){
        super(context, layout, theme);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }  

    public DontUsePreferenceSeparator(Context context, AttributeSet attrs){
        super(context, attrs);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }  

    public DontUsePreferenceSeparator(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }  

    // Gives the child text view the framework title id.
    private void init(){
        // The title is taken by position, index 0. If the separator has no children, the null
        // check skips the rename.
        TextView textview = (TextView)getChildAt(0);
        if(null != textview){
            textview.setId(android.R.id.title);
        }
    }
}
