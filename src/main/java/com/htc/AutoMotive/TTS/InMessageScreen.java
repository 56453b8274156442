/*
 * Full-screen incoming-message panel that shows the sender's number, name and contact photo with
 * Dismiss and Read buttons, and turns the screen on even over the lock screen. onCreate reads the
 * sender and message uri from the launching intent into static fields. It then builds a layout
 * sized from the real display metrics and fills it from the contacts provider.
 * onConfigurationChanged rebuilds the layout, refills it and restores button focus. Volume keys
 * adjust the Bluetooth SCO stream or the notification stream. A static flag set through
 * setContinueHfmOperation decides in onStop whether HFM is switched off; onCreate, onStop and
 * onDestroy each clear it.
 */
package com.htc.AutoMotive.TTS;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.ongoing.HomeNotificationControl;
import com.htc.AutoMotive.ongoing.MusicUtils;
import com.htc.AutoMotive.view.PressScaleHelper;

import java.io.InputStream;

public class InMessageScreen extends MessageScreen
{

    /**
     * Static, so it is shared by every instance; while it is false, onStop calls
     * ServiceController.setHfmActive(false).
     */
    private static boolean continueHfmOperation = false;
    /**
     * Sender number from the intent's "address" extra; when null, both text lines show the unknown
     * string and the default photo is used.
     */
    private static String address = null;
    private static String contactName = null;
    private static Uri uri = null;    
    /**
     * Last path segment of the message uri, set in onCreate and added to
     * HomeNotificationControl.unreadMsgIds; being static, a newer screen overwrites it.
     */
    static String messageId = null;
    /**
     * Stream type passed to adjustStreamVolume instead of STREAM_NOTIFICATION while Bluetooth SCO
     * is on.
     */
    private static int bluetoothVolumeStream = 6;
    private int screenWidth;// real display width in pixels
    private int screenHeight;// real display height in pixels
    
    private ImageView photoImage;
    private View photoMask;
    private ImageView lowResPhotoImage;
    private Drawable  defaultPhoto;
    private TextView nameText;
    private TextView phoneText;
    private View     rightButton;
    private View     leftButton;
    private TextView titleText;
    private TextView leftButtonText;
    private TextView rightButtonText;
    private RelativeLayout photoLayout;
    private LinearLayout titleLayout;
    private LinearLayout bottomLayout;
    
    
    /**
     * Holds only closeAction; it is registered together with closeReceiver in onCreate.
     */
    protected IntentFilter closeFilter = new IntentFilter();
    public final String closeAction = "com.htc.mms.hfm.CLOSE_INCOME_PANEL";

    /**
     * In portrait this scales the photo height: a 1920-pixel-high display gives (int)(1920 *
     * 0.302) = 579.
     */
    private double widthRatio = 0.302;
    /**
     * In landscape this scales the photo width: a 1920-pixel-wide display gives (int)(1920 *
     * 0.438) = 840.
     */
    private double heightRatio = 0.438;
    /**
     * Assigned in onCreate before updateContactInfo, which reads the content resolver through it.
     */
    private Context context = null;
    protected BroadcastReceiver closeReceiver = new CloseReceiver(this);
    private View.OnClickListener rightClickListener = new RightClickListener(this);
    private View.OnClickListener leftClickListener = new LeftClickListener(this);

    /**
     * Id of the view to refocus after a configuration change; -1 means there is nothing to
     * restore.
     */
    int focusViewId = -1;
    
