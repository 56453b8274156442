package com.htc.lib1.cc.widget.quicktips;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the HTC quick-tip popup: a bubble showing an image and a text. A tap on the tip
 * dismisses it and tells the user-dismiss listener.
 */
public class QuickTipPopup extends PopupBubbleWindow {
    private final ImageView image;
    private final TextView text;
    private OnUserDismissListener userDismissListener;

    public QuickTipPopup(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        image = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        content.addView(image);
        content.addView(text);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (userDismissListener != null) {
                    userDismissListener.onDismiss();
                }
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setImage(Drawable drawable) {
        image.setImageDrawable(drawable);
        image.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setOnUserDismissListener(OnUserDismissListener listener) {
        userDismissListener = listener;
    }
}
