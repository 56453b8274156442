/*
 * Builds the app's warning and confirmation dialogs inside one DialogFragment, choosing the dialog
 * by an integer type code that newInstance stores in the arguments and that onCreateDialog,
 * onCancel, onDismiss and onConfigurationChanged read back. Several builders and agreeDisclaimer
 * cast the host to MainActivity to reach its controller, listeners and state. The disclaimer
 * dialog keeps its dialog and scroll view in fields and swaps the dialog's internal button handler
 * by reflection, relabelling its positive button to agree if that fails. Static helpers build the
 * speech language-pack prompts from another package's string resources and report a status code.
 */
package com.htc.AutoMotive.carousel;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.htc.AutoMotive.AutoMotiveUtils;
import com.htc.AutoMotive.Bluetooth.BluetoothServiceController;
import com.htc.AutoMotive.QuickSettings.QuickSettings;
import com.htc.AutoMotive.R;
import com.htc.AutoMotive.util.CustomizationSettings;
import com.htc.lib1.cc.widget.HtcAlertDialog;
import com.htc.lib1.cc.widget.HtcCompoundButton;

import java.lang.reflect.Field;
import java.util.Locale;

public final class WarningDialogFragment extends DialogFragment
{
    public static final String TAG = WarningDialogFragment.class.getSimpleName();
    private HtcAlertDialog dialog = null;
    DisclaimeScrollView scrollView = null;
    /**
     * Set only when the reflective handler swap fails; the disclaimer's positive button is then
     * relabelled with the agree text.
     */
    boolean fallbackAgree = false;
    boolean hasScrolledToBottom = false;
    boolean disclaimerShown = false;
    /**
     * Mirrors the dialog checkbox, which is also created checked; agreeDisclaimer stores the
     * inverse, so with the default true the show_disclaimer preference becomes false.
     */
    boolean showNextTimeChecked = true;
    /**
     * Created once per fragment with a reference back to it, and attached to the disclaimer scroll
     * view when that view is found.
     */
    private VoidCallback scrollListener = new DisclaimerScrollListener(this);

