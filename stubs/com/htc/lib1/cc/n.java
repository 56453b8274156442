package com.htc.lib1.cc;

/**
 * Stand-in for the HTC common-control style ids. The bubble animations map onto the framework's
 * dialog and toast animations.
 */
public final class n {
    public static final int HtcAnimation_PopupBubbleWindow = android.R.style.Animation_Toast;
    public static final int DropDownUpBottomEast = android.R.style.Animation_Dialog;
    public static final int DropDownUpBottomWest = android.R.style.Animation_Dialog;
    public static final int DropDownUpBottomCenter = android.R.style.Animation_Dialog;
    public static final int DropDownDownTopEast = android.R.style.Animation_Dialog;
    public static final int DropDownDownTopWest = android.R.style.Animation_Dialog;
    public static final int DropDownDownTopCenter = android.R.style.Animation_Dialog;
    public static final int DropDownLeft = android.R.style.Animation_Dialog;
    public static final int DropDownRight = android.R.style.Animation_Dialog;
}
