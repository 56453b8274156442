package com.htc.AutoMotive.carousel;

import com.htc.lib1.cc.widget.HtcIconButton;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;

/**
 * The views of one notification list row and the key and kind of the item it shows.
 */
class ListItemHolder {
	HtcListItem2LineText titleView;
	HtcIconButton actionButton;
	HtcListItemColorIcon iconView;
	String label;
	NotificationType type;
}
