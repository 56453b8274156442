/*
 * Builds one page per notification for the notification screen's pager. setNotifications keeps a
 * shallow copy of the list, so the pages follow the list as of the last call even after the
 * activity removes items from its own list. instantiateItem inflates the page layout, fills the
 * photo, texts and buttons according to the item's type, and tags both buttons with the item so
 * the shared click listeners know which notification was acted on. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt on each data-set change.
 */
package com.htc.AutoMotive.carousel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.view.PressScaleHelper;

import java.util.ArrayList;

class NotificationPagerAdapter extends android.support.v4.view.PagerAdapter
{
	final NotificationActivityEx activity;
	
	/**
	 * These view fields are overwritten by each instantiateItem call, so they refer only to the
	 * page built most recently.
	 */
	private TextView        subjectText;
	private TextView        infoText;
	private TextView        detailText;
	private ImageView       fromIcon;

    private View photoMask;
    private ImageView       lowResPhoto;
	private ArrayList<NotificationItem> notifications = null;
	
	/**
	 * One listener per side is shared by every page; each finds its item through the clicked
	 * button's tag.
	 */
	private View.OnClickListener rightClickListener = new RightClickListener(this);
	private View.OnClickListener leftClickListener = new LeftClickListener(this);
	
	private final Context context;
    private final LayoutInflater inflater;
	/**
	 * Layout inflated for every page; it must contain all the view ids looked up in
	 * instantiateItem.
	 */
	private int layoutResId;

	private TextView  leftButtonText, rightButtonText;
	
	

	public NotificationPagerAdapter(NotificationActivityEx activity, Context context, int layoutResId)
	{
		this.activity = activity;
		this.context = context;
		this.layoutResId = layoutResId;
		this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}
	 
	/**
	 * Tints the indicator inside buttonLayer with the overlay color and lets
	 * FocusIndicatorListener show or hide it as the button gains or loses focus.
	 */
	private void bindFocusIndicator(View button, View buttonLayer)
    {
        final View indicator = buttonLayer.findViewById(R.id.focused_indicator);
        final int color = activity.getResources().getColor(R.color.overlay_color);
        // SRC_ATOP draws the color only over the background's opaque pixels, keeping its shape.
        indicator.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        button.setOnFocusChangeListener(new FocusIndicatorListener(this, indicator));
    }
	
	@Override
	public int getCount()
	{
		// setNotifications must have been called before the pager asks for a count.
		return notifications.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE tells the pager that no page keeps its place, so all pages are destroyed
		// and rebuilt after notifyDataSetChanged.
		return POSITION_NONE;
	}

	
	/**
	 * Gives the page index of the notification whose key equals key. An empty key, or a key no
	 * item has, gives 0, and items with a null key count as having an empty key, so they never
	 * match. Example: keys [null, "a", "b"] with key "b" give 2.
	 */
	public int indexOfKey(String key)
	{
		if (key.length() == 0)
			return 0;
		for (int i = 0; i < notifications.size(); i++)
		{
			NotificationItem notificationItem = notifications.get(i);
			String itemKey = notificationItem.getKey() != null ? notificationItem.getKey() : "";
			if (itemKey.equals(key))
				return i;
		}

		return 0;
	}
	
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view = inflater.inflate(layoutResId, null);
		RelativeLayout people_photo = (RelativeLayout) view.findViewById(R.id.people_photo);
        com.htc.AutoMotive.util.Utils.resizeAssetView(activity.context, people_photo);

    	fromIcon = (ImageView)view.findViewById(com.htc.AutoMotive.R.id.from_status);
    	lowResPhoto = (ImageView)view.findViewById(R.id.low_resolution_photo);
        photoMask = view.findViewById(R.id.photo_mask);
    	subjectText = (TextView)view.findViewById(com.htc.AutoMotive.R.id.status_subject);
		infoText = (TextView)view.findViewById(com.htc.AutoMotive.R.id.status_info);
		detailText = (TextView)view.findViewById(com.htc.AutoMotive.R.id.status_detail);
		View btnLeft = view.findViewById(R.id.btn_left);
        View btnRight = view.findViewById(R.id.btn_right);

        View btnLeftLayer = view.findViewById(R.id.btn_left_container);
        View btnRightLayer = view.findViewById(R.id.btn_right_container);

        // bind focus indicators to each button
        bindFocusIndicator(btnLeft, btnLeftLayer);
        bindFocusIndicator(btnRight, btnRightLayer);
        

        final View textLeft = view.findViewById(R.id.btn_left_frame);
        final View textRight = view.findViewById(R.id.btn_right_frame);

        final PressScaleHelper pressHelper = new PressScaleHelper(activity);

        leftButtonText = (TextView)view.findViewById(R.id.btn_left_text);
        rightButtonText = (TextView)view.findViewById(R.id.btn_right_text);
		view.setDrawingCacheEnabled(true);
		
        NotificationItem notification = notifications.get(position);
        
        // Weather and battery pages hide both buttons; INVISIBLE keeps their space so the page
        // layout stays the same.
        if (notifications.get(position).getType() == NotificationType.EN_WEATHER)
        {
            btnLeft.setVisibility(View.INVISIBLE);
            btnRight.setVisibility(View.INVISIBLE);
        }        
        else if (notifications.get(position).getType() == NotificationType.EN_BATTERY)
        {
            fromIcon.setImageResource(R.drawable.icon_launcher_low_battery);
            
            btnLeft.setVisibility(View.INVISIBLE);
            btnRight.setVisibility(View.INVISIBLE);
        }
        else if (notifications.get(position).getType() == NotificationType.EN_SMS)

