package com.htc.AutoMotive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Only the attribute-set constructor blocks focus; a view built in code with the single-argument
 * constructor keeps the default focus behaviour.
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Keep this scroll view and its descendants from taking focus (avoids the focus outline)
        setFocusable(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public CustomScrollView(Context context) {
        super(context);
    }

}
