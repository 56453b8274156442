/*
 * Runs the activity's UI work for integer message codes: page stepping during a drag, shortcut
 * moves and removals, the scroll demo, and session and driving-mode changes. Each case reads or
 * changes fields on the activity, and currentPage and autoModeActive are static fields on
 * MainActivity. Its 9798, 9799 and 9800 cases match the messages that CommonApiServiceConnection,
 * RemoteDisplayCallback and DriveModeCallback send to activity.mainHandler. Codes with no case go
 * to the base Handler.
 */
package com.htc.AutoMotive.carousel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;
import com.htc.AutoMotive.shortcut.HomeShortcutControl;
import com.htc.AutoMotive.shortcut.ShortcutItem;
import com.htc.AutoMotive.view.DragObject;

class CarHandler extends Handler {
	
	final MainActivity activity;
	
	CarHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
    	int what = msg.what;
    	Log.d("CarMainActivity", "mHandler what = " + what);
    	switch (what) {
    		// Steps one page back and sends itself again after 1000 ms, so it keeps stepping while
    		// currentPage is above 0. Unlike 9793, it does not check a drag state before
    		// repeating.
    		case 9792:
    			if (MainActivity.currentPage > 0) {
    				activity.shortcutManager.applyPageScale(MainActivity.currentPage - 1);
    				activity.pageViewPager.setCurrentItem(MainActivity.currentPage - 1);
    				sendEmptyMessageDelayed(9792, 1000L);
    			}
    			break;
    			
    		case 9793:
    			// The last valid index is pageCount - 1. For example, with pageCount 3 and
    			// currentPage 2 nothing moves and nothing is re-sent.
    			if (MainActivity.currentPage < HomeShortcutControl.pageCount - 1) {
    				activity.shortcutManager.applyPageScale(MainActivity.currentPage + 1);
    				activity.pageViewPager.setCurrentItem(MainActivity.currentPage + 1);
    				// The forward step repeats every 1000 ms only while the down drag button still
    				// reports a drag inside it.
    				boolean isDragHovered = activity.downDragButton.isDragEntered();
    				if (isDragHovered) {
    					sendEmptyMessageDelayed(9793, 1000L);
    				}
    			}
    			break;
    			
    		case 9794:
    			// arg1 holds the drag index and arg2 the drop index. A message without an object
    			// is ignored.
    			if (msg.obj != null) {
        			Log.d("CarMainActivity", "mHandler drag item index = " + msg.arg1);
        			Log.d("CarMainActivity", "mHandler drop item index = " + msg.arg2);
        			DragObject dragObj = (DragObject) msg.obj;
        			// When dragItemIndex is not -1 it is overwritten with dropItemIndex before the
        			// move, so moveShortcut sees the drop position as the drag item.
        			if (dragObj.dragItemIndex != -1) {
        				dragObj.dragItemIndex = dragObj.dropItemIndex;
        			}
        			activity.shortcutManager.moveShortcut(msg.arg1, msg.arg2, dragObj);
    			}
    			break;
    			
    		case 9795:
    			if (msg.obj != null) {
        			Log.d("CarMainActivity", "mHandler drag item index = " + msg.arg1);
        			Log.d("CarMainActivity", "mHandler drop item index = " + msg.arg2);
        			ShortcutItem shortcutItem = (ShortcutItem) msg.obj;
        			activity.shortcutManager.sendMoveMessage(msg.arg1, msg.arg2, shortcutItem);
    			}
    			break;
    			
    		case 9789:
    			Bundle data = msg.getData();
    			activity.shortcutManager.handleRemoveResult(data);
    			break;
    			
    		case 9791:
    			// The preference defaults to true, so when it was never saved no demo starts. The
    			// demo also needs the disclaimer hidden and firstLaunch false.
    			boolean showDisclaimer = PreferenceHelper.getInstance(activity)
    			        .getBoolean("show_disclaimer", true);
    			if (!showDisclaimer && !activity.disclaimerShowing && !activity.firstLaunch) {
    				activity.startScrollDemo();
    			}
    			break;
    			
    		case 9798:
            	if (activity.mirrorLinkConnectionManager == null) {
            		Log.d("CarMainActivity", "mConnectionManager = null");
            	} else {
            		try {
            			// On RemoteException the catch only prints the trace, so autoModeActive
            			// keeps its previous value.
            			boolean autoMode = activity.mirrorLinkConnectionManager.isMirrorLinkSessionEstablished();
                		MainActivity.autoModeActive = autoMode;
                		if (autoMode) {
                			int currentOrientation = activity.getResources().getConfiguration().orientation;
                			// The masthead is rescaled only in landscape. In portrait the session
                			// flag is stored and nothing else changes.
                			if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                				Log.d("CarMainActivity", " Weather Clock Scale Ratio = " + activity.mastheadScale);
                				activity.mastheadView.setMastheadScale(activity.mastheadScale, 4);
                			}
                		}
            		} catch (RemoteException e) {
            			e.printStackTrace();
            		}
            	}
    			break;
    			
    		case 9799:
    			// arg1 is 1 when the session is up and 0 when it is down. Down turns driving mode
    			// off, and up rescales the masthead in landscape.
    			boolean driveModeChanged = msg.arg1 == 1 ? true : false;
            	if (!driveModeChanged) {
            		Log.d("CarMainActivity", " Mirrorlink disconnect disable dirving mode");
            		activity.setDrivingModeEnabled(false);
            	} else {
            		int currentOrientation = activity.getResources().getConfiguration().orientation;
        			if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
        				Log.d("CarMainActivity", " Weather Clock Scale Ratio = " + activity.mastheadScale);
        				activity.mastheadView.setMastheadScale(activity.mastheadScale, 4);
        			}
            	}
    			break;
    			
    		case 9800:
    			boolean driveModeOn = msg.arg1 == 1 ? true : false;
    			activity.setDrivingModeEnabled(driveModeOn);
    			break;
            
    		default:
    			super.handleMessage(msg);
    			break;
        }
    }
}