    private Dialog createDrivingModeWarningDialog()
    {
        final Context context = getActivity();
        // getActivity is null when the fragment is not attached; the null then passes straight out
        // of onCreateDialog as its result.
        if (null == context)
        {
            Log.d(TAG, "createInDrivingModeDialog(): context == null" );
            return null;
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the dialog supplies the container once the builder's
        // setView attaches it.
        final View root = inflater.inflate(R.layout.driving_mode_warning_dialog, null);

        final HtcAlertDialog dialog = (HtcAlertDialog) new HtcAlertDialog.Builder(getActivity())
        .setIsAutoMotive(true)
        .setTitle(R.string.driving_mode_warning_dialog_title)
            .setPositiveButton(R.string.common_va_ok, new LaunchCarDockClickListener(this))
        .setOnKeyListener(new ConsumeKeyListener(this))
        .setCancelable(false)
        .setView(root)
        .create();
        // setCancelable(false) on the builder already blocks back-key cancel; this also blocks
        // cancel from touches outside the window.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private Dialog createMiniConnectedDialog(final Activity activity)
    {
        // Casts the host to MainActivity, so any other host throws ClassCastException; the same
        // controller goes to both button listeners.
        BluetoothServiceController controller = ((MainActivity) activity).getBluetoothController();
        HtcAlertDialog dialog = (HtcAlertDialog) new HtcAlertDialog.Builder(getActivity())
        .setIsAutoMotive(true)
        .setTitle(R.string.htc_mini_dialog_title)
        .setMessage(R.string.htc_mini_connected_warning)
        .setPositiveButton(R.string.common_va_yes, new CancelClickListener(this, controller))
        .setNegativeButton(R.string.common_va_no, new ConfirmClickListener(this, controller))
        .setOnKeyListener(new DisclaimerKeyListener(this))
        .setCancelable(false)
        .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static WarningDialogFragment newInstance(int type)
    {
        return newInstance(type, null);
    }

    public static WarningDialogFragment newInstance(int type, Bundle bundle)
    {
        WarningDialogFragment frag = new WarningDialogFragment();
        Bundle args = new Bundle();
        // The "type" key is what the lifecycle callbacks switch on; the optional bundle is nested
        // whole under "bundle" and is not read anywhere in this class.
        args.putInt("type", type);
        if (bundle != null)
        {
            args.putBundle("bundle", bundle);
        }
        frag.setArguments(args);
        return frag;
    }

    public static int showHfmDownloadDialog(Context context, String languageStr,
                                            DialogInterface.OnClickListener stayListener,
                                            DialogInterface.OnClickListener downloadListener,
                                            DialogInterface.OnCancelListener cancelListener,
                                            HtcCompoundButton.OnCheckedChangeListener checkListener, boolean bCheck) {
        // Stays -3 when no dialog is shown because text lookup failed; set to 0 once a dialog has
        // been shown.
        int nResult = -3;
        Log.d(TAG, "createHfmCheckLocalDownloadDialog ");
        // Without a network the offline prompt with text ids 8 to 11 is shown instead; its
        // negative button wraps stayListener and its positive button gets an
        // OpenSettingsClickListener for the context.
        if (!com.htc.AutoMotive.util.Utils.isNetworkConnected(context)) {
            HtcAlertDialog.Builder alert = new HtcAlertDialog.Builder(context);
            String title = getDialogText(context, languageStr, 8);
            if (title != null) {
                alert.setTitle(title);
            } else {
                Log.d(TAG, "fail to get Text res id for title!");
                return nResult;
            }
            String message = getDialogText(context, languageStr, 9);
            if (message != null) {
                alert.setMessage(message);
            } else {
                Log.d(TAG, "fail to get Text res id for message!");
                return nResult;
            }
            alert.setNegativeButton(getDialogText(context, null, 11),
                    new DismissingClickListener(stayListener));
            alert.setPositiveButton(getDialogText(context, null, 10),
                    new OpenSettingsClickListener(context));
            alert.setOnCancelListener(cancelListener);
            alert.setIsAutoMotive(true);
            alert.show();
            nResult = 0;
        } else {
            // The status for the default locale picks the text set: 1 uses ids 0 to 3, 3 uses ids
            // 4 to 7, and any other value leaves every string null, so the check below skips the
            // dialog and -3 is returned.
            int nStatus = com.htc.lib1.speech.HfmManager.getLocaleSupportedStatus(context, Locale.getDefault());
            Log.d(TAG, "status = " + nStatus);
            String title = null;
            String message = null;
            String positiveStr = null;
            String negativeStr = null;
            if (nStatus == 1) {
                title = getDialogText(context, null, 0);
                message = getDialogText(context, languageStr, 1);
                positiveStr = getDialogText(context, null, 2);
                negativeStr = getDialogText(context, null, 3);
            } else if (nStatus == 3) {
                title = getDialogText(context, null, 4);
                message = getDialogText(context, languageStr, 5);
                positiveStr = getDialogText(context, null, 6);
                negativeStr = getDialogText(context, null, 7);
            }
            if (title != null && message != null && negativeStr !=null && positiveStr != null) {
                HtcAlertDialog.Builder alert = new HtcAlertDialog.Builder(context);
                alert.setTitle(title);
                alert.setMessage(message);
                alert.setPositiveButton(positiveStr, downloadListener);
                alert.setNegativeButton(negativeStr, stayListener);
                alert.setOnCancelListener(cancelListener);
                alert.setIsAutoMotive(true);
                // Only the online prompt carries the checkbox; it starts at bCheck and reports
                // changes to checkListener.
                alert.setCheckBox(context.getResources().getString(R.string.dont_show_again),
                        bCheck, checkListener, true);
                alert.show();
                nResult = 0;
            } else {
                Log.d(TAG, "get text fail.");
            }
        }
        return nResult;
    }

    /**
     * Looks up a string by resource name in the installed package named below, resolving the id at
     * run time with getIdentifier. Ids 0, 4 and 12 are filled with the default locale's display
     * language, and ids 1 and 5 with languageStr plus that display language; the rest take no
     * arguments, so languageStr matters only for 1 and 5. For example, id 0 under an English
     * default locale passes "English?". Returns null when that package is not installed or nId is
     * outside 0 to 12.
     */
    private static String getDialogText(final Context context, String languageStr, int nId) {
        Log.d(TAG, "getDialogTextFromResourceId: " + languageStr + ", " + nId);

        String resultStr = null;
        try {
            final PackageManager packageManager = context.getPackageManager();
            Resources resources = packageManager
                    .getResourcesForApplication("com.htc.HTCSpeaker");
            switch (nId) {
            case 0:
                resultStr = resources.getString(
                        resources.getIdentifier("download_db_title", "string", "com.htc.HTCSpeaker"),
                        Locale.getDefault().getDisplayLanguage()
                                + "?");
                break;
            case 1:
                resultStr = resources.getString(
                        resources.getIdentifier("download_db_content_outside", "string", "com.htc.HTCSpeaker"),
                        languageStr, java.util.Locale
                                .getDefault().getDisplayLanguage());
                break;
            case 2:
                resultStr = resources.getString(resources.getIdentifier("download_db_btn", "string",
                        "com.htc.HTCSpeaker"));
                break;
            case 3:
                resultStr = resources.getString(resources.getIdentifier("no_db_btn", "string",
                        "com.htc.HTCSpeaker"));
                break;
            case 4:
                resultStr = resources.getString(
                        resources.getIdentifier("update_db_title", "string", "com.htc.HTCSpeaker"),
                        java.util.Locale.getDefault().getDisplayLanguage()
                                + "?");
                break;
            case 5:
                resultStr = resources.getString(
                        resources.getIdentifier("update_db_content_outside", "string", "com.htc.HTCSpeaker"),
                        languageStr, java.util.Locale
                                .getDefault().getDisplayLanguage());
                break;
            case 6:
                resultStr = resources.getString(resources.getIdentifier("update_db_btn", "string",
                        "com.htc.HTCSpeaker"));
                break;
            case 7:
                resultStr = resources.getString(resources.getIdentifier("no_db_btn", "string", "com.htc.HTCSpeaker"));
                break;
            case 8:
                resultStr = resources.getString(resources.getIdentifier("network_not_available_title",
                        "string", "com.htc.HTCSpeaker"));
                break;
            case 9:
                resultStr = resources.getString(resources.getIdentifier("network_not_available_content",
                        "string", "com.htc.HTCSpeaker"));
                break;
            case 10:
                resultStr = resources.getString(resources.getIdentifier("network_not_available_Yes",
                        "string", "com.htc.HTCSpeaker"));
                break;
            case 11:
                resultStr = resources.getString(resources.getIdentifier("network_not_available_No",
                        "string", "com.htc.HTCSpeaker"));
                break;
            case 12:
                resultStr = resources.getString(resources.getIdentifier("downloading_language_pack",
                        "string", "com.htc.HTCSpeaker"), java.util.Locale
                        .getDefault().getDisplayLanguage());
                break;
            default:
                break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only printed, leaving the null result that callers check.
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * Broadcasts the decision as the string "accepted" or "rejected" in the extra, not as a
     * boolean.
     */
    void sendEulaStatus(boolean accepted) {
        final Intent intent = new Intent("com.nuance.android.intent.action.SETTINGS_SET");// nuance
                                                                                     // intent
        intent.putExtra("com.nuance.android.intent.extra.EULA_STATUS",
                accepted ? "accepted" : "rejected");
        // When detached there is no context to broadcast from, so the status is not sent at all.
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    boolean isScrolledToBottom(DisclaimeScrollView scrollView)
    {
        // Uses >= so any position at or past the range counts: with a range of 400, scrollY 400
        // gives true and 399 gives false.
        return (scrollView.getScrollY() >= scrollView.getScrollRange());
    }

    private Dialog createDisclaimerDialog() {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        Log.d(TAG, "inflate DisclaimerDialog");
        final View disclaimerView = inflater.inflate(R.layout.specific_disclaimer_dialog_view, null);
        // Kept in a field so onConfigurationChanged can tell that a disclaimer was built and watch
        // its layout.
        scrollView = (DisclaimeScrollView) disclaimerView.findViewById(R.id.scroller);
        final TextView disclaimerText = (TextView) disclaimerView.findViewById(R.id.disclaimer_text);
        Activity activity = getActivity();
        if (activity == null) {
            disclaimerText.setText(R.string.disclaimer_content);
        } else {
            int iRegionCode = CustomizationSettings.getInstance(activity).getRegionCode();
            // Region code 3 selects the region-specific disclaimer text; any other code, or a
            // detached fragment, gets the default text.
            if (3 == iRegionCode)
            {
                disclaimerText.setText(R.string.disclaimer_content_China);
            }
            else
            {
                disclaimerText.setText(R.string.disclaimer_content);
            }
        }
        if (scrollView != null)
            scrollView.setOnScrollListener(scrollListener);

        Log.d(TAG, "Create DisclaimerDialog");
        // The checkbox starts checked to match showNextTimeChecked's initial value; the positive
        // button starts with the "more" label and shows the agree label only on the fallback path.
        final HtcAlertDialog dialog = (HtcAlertDialog) new HtcAlertDialog.Builder(getActivity())
                .setTitle(R.string.disclaimer_title)
                .setView(disclaimerView)
                .setPositiveButton(R.string.disclaimer_dialog_more, new DialogOkListener(this))
                .setNegativeButton(R.string.disclaimer_dialog_disagree, new DisagreeClickListener(this))
                .setOnKeyListener(new DisclaimerBackKeyListener(this))
                .setIsAutoMotive(true)
                .setCheckBox(getResources().getString(R.string.dont_show_again), true,
                        new DontShowAgainListener(this), true).create();
        // Stored before the reflection block because the fallback in the catch calls
        // setPositiveButtonText, which reads this field.
        this.dialog = dialog;
        dialog.setOnShowListener(new DisclaimerShowListener(this));
        // replace the dialog's internal button handler via reflection
        try
        {
            Log.d(TAG, "Start reflection");
            Class alertDialogClass;
            Field mAlertField;
            Object mAlertObject;
            Field mHandlerField;

            alertDialogClass = dialog.getClass();
            // getDeclaredField sees only fields declared on the exact runtime class, so an
            // inherited or absent mAlert raises NoSuchFieldException and takes the catch path; the
            // same holds for mHandler on the controller object.
            mAlertField = alertDialogClass.getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            mAlertObject =  mAlertField.get(dialog);
            final Class alertClass = mAlertObject.getClass();
            mHandlerField = alertClass.getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            mHandlerField.set(mAlertObject, new ButtonHandler(this, dialog));
            Log.d(TAG, "End reflection");
        }
        catch (Exception e) {
            // Any failure in the chain lands here, including a null mAlert value; the handler is
            // set last, so it stays unreplaced and the dialog is still returned with the agree
            // label.
            e.printStackTrace();
            fallbackAgree = true;
            setPositiveButtonText(R.string.disclaimer_dialog_agree);
        }
        return dialog;
    }

    private static Dialog createConnectionErrorDialog(final Context context) {
        // Static and uses the passed context, so it does not depend on the fragment being
        // attached.
        HtcAlertDialog.Builder hal = new HtcAlertDialog.Builder(
                context);
        hal.setIsAutoMotive(true);
        hal.setTitle(R.string.common_st_unable_connect);
        hal.setMessage(R.string.common_ls_connection_prompt);
        hal.setPositiveButton(
                R.string.common_nn_settings, new ActionButtonClickListener(
                        context));
        // A null listener gives the cancel button no extra action.
        hal.setNegativeButton(R.string.common_va_cancel, null);
        hal.setCancelable(true);
        return hal.create();
    }

    void setPositiveButtonText(int stringID)
    {
        // android.R.id.button1 is the platform id of an alert dialog's positive button; if the
        // view is not found, the call does nothing.
        Button button = (Button) dialog.findViewById(android.R.id.button1);
        if (button != null)
            button.setText(stringID);
    }
    final void agreeDisclaimer() {
        Log.d(TAG, "agreeClaime");
        Log.d(TAG, "agreeClaime mIsShowNextTimeChecked = " + this.showNextTimeChecked);
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Each edit uses its own editor, and apply writes asynchronously, so the preferences below
        // are committed independently.
        preferences.edit().putBoolean("show_disclaimer", !this.showNextTimeChecked).apply();
        // disclaimer_agreed is only ever set to true and is written only when it is not already
        // true.
        if (!preferences.getBoolean("disclaimer_agreed", false)) {
            preferences.edit().putBoolean("disclaimer_agreed", true).apply();
        }
        ((MainActivity) getActivity()).setDisclaimerNeeded(true);
        ((MainActivity) getActivity()).requestPageRefresh();
        ((MainActivity) getActivity()).setDisclaimerShowing(false);
        // Static flag on MainActivity, cleared together with the instance calls around it; each of
        // those calls needs the fragment still attached to a MainActivity host.
        MainActivity.showDisclaimer = false;
        ((MainActivity) getActivity()).resumeNotificationView();
    }

    static void openQuickSettings(Context context)
    {
        Intent intent = new Intent();
        // The explicit component uses the Java package name of AutoMotiveUtils as its package and
        // the full class name of QuickSettings as the class.
        intent.setClassName(
                AutoMotiveUtils.class.getPackage().getName(),
                QuickSettings.class.getName());
        context.startActivity(intent);
    }

    private Dialog createQuitDialog() {
        // Both buttons use MainActivity's own listener fields; for type 1235, onCancel and
        // onDismiss also clear its leave-dialog flag.
        return new HtcAlertDialog.Builder(getActivity())
                .setIsAutoMotive(true)
                .setTitle(R.string.quit_dialog_title)
                .setMessage(R.string.quit_dialog_message)
                .setPositiveButton(
                        R.string.common_va_ok,
                        ((MainActivity) getActivity()).dialogClickListener)
                .setNegativeButton(
                        R.string.common_va_cancel,
                        ((MainActivity) getActivity()).dialogSecondClickListener)
                .setCancelable(true)
                .create();
    }

    private Dialog createDrivingNotAllowedDialog() {
        // A plain notice whose OK button has no listener and which can be cancelled; the
        // no-speaker and read-notification builders below follow the same pattern.
        return new HtcAlertDialog.Builder(getActivity()).setIsAutoMotive(true)
                .setTitle(R.string.driving_mode_warning_dialog_title)
                .setMessage(R.string.driving_mode_app_not_allowed)
                .setPositiveButton(R.string.common_va_ok, null)
                .setCancelable(true).create();
    }

    private Dialog createNoSpeakerSupportDialog() {
        return new HtcAlertDialog.Builder(getActivity())
                .setIsAutoMotive(true)
                .setTitle(R.string.common_dialog_title_warning)
                .setMessage(R.string.no_support_htcspeaker)
                .setPositiveButton(R.string.common_va_ok, null)
                .setCancelable(true).create();
    }

    private Dialog createDownloadDialog() {
        ((MainActivity) getActivity()).prepareDownloadDialog();
        // prepareDownloadDialog on MainActivity runs first; the message then comes from the speech
        // download client, given the app name, and is logged at warn level.
        String downloadStr = com.htc.lib1.speech.DownloadClient.getDownloadMessage(getActivity(),
                1, this.getResources().getString(R.string.app_name));
        Log.w(TAG, "downloadStr =" + downloadStr);
        return new HtcAlertDialog.Builder(getActivity()).setIsAutoMotive(true)
                .setTitle(R.string.common_dialog_title_warning)
                .setMessage(downloadStr)
                .setPositiveButton(R.string.common_va_ok, null).create();
    }

    private Dialog createReadNotificationDialog() {
        return new HtcAlertDialog.Builder(getActivity()).setIsAutoMotive(true)
                .setTitle(R.string.driving_mode_warning_dialog_title)
                .setMessage(R.string.driving_mode_read_notification_not_allowed)
                .setPositiveButton(R.string.common_va_ok, null)
                .setCancelable(true).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        int nCallType = getArguments().getInt("type");
        Log.d(TAG, "onCancel type = " + nCallType);
        // Only the quit dialog, type 1235, has cleanup here; any exception, such as a failed cast
        // or a null host, is printed so that super.onCancel still runs.
        if (nCallType == 1235) {
            try {
                ((MainActivity) getActivity())
                        .clearLeaveDialogFlag();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
        super.onCancel(dialog);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // scrollView is non-null only after a disclaimer was built, and the type check confirms
        // this fragment is that disclaimer.
        if (scrollView != null) {
            int nCallType = getArguments().getInt("type");
            if (nCallType == 1234) {
                ViewTreeObserver vto = scrollView.getViewTreeObserver();
                // A new global layout listener is added on every configuration change, and
                // DisclaimerLayoutListener gets this fragment so it can act after the new layout
                // pass.
                vto.addOnGlobalLayoutListener(new DisclaimerLayoutListener(this));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int type = getArguments().getInt("type");
        Dialog dialog;
        // Each type code maps to one builder; an unknown code returns a null dialog, as does the
        // driving warning when the fragment is detached.
        switch (type) {
            case 1237:
                dialog = createConnectionErrorDialog(getActivity());
                break;
            case 1240:
                dialog = createMiniConnectedDialog(getActivity());
                break;
            case 1234:
                dialog = createDisclaimerDialog();
                if (dialog != null) {
                    // Only the disclaimer gets this setting here; the driving and mini-connected
                    // builders set it themselves.
                    dialog.setCanceledOnTouchOutside(false);
                }
                break;
            case 1235:
                dialog = createQuitDialog();
                break;
            case 1239:
                dialog = createDrivingModeWarningDialog();
                break;
            case 1241:
                dialog = createDrivingNotAllowedDialog();
                break;
            case 1243:
                dialog = createReadNotificationDialog();
                break;
            case 1242:
                dialog = createNoSpeakerSupportDialog();
                break;

            case 1244:
                dialog = createDownloadDialog();
                break;
            default:
                dialog = null;
        }

        return dialog;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        int nCallType = getArguments().getInt("type");
        Log.d(TAG, "onDismiss type = " + nCallType);
        // Cancelling a dialog also dismisses it, so this runs after onCancel too and
        // clearLeaveDialogFlag can be called twice for one cancel; failures are logged, not
        // rethrown.
        if (nCallType == 1235) {
            try {
                ((MainActivity) getActivity())
                        .clearLeaveDialogFlag();

            } catch (Exception nullexc) {
                Log.d(TAG, "The MainActivity got an exception while dismissLeaveDialig");

            }
        }
        super.onDismiss(dialog);
    }
}
