/*
 * Shows warning dialog 1241 on any click, creating it once into owner.carouselHost, which
 * ShortcutClickListener also fills and shows, so the first creator's dialog is reused.
 */
package com.htc.AutoMotive.view;

import android.view.View;

import com.htc.AutoMotive.carousel.WarningDialogFragment;

class DrivingClickListener implements View.OnClickListener {
    final ShortcutItemLayout owner;

    DrivingClickListener(ShortcutItemLayout layout) {
        this.owner = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.carouselHost == null) {
            this.owner.carouselHost = WarningDialogFragment.newInstance(1241);
        }
        this.owner.carouselHost.show(this.owner.activity.getFragmentManager(), "driving");
    }
}