    /**
     * Inflates a fresh view tree on every call, so every view field is replaced. Anything set on
     * the old views, such as photos, text and focus, must be applied again afterwards.
     */
    private void initLayout(int iWidth, int height) {
		
        final View base = LayoutInflater.from(getApplicationContext()).inflate(R.layout.specific_incoming_message_screen, null);
        setContentView(base);
        photoImage = (ImageView)base.findViewById(R.id.from_status);
        photoMask = (View)base.findViewById(R.id.photo_mask);
        lowResPhotoImage = (ImageView)findViewById(R.id.low_resolution_photo);
        defaultPhoto  = getResources().getDrawable(R.drawable.automotive_people_photo);
        nameText = (TextView)base.findViewById(R.id.info_name);
        phoneText = (TextView)base.findViewById(R.id.info_phone);
        titleText = (TextView)base.findViewById(R.id.title_text);
        leftButton = base.findViewById(R.id.btn_left);
        rightButton = base.findViewById(R.id.btn_right);
        leftButtonFrame = findViewById(R.id.btn_left_frame);
        rightButtonFrame = findViewById(R.id.btn_right_frame);
        leftButtonText = (TextView)base.findViewById(R.id.btn_left_text);
        rightButtonText = (TextView)base.findViewById(R.id.btn_right_text);
        
        titleText.setText(R.string.common_va_new_message);
        rightButtonText.setText(getResources().getString(R.string.common_va_read));
        leftButtonText.setText(getResources().getString(R.string.common_va_dismiss));
        
        leftButton.setOnClickListener(leftClickListener);
        rightButton.setOnClickListener(rightClickListener);
        
        leftButton.setOnTouchListener(new LeftTouchListener(this));
        rightButton.setOnTouchListener(new RightTouchListener(this));
        

        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        
        bindFocusIndicator(leftButton, findViewById(R.id.btn_left_container));
        bindFocusIndicator(rightButton, findViewById(R.id.btn_right_container));
        
        photoLayout = (RelativeLayout)base.findViewById(R.id.photo_layout);
        titleLayout = (LinearLayout)base.findViewById(R.id.notification_info_top);
        bottomLayout = (LinearLayout)base.findViewById(R.id.notification_info_bottom);
        
        int iHeight ;
        // The value 1 is Configuration.ORIENTATION_PORTRAIT. In portrait the photo keeps the full
        // screen width, and its height is a fraction of the screen height.
        if (getResources().getConfiguration().orientation == 1) {
            
            iHeight = (int)(height  * widthRatio);
        } else {
                
            iWidth = (int)(iWidth * heightRatio);
            // In landscape the photo fills the height left between the title and bottom bars, so
            // both bars need fixed pixel heights in the layout XML.
            iHeight = height-titleLayout.getLayoutParams().height-bottomLayout.getLayoutParams().height;
            Log.d("InMessageScreen", "initLayout(), mTitleText = "+titleLayout.getLayoutParams().height+" ,btnLeft = "+bottomLayout.getLayoutParams().height);
        }
        // The params are changed in place before the first layout pass, so no setLayoutParams call
        // follows.
        ViewGroup.LayoutParams layoutParams = photoLayout.getLayoutParams();
        layoutParams.height = iHeight;
        layoutParams.width = iWidth;
        
        Log.d("InMessageScreen", "initLayout(), width = "+iWidth+" , iHeight = "+iHeight);
    }
    /**
     * Shows the indicator directly instead of waiting for the focus listener.
     * onConfigurationChanged uses it on the newly inflated button container it restores focus to.
     */
    private void applyFocusIndicator(View v) {
        View indicator = v.findViewById(R.id.focused_indicator);
        indicator.getBackground().setColorFilter(getResources().getColor(R.color.overlay_color), PorterDuff.Mode.SRC_ATOP);
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Tints the indicator once here; showing and hiding it on focus changes is left to
     * FocusIndicatorListener.
     */
    private void bindFocusIndicator(View v, View indicatorParent) {
        final View indicator = indicatorParent.findViewById(R.id.focused_indicator);
        indicator.getBackground().setColorFilter(getResources().getColor(R.color.overlay_color), PorterDuff.Mode.SRC_ATOP);
        v.setOnFocusChangeListener(new FocusIndicatorListener(this, indicator));
    }
    public static void setContinueHfmOperation(boolean value)
    {
        continueHfmOperation = value;
    }
     
    /**
     * Returns the contact _ID for the sender's number, or 0 for a null or empty address, no match,
     * or a query error; 0 then selects no contact's photo.
     */
    private long getPersonId() {
        if(address == null || address.length() == 0) {
            return 0;
        }
        // This local uri shadows the static message uri field. The number is encoded so that
        // characters such as '+' or '#' stay part of the path segment.
        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
                        .encode(address));

        if (uri != null) {
            Cursor c = this.getContentResolver().query(uri,
                    new String[] { ContactsContract.PhoneLookup.TYPE,
                            ContactsContract.Contacts._ID,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_ID },
                    null, null, null);
            long personId = 0;
            try {
                if (c != null
                        && c.getCount() > 0) {
                    // Keeps the _ID of each row it reads, so with several matches and none with a
                    // photo, the last row's id is returned.
                    while (c.moveToNext()) {
                        personId = c.getLong(1);// phone lookup content provider
                                                // will return _ID
                        long photo_id = c.getLong(2);// 0: no photo


                        if (photo_id > 0)
                            break;// stop at the first entry with a photo
                    }

                }
            } catch (Exception e) {
                Log.d("InMessageScreen", "getPersonId() " + e.getMessage());
            } finally {
                // The cursor is closed whether the loop finished, broke early or threw.
                if (c != null) {
                    try {
                        c.close();
                    } catch (Exception e2) {
                        Log.d("InMessageScreen", "getPersonId() " + e2.getMessage());
                    }
                }
            }
            
            return personId;
        }        

        return 0;
    }        
    private void updateContactInfo() {
        Bitmap bmp = null;
        if (address != null)
        {
            phoneText.setText(address);
        	   // A name equal to the number, ignoring case, is shown as unknown instead of the
        	   // number twice, e.g. name "5551234" with address "5551234".
        	   if(address.equalsIgnoreCase(contactName))
               nameText.setText(R.string.common_st_unknown);
                   else
            nameText.setText(contactName);// update the nameText
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, getPersonId());
            // With true as the last argument the high-resolution photo is preferred; a person id
            // of 0 builds a uri that normally finds no photo, which leads to the default photo.
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri, true);
            if (input == null)
                bmp = null;
            else {
                bmp = BitmapFactory.decodeStream(input, null, MusicUtils.decodeOptions);
                try {
                    input.close();
                } catch (java.io.IOException e) {
                    Log.d("InMessageScreen", "updateContactInfo() " + e.getMessage());
                }
            }
            if(bmp != null)
            {
                photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoImage.setImageBitmap(bmp);// show photo
                Log.d("InMessageScreen", "contact photo width = " + bmp.getWidth() + " Height = " + bmp.getHeight());
                // Only photos larger than 300 pixels in both dimensions are shown alone. A 320x240
                // photo fails on height, so the mask and the low-resolution copy are shown as
                // well.
                if(bmp.getWidth() > 300 && bmp.getHeight() > 300)
                {
                    photoMask.setVisibility(View.INVISIBLE);
                    lowResPhotoImage.setVisibility(View.INVISIBLE);
                }else {
                    photoMask.setVisibility(View.VISIBLE);
                    lowResPhotoImage.setImageBitmap(bmp);
                    lowResPhotoImage.setVisibility(View.VISIBLE);
                }               
            }else {
                showDefaultPhoto();
            } 
        }else {
            phoneText.setText(R.string.common_st_unknown);
            nameText.setText(R.string.common_st_unknown);// update the nameText
            showDefaultPhoto();
        }
        phoneText.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        photoImage.setVisibility(View.VISIBLE);
    }   
    
    /**
     * FIT_CENTER keeps the whole default drawable visible, whereas contact photos use CENTER_CROP
     * to fill the frame.
     */
    private void showDefaultPhoto(){
         photoImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
         photoImage.setImageDrawable(defaultPhoto);// default photo
    }
    /**
     * getRealMetrics includes areas such as navigation bars, so these sizes can be larger than the
     * app window.
     */
    private void getDefaultResolution() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);            
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Log.d("InMessageScreen", "getDefaultResolution(), RealWidth = "+screenWidth+" , RealHeight = "+screenHeight);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-measures before rebuilding, because width and height swap on rotation and initLayout
        // picks its sizing from the new orientation.
        getDefaultResolution();       
        initLayout(screenWidth, screenHeight);
        updateContactInfo();
        // Looked up in the new view tree, since initLayout has just replaced the views that held
        // focus.
        View v = findViewById(focusViewId);
        if(v != null)
        {
            if(focusViewId != -1)
            {
                if (focusViewId == R.id.btn_left) {
                    applyFocusIndicator(findViewById(R.id.btn_left_container));
                } else if (focusViewId == R.id.btn_right) {
                    applyFocusIndicator(findViewById(R.id.btn_right_container));
                }
                else {
                    Log.d("InMessageScreen", "focusViewID = "+focusViewId);
                }
                v.requestFocus();
            }
        }
    }     
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.i("InMessageScreen", "onCreate()...  this = " + this);

        super.onCreate(savedInstanceState);
        context = this;           
        com.htc.lib1.cc.c.e.a(this,0);
    
        // The order matters: the metrics feed initLayout, and initLayout creates the views that
        // updateContactInfo fills.
        getDefaultResolution();
        initLayout(screenWidth, screenHeight);
        
        closeFilter.addAction(closeAction);
        // Only senders holding this permission can deliver the close broadcast.
        registerReceiver(closeReceiver, closeFilter, "com.htc.permission.APP_DEFAULT", null);
        
        // show over the lock screen and keep the display on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        
        Intent intent  = getIntent();
        address = intent.getStringExtra("address");
        contactName  = intent.getStringExtra("name");
        // The intent must carry a "uri" extra. A uri ending in /42 gives messageId "42".
        uri = Uri.parse(intent.getStringExtra("uri"));
        messageId = uri.getLastPathSegment();          
        Log.d("InMessageScreen", "InMessageScreen onCreate address = "+address);
        Log.d("InMessageScreen", "InMessageScreen onCreate sName = "+contactName);
        Log.d("InMessageScreen", "InMessageScreen onCreate sUri = "+uri);
        Log.d("InMessageScreen", "InMessageScreen onCreate id = "+messageId);
                
        HomeNotificationControl.unreadMsgIds.add(messageId);

        viewController = new PressScaleHelper(this);
        // Runs after the extras are read and context is set, both of which it depends on.
        updateContactInfo();
        // Starts each new screen with HFM deactivation on stop as the default.
        continueHfmOperation = false;
    }
 
    @Override
    protected void onDestroy()
    {
        Log.i("InMessageScreen", "onDestroy()...  this = " + this);
        continueHfmOperation = false;
        super.onDestroy();
        if(closeReceiver != null)
        {
            try {
                // unregisterReceiver throws IllegalArgumentException if the receiver is not
                // registered; that case is only logged.
                unregisterReceiver(closeReceiver);   
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.d("InMessageScreen", "onKeyDown: KEYCODE_VOLUME_UP");
                AudioManager audioManager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // With Bluetooth SCO active, the SCO stream is adjusted so that the key changes
                // what the user hears over the headset; FLAG_SHOW_UI shows the system volume
                // panel.
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.adjustStreamVolume(bluetoothVolumeStream, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
               
                // Returning true consumes the key, so the default volume handling does not run as
                // well.
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.d("InMessageScreen", "onKeyDown: KEYCODE_VOLUME_DOWN");
                audioManager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.isBluetoothScoOn()) {
                    audioManager.adjustStreamVolume(bluetoothVolumeStream, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                } else {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_NOTIFICATION, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }                
                return true;
            default:
                break;
        }
        // Keys other than the two volume keys, such as Back, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }    
    
    @Override
    protected void onPause()
    {
        Log.i("InMessageScreen", "onPause()...  this = " + this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        Log.i("InMessageScreen", "onResume()...  this = " + this);
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        Log.i("InMessageScreen", "onStop()...  this = " + this);
        Log.d("InMessageScreen", "IsContinueHfmOperation =" + continueHfmOperation);
        // Unless setContinueHfmOperation(true) was called after the last reset, leaving the screen
        // ends HFM.
        if(continueHfmOperation == false)
            ServiceController.setHfmActive(false);
        // Cleared in every case, so a later stop falls back to deactivating HFM unless the flag is
        // set again.
        continueHfmOperation = false;
        super.onStop();
    }    

}
