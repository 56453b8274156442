/*
 * Extends the list view so that key presses the base list does not handle are passed to
 * RotaryKeyHelper.handleKey, for both key-down and key-up.
 */
package com.htc.AutoMotive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.htc.lib1.cc.widget.HtcListView;

import a.a.a.a.RotaryKeyHelper;

public class RotaryHtcListView extends HtcListView {

    public RotaryHtcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotaryHtcListView(Context context) {
        super(context);
    }

    // Keys the list itself does not consume fall through to rotary handling
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because || short-circuits, the helper runs only when the list returns false, and this
        // view is passed as its target.
        return super.onKeyDown(keyCode, event) || RotaryKeyHelper.handleKey(keyCode, event, this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up follows the same order, so the helper sees an up event only when the list ignored
        // it.
        return super.onKeyUp(keyCode, event) || RotaryKeyHelper.handleKey(keyCode, event, this);
    }

}
