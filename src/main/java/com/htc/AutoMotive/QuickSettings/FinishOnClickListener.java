/*
 * Ends the QuickSettings activity through finish when clicked; QuickSettings sets it as the action
 * bar's back-up listener.
 */
package com.htc.AutoMotive.QuickSettings;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final QuickSettings owner;

    FinishOnClickListener(QuickSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();        
    }
}
