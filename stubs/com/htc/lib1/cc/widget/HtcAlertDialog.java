package com.htc.lib1.cc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.lang.reflect.Field;

/**
 * Stand-in for the HTC common-control alert dialog, built on android.app.AlertDialog: it shows
 * the title, message, custom view, item list, buttons and an optional check box, and calls the
 * listeners it was given. The dialog keeps its AlertDialog controller in its own mAlert field, as
 * the HTC dialog does, so callers that reach the controller by reflection find it here.
 */
public class HtcAlertDialog extends AlertDialog {
    private Object mAlert;

    protected HtcAlertDialog(Context context) {
        super(context);
        try {
            Field field = AlertDialog.class.getDeclaredField("mAlert");
            field.setAccessible(true);
            mAlert = field.get(this);
        } catch (Exception e) {
            mAlert = null;
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private CharSequence[] items;
        private int checkedItem = -1;
        private boolean singleChoice;
        private DialogInterface.OnClickListener itemListener;
        private DialogInterface.OnKeyListener keyListener;
        private DialogInterface.OnCancelListener cancelListener;
        private boolean cancelable = true;
        private String checkBoxText;
        private boolean checkBoxChecked;
        private HtcCompoundButton.OnCheckedChangeListener checkBoxListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The in-car look has no separate layout here. */
        public Builder setIsAutoMotive(boolean isAutoMotive) {
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getText(resId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = -1;
            this.singleChoice = false;
            this.itemListener = listener;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.singleChoice = true;
            this.itemListener = listener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            keyListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCheckBox(String text, boolean checked, HtcCompoundButton.OnCheckedChangeListener listener, boolean show) {
            checkBoxText = show ? text : null;
            checkBoxChecked = checked;
            checkBoxListener = listener;
            return this;
        }

        public HtcAlertDialog create() {
            final HtcAlertDialog dialog = new HtcAlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            if (view != null) {
                body.addView(view);
            }
            if (items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<CharSequence>(context, singleChoice
                        ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, items));
                if (singleChoice) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    list.setItemChecked(checkedItem, true);
                }
                final DialogInterface.OnClickListener listener = itemListener;
                final boolean closesOnClick = !singleChoice;
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                        if (listener != null) {
                            listener.onClick(dialog, position);
                        }
                        // A plain list closes on a tap, as Android's does; a choice list stays.
                        if (closesOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
                body.addView(list);
            }
            if (checkBoxText != null) {
                HtcCheckBox checkBox = new HtcCheckBox(context);
                checkBox.setText(checkBoxText);
                checkBox.setChecked(checkBoxChecked);
                checkBox.setOnCheckedChangeListener(checkBoxListener);
                body.addView(checkBox);
            }
            if (body.getChildCount() > 0) {
                dialog.setView(body);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            dialog.setOnKeyListener(keyListener);
            dialog.setOnCancelListener(cancelListener);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public HtcAlertDialog show() {
            HtcAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
