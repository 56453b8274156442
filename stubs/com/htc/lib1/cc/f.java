package com.htc.lib1.cc;

import com.htc.AutoMotive.R;

/** Stand-in for the HTC common-control dimension ids, mapped onto the app's own dimensions. */
public final class f {
    public static final int bubble_vertical_offset = R.dimen.bubble_vertical_offset;
    public static final int bubble_herizontal_offset = R.dimen.bubble_herizontal_offset;
    public static final int bubble_land_vertical_offset = R.dimen.bubble_land_vertical_offset;
    public static final int bubble_land_herizontal_offset = R.dimen.bubble_land_herizontal_offset;
    public static final int margin_m = R.dimen.margin_m;
    public static final int margin_s = R.dimen.margin_s;
    public static final int htc_footer_width = R.dimen.htc_footer_width;
    public static final int triangle_edge_limit = R.dimen.triangle_edge_limit;
}