        {
            int dimension = -1;
            
            if (notification.getContent() != null) {
            	// A negative recordId, missing content or a missing photo each fall back to the
            	// default people image, scaled with FIT_CENTER.
            	if (notification.getContent().recordId < 0) {
            		fromIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            		fromIcon.setImageResource(R.drawable.automotive_people_photo);
            	} else {
            		if (notifications.get(position).getContent() != null) {
            			if (notifications.get(position).getContent().photo != null){            			
            				// A contact photo fills the frame with CENTER_CROP.
            				fromIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            				fromIcon.setImageBitmap(notifications.get(position).getContent().photo);
            				Log.d("HtcAutomotive_Notification", "contact photo width = " + notifications.get(position).getContent().photo.getWidth());
            				dimension = activity.context.getResources().getDimensionPixelSize(R.dimen.notification_photo_resolution_threshold);
            				// A photo narrower or shorter than the threshold also shows the mask
            				// and a copy in lowResPhoto; e.g. with a 96-pixel threshold, a 120x80
            				// photo is masked because its height is below 96.
            				if (notifications.get(position).getContent().photo.getWidth() < dimension
            				        || notifications.get(position).getContent().photo.getHeight() < dimension) {
            				    photoMask.setVisibility(View.VISIBLE);
                                lowResPhoto.setImageBitmap(notifications.get(position).getContent().photo);
                                lowResPhoto.setVisibility(View.VISIBLE);
            				} else {
            				    photoMask.setVisibility(View.INVISIBLE);
            				    lowResPhoto.setVisibility(View.INVISIBLE);
            				}
            			} else {
            				fromIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            				fromIcon.setImageResource(R.drawable.automotive_people_photo);            				
            			}
            		} else {
            			fromIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        				fromIcon.setImageResource(R.drawable.automotive_people_photo);            				      			
            		}
            	}
            } else {
    			fromIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
				fromIcon.setImageResource(R.drawable.automotive_people_photo);            				            	
            }
            
            
            rightButtonText.setText(com.htc.AutoMotive.util.Utils.toUpperCaseForLocale(activity.getResources().getString(
                    R.string.common_va_call), activity));
            leftButtonText.setText(com.htc.AutoMotive.util.Utils.toUpperCaseForLocale(activity.getResources().getString(
                    R.string.common_va_dismiss), activity));

            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
        
            // With no number to call, the call button is disabled and its container dimmed to 20%
            // opacity.
            if ((notification.getContent() == null) || (notification.getContent().address == null) || notification.getContent().address.isEmpty()) {
                btnRight.setEnabled(false);
                ((View)(btnRight.getParent())).setAlpha(0.2f);
            }
        }        
        
        // The subject gets the display name only when both content and name exist; otherwise the
        // layout's own text stays.
        if ((notifications.get(position).getContent() != null) && (notifications.get(position).getContent().displayName != null))            
        {
            subjectText.setText(notifications.get(position).getContent().displayName);
        }
        // Info text needs both time and body; voicemail and battery show the time alone, other
        // types join them, e.g. time "10:05" and body "Hi" give "10:05 @ Hi".
        if ((notifications.get(position).getTime() != null) && (notifications.get(position).getBody() != null))
		{
		    if (notifications.get(position).getType() == NotificationType.EN_VOICEMAIL
		            || notifications.get(position).getType() == NotificationType.EN_BATTERY) {
		        infoText.setText(notifications.get(position).getTime());
            } else {
                infoText.setText(notifications.get(position).getTime() + " @ " + notifications.get(position).getBody());
            }
		}

		if (notifications.get(position).getSender() != null)
		{
			detailText.setText(notifications.get(position).getSender());
            Linkify.addLinks(detailText, android.text.util.Linkify.PHONE_NUMBERS);
		}

		btnLeft.setOnClickListener(leftClickListener);
		btnRight.setOnClickListener(rightClickListener);

        // The touch listeners only drive the press-scale effect on the text frames; the click
        // listeners set above do the work.
        btnLeft.setOnTouchListener(new LeftTouchListener(this, pressHelper, textLeft));
        btnRight.setOnTouchListener(new RightTouchListener(this, pressHelper, textRight));
        
        // LeftClickListener and RightClickListener read this tag and match it against the
        // activity's list with equals.
        btnLeft.setTag(notifications.get(position));
        btnRight.setTag(notifications.get(position));

        // The same view is returned as the page object that isViewFromObject compares.
        container.addView(view, 0);
        return view;
	}

	
	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classloader)
	{
	}

	
	@Override
	public void startUpdate(ViewGroup container)
	{
	}

	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view.equals(object);
	}

	
	/**
	 * Nothing is saved or restored; pages are always rebuilt from the current list.
	 */
	@Override
	public Parcelable saveState()
	{
		return null;
	}

	
	@Override
	public void finishUpdate(ViewGroup container)
	{
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		Log.d("HtcAutomotive_Notification", "Item #" + position + " destroyed.");
	}

	/**
	 * The list is new, but its NotificationItem objects are shared with the caller, so removing
	 * items from the caller's list leaves the pages unchanged until the next call.
	 */
	public void setNotifications(ArrayList<NotificationItem> notifications) {
        this.notifications = (ArrayList<NotificationItem>) notifications.clone();
    }

}
