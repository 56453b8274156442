/*
 * Shows the panel's focus overlay while the panel holds focus and hides it otherwise, so keyboard
 * or dial navigation shows which item is selected.
 */
package com.htc.AutoMotive.ongoing;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    final HomeOngoingControl owner;

    FocusChangeListener(HomeOngoingControl owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            owner.focusedOverlay.setVisibility(View.VISIBLE);
        } else {
            owner.focusedOverlay.setVisibility(View.INVISIBLE);
        }
    }


}
