/*
 * Holds static allow-lists shared by every caller in the process: a package set seeded with fixed
 * names, a fixed activity-name set, a fixed set of process-type numbers, and two flags. The
 * package set can be emptied with clearAllowedProcesses and refilled with addAllowedProcess. Both
 * flags start false and change only through their setters.
 */
package com.htc.AutoMotive.util;

import android.content.Context;

import com.htc.AutoMotive.carousel.DebugLog;

import java.util.HashSet;

public class ProcessWhiteList {

    /**
     * Seeded by the static block; after clearAllowedProcesses the seeds are not restored until the
     * class is loaded again in a new process.
     */
    private static final HashSet<String> allowedPackages = new HashSet<String>();
    private static final HashSet<String> activityWhiteList = new HashSet<String>();
    /**
     * Read only by isAllowedProcessType; it holds 0, 2 and 4 and is private, so nothing here
     * changes it after the static block.
     */
    private static final HashSet<Integer> allowedProcessTypes = new HashSet<Integer>();
    private static boolean dynamicWhiteListEnabled = false;
    private static final String TAG = ProcessWhiteList.class.getSimpleName();
    static {
        
        allowedPackages.add("com.google.android.apps.maps");
        allowedPackages.add("com.htc.AutoMotive.Traffic");
        allowedPackages.add("com.htc.laputa");
        allowedPackages.add("com.autonavi.xmgd.navigator.phone.HTC_android");
        allowedPackages.add("com.ndrive.mi9");
        allowedPackages.add("com.autonavi.minimap.carmode");
        allowedPackages.add("com.android.phone");
        allowedPackages.add("com.android.htcdialer");
        allowedPackages.add("com.htc.htcdialer");
        allowedPackages.add("com.htc.HTCSpeaker");
        allowedPackages.add("com.android.settings");
        
        activityWhiteList.add("com.htc.AutoMotive.carousel.MainActivity");
        activityWhiteList.add("com.htc.AutoMotive.carousel.NotificationActivityEx");
        activityWhiteList.add("com.htc.AutoMotive.carousel.NotificationListActivity");
        activityWhiteList.add("com.htc.AutoMotive.QuickSettings.QuickSettings");
        activityWhiteList.add("com.htc.AutoMotive.carousel.EmergencyModeActivity");
        activityWhiteList.add("com.htc.AutoMotive.TTS.TTSActivity");

        allowedProcessTypes.add(2);
        allowedProcessTypes.add(0);
        allowedProcessTypes.add(4);
    }

	private static boolean enabled = false;

	
	/**
	 * Clears only the package set; the activity list, the process types and both flags are
	 * untouched.
	 */
	public static void clearAllowedProcesses() {
	    DebugLog.debug(TAG, "clearAllowedProcessList");
	    allowedPackages.clear();
	}
	
	public static void addAllowedProcess(String packageName) {
	    if(null != allowedPackages) {
	        if(allowedPackages.contains(packageName)) allowedPackages.remove(packageName);
	        allowedPackages.add(packageName);
	    }
	}

    public static void setEnabled(boolean isEnabled) {
    	enabled = isEnabled;
    }

    public static boolean isEnabled(Context context) {
    	return enabled;
    }
    
    public static boolean isAllowedProcessType(Integer processType) {
    	
    	return allowedProcessTypes.contains(processType);
    	
    }
    
    public static void setDynamicWhiteList(boolean enable) {
        DebugLog.debug(TAG, "setDynamicWhiteList enable = " + enable);
        dynamicWhiteListEnabled = enable;
    }
      
    public static boolean isDynamicWhiteList() {
        return dynamicWhiteListEnabled;
    }
    
    public static boolean isAllowedProcess(String packageName){
    	// Exact, case-sensitive string match; a seeded package removed by clearAllowedProcesses
    	// returns false until it is added again.
    	DebugLog.debug(TAG, "sAllowedProcess = " + allowedPackages.size() + " packageName =" + packageName);
    	return allowedPackages.contains(packageName);
    }
    
}
