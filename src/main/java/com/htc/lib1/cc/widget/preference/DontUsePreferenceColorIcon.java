/*
 * A deprecated color-icon list item that runs the DragController context calls in each
 * constructor. It then gives its icon child the framework icon id, so lookups by android.R.id.icon
 * reach it.
 */
package com.htc.lib1.cc.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.htc.lib1.cc.util.DragController;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;

@Deprecated
public class DontUsePreferenceColorIcon extends HtcListItemColorIcon
{
    public DontUsePreferenceColorIcon(Context context){ 
        super(context);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }  
  
    public DontUsePreferenceColorIcon(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }  
  
    public DontUsePreferenceColorIcon(Context context, AttributeSet attrs){
        super(context, attrs);
        DragController.checkContext(context);
        DragController.prepareContext(context);
        init();
    }  

    // Gives the child image view the framework icon id.
    private void init(){
        // The icon is taken by position at index 1, so it only works while that child is there.
        // When it is absent, the id is left alone.
        ImageView imageview = (ImageView)getChildAt(1);
        if(null != imageview){
            imageview.setId(android.R.id.icon);
        }
    }
}
