/*
 * Opens the ongoing panel's second layer when the panel is clicked, as long as its activity is
 * still alive.
 */
package com.htc.AutoMotive.ongoing;

import android.view.View;

class ClickListener implements View.OnClickListener {

    final HomeOngoingControl owner;

    ClickListener(HomeOngoingControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored before an activity is attached or once it is finishing, so no intent
        // starts from a dying screen.
        if (((owner.activity != null) && !owner.activity.isFinishing())) {
            owner.launchSecondLayer();
        }
    }
}
