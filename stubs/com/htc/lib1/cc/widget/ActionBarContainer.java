package com.htc.lib1.cc.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the HTC action bar: a row with a back arrow, the centre views and a progress
 * spinner. The arrow shows once back-up is enabled and calls its click listener.
 */
public class ActionBarContainer extends LinearLayout {
    private final ImageView backUp;
    private final FrameLayout center;
    private final ProgressBar progress;

    public ActionBarContainer(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backUp = new ImageView(context);
        backUp.setImageResource(android.R.drawable.ic_menu_revert);
        backUp.setVisibility(GONE);
        center = new FrameLayout(context);
        progress = new ProgressBar(context);
        addView(backUp);
        addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(progress);
    }

    public void setSupportMode(int mode) {
        // One layout serves every mode here.
    }

    public void addCenterView(View view) {
        center.addView(view);
    }

    public void setProgressVisibility(int visibility) {
        progress.setVisibility(visibility);
    }

    public void setBackUpEnabled(boolean enabled) {
        backUp.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setBackUpOnClickListener(View.OnClickListener listener) {
        backUp.setOnClickListener(listener);
    }
}
