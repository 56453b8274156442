/*
 * Starts this package's MainActivity by explicit class name and finishes at once, so this activity
 * never stays on screen.
 */
package com.htc.AutoMotive.carousel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LockHomeActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LockHomeActivity","Create fake home and relaunch car home");
        Intent i = new Intent();
        i.setClassName("com.htc.AutoMotive", "com.htc.AutoMotive.carousel.MainActivity");
        startActivity(i);
        finish();
    }
}
