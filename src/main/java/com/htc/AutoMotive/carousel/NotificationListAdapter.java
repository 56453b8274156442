/*
 * Adapter that renders notification items as list rows, inflating each row once and reusing it
 * through a ListItemHolder kept in the view tag. Each row gets an icon and two text lines chosen
 * by the item's type, plus a cancel button wired to the activity's shared clickListener. The item
 * is stored as tag on the button, text and icon, which is how the close listener finds what to
 * remove. A null list shows as zero rows.
 */
package com.htc.AutoMotive.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.AutoMotive.R;
import com.htc.lib1.cc.widget.HtcIconButton;
import com.htc.lib1.cc.widget.HtcListItem;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;
import com.htc.lib1.cc.widget.IHtcListItemAutoMotiveControl;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The caller's list itself is held, so changes made to it show on the next getView.
	 */
	private ArrayList<NotificationItem> items;//all items
	private final Context context;
	private NotificationListActivity activity = null;
        /**
         * Switches the row and each direct child that supports it into auto motive mode; deeper
         * descendants are not visited.
         */
        private void enableAutoMotiveMode(HtcListItem item) {
		item.setAutoMotiveMode(true);
		final int childCount = item.getChildCount();
		for (int j = 0; j < childCount; ++j) {
			View child = item.getChildAt(j);
			if ((child instanceof IHtcListItemAutoMotiveControl)) {
				IHtcListItemAutoMotiveControl autoMotiveChild = (IHtcListItemAutoMotiveControl) child;
				autoMotiveChild.setAutoMotiveMode(true);
			}
		}
	}

	public NotificationListAdapter(Context context,ArrayList<NotificationItem> items,
			NotificationListActivity activity) {
		this.context = context;
		this.items = items;
		this.activity = activity;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	public void setItems(ArrayList<NotificationItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		if (items != null)
			return items.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null)
			return items.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view;
		ListItemHolder holder;
		// Unlike getCount, this reads items without a null check; the list asks only for positions
		// below getCount.
		NotificationItem item = items.get(pos);

		// A recycled view is reused only if it is a list item row; its holder was set when it was
		// inflated below.
		if (convertView != null && convertView instanceof HtcListItem) {
			view = convertView;
			holder = (ListItemHolder) view.getTag();
		} else {
		   
			// attachToRoot is false because the ListView attaches the row itself.
			view = inflater.inflate(R.layout.specific_notification_list_item,
					parent, false);
			HtcListItem itemLayout = (HtcListItem) view;
			itemLayout.setFirstComponentAlign(true);
                        enableAutoMotiveMode(itemLayout);
			holder = new ListItemHolder();
			holder.titleView = (HtcListItem2LineText) view
					.findViewById(R.id.list_item_text);
			holder.actionButton = (HtcIconButton) view
					.findViewById(R.id.list_item_deleteBtn);
			holder.iconView = (HtcListItemColorIcon) view
					.findViewById(R.id.list_item_color);

			view.setTag(holder);
                        
		}

		if (item != null) {
			// A recycled row starts blank, so a missing part shows none of an older item's text.
			holder.titleView.setPrimaryText("");
			holder.titleView.setSecondaryText("");
			if (item.getType() == NotificationType.EN_MISSCALL) {
				holder.iconView
						.setColorIconImageResource(R.drawable.icon_launcher_call_history);

				if (item.getContent() != null) {

					// The primary text is set only when both name and body exist; otherwise it
					// stays blank.
					if (item.getContent().name != null && item.getBody() != null)
						holder.titleView.setPrimaryText(item.getContent().name
								+ " @ " + item.getBody());
					// A number failing isValidNumber is hidden by leaving the second line blank.
					if (item.getContent().number != null) {
						if (activity.isValidNumber(item.getContent().number)) {
							holder.titleView
									.setSecondaryText(item.getContent().number);
						} else {
							holder.titleView.setSecondaryText("");
						}
					}

				}

			} else if (item.getType() == NotificationType.EN_SMS) {
				holder.iconView
						.setColorIconImageResource(R.drawable.icon_launcher_messages);
				if (item.getContent() != null) {

					if (item.getContent().name != null && item.getBody() != null)
						holder.titleView.setPrimaryText(item.getContent().name
								+ " @ " + item.getBody());
				}
				// For SMS the second line shows the sender, whether or not content exists.
				if (item.getSender() != null) {
					holder.titleView.setSecondaryText(item.getSender());
				}
			} else if (item.getType() == NotificationType.EN_VOICEMAIL) {
				holder.iconView
						.setColorIconImageResource(R.drawable.icon_launcher_voice_message);
				if (item.getContent() != null) {

					if (item.getContent().name != null && item.getBody() != null)
						holder.titleView.setPrimaryText(item.getContent().name
								+ " @ " + item.getBody());
				}
				if (item.getSender() != null) {
					holder.titleView.setSecondaryText(item.getSender());
				}
			} else if (item.getType() == NotificationType.EN_BATTERY) {
				holder.iconView
						.setColorIconImageResource(R.drawable.icon_launcher_low_battery);
				// Low battery rows show the time as the first line instead of name and body.
				if (item.getTime() != null) {
					holder.titleView.setPrimaryText(item.getTime());
				}
				if (item.getSender() != null) {
					holder.titleView.setSecondaryText(item.getSender());
				}
			}

			// Low battery rows have no divider, also when they reuse another row.
			((HtcListItem) view).setVerticalDividerEnabled(item.getType() != NotificationType.EN_BATTERY);

			holder.label = item.getKey();
			holder.type = item.getType();
			holder.actionButton.setIconResource(R.drawable.icon_btn_cancel_dark_l);
			// All rows share one listener taken from the activity.
			holder.actionButton.setOnClickListener(activity.clickListener);
			// Keep the button from taking focus away from the list item
			holder.actionButton.setFocusable(false);

			// The close listener reads this tag to know which item the button belongs to; because
			// rows are reused, it is set again on every bind.
			holder.actionButton.setTag(item);
			holder.titleView.setTag(item);
			holder.iconView.setTag(item);
		}

		return view;

	}
}
