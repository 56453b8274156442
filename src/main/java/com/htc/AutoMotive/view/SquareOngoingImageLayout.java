/*
 * Sizes itself as a square whose side is the height from the parent's measure spec, ignoring the
 * width spec. Every child is measured as a square of the padded height and stretched over the
 * padded interior.
 */
package com.htc.AutoMotive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SquareOngoingImageLayout extends ViewGroup {
    public SquareOngoingImageLayout(Context context) {
        this(context, null);
    }
    public SquareOngoingImageLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    public SquareOngoingImageLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        
        final int count = getChildCount();
        // lay out each child to fill the available space
        for (int i=0;i<count;i++){
            View cv  = getChildAt(i);
            // The laid-out box is square only when the left and right padding add up to the same
            // as the top and bottom padding, since the view's width equals its height.
            cv.layout(getPaddingLeft(), getPaddingTop(), (r-l)-getPaddingRight(),
                    (b-t)-getPaddingBottom());    
        }
    }
    @Override
    protected void onMeasure(int widthMSpec, int heightMSpec) {
        
        // With height 120 and 10 px of top and bottom padding, each child is measured exactly 100
        // by 100 and the view is 120 by 120.
        int newMSpec = MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMSpec)-getPaddingTop()-getPaddingBottom(), 
                MeasureSpec.EXACTLY);
        
        final int count = getChildCount();
        // measure each child as a square of the available height
        for (int i=0;i<count;i++){
            View cv  = getChildAt(i);
            cv.measure(newMSpec, newMSpec);
        }
        // A square of the given height.
        setMeasuredDimension(MeasureSpec.getSize(heightMSpec), MeasureSpec.getSize(heightMSpec));
    }
    
}
