package com.htc.AutoMotive;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.htc.AutoMotive.Bluetooth.BluetoothService2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** What the tests share: starting screens as the system does and letting the app's threads run. */
public final class TestHosts {

    private static Map<Field, Object> initialStatics;

    /** The Bluetooth service that the last launch bound, which the system would destroy on unbinding. */
    public static BluetoothService2 bluetoothService;

    /**
     * Puts the app's static state back as it was when its classes were loaded. Robolectric keeps
     * loaded classes between tests, while each test gets a new application.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void resetAppState() throws Exception {
        if (initialStatics == null) {
            initialStatics = new HashMap<Field, Object>();
            ArrayList<File> files = new ArrayList<File>();
            collect(new File("target/classes"), files);
            for (File file : files) {
                String name = file.getPath().substring("target/classes/".length()).replace(".class", "").replace('/', '.');
                try {
                    Class<?> type = Class.forName(name, true, TestHosts.class.getClassLoader());
                    for (Field field : type.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            Object value = field.get(null);
                            boolean isFinal = Modifier.isFinal(field.getModifiers());
                            if (!isFinal) {
                                initialStatics.put(field, value);
                            } else if (value instanceof Collection) {
                                initialStatics.put(field, new ArrayList((Collection) value));
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A class that cannot be loaded here keeps no state.
                }
            }
            return;
        }
        for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) {
            Field field = entry.getKey();
            if (Modifier.isFinal(field.getModifiers())) {
                Collection live = (Collection) field.get(null);
                if (!new ArrayList(live).equals(entry.getValue())) {
                    live.clear();
                    live.addAll((Collection) entry.getValue());
                }
            } else {
                field.set(null, entry.getValue());
            }
        }
    }

    private static void collect(File dir, ArrayList<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (child.getName().endsWith(".class")) {
                out.add(child);
            }
        }
    }

    /** Makes binding to one of the app's own services reach a created instance, as on a phone. */
    public static <S extends android.app.Service> S bindOwnService(Class<S> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        S service = Robolectric.buildService(type, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /** Runs the MirrorLink server stand-in, which the home screen binds to. */
    public static void runMirrorLinkServer() {
        Intent bind = new Intent("com.mirrorlink.android.service.BIND").setPackage("com.htc.mirrorlinkserver");
        com.htc.mirrorlinkserver.MirrorLinkService server = Robolectric.buildService(
                com.htc.mirrorlinkserver.MirrorLinkService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName("com.htc.mirrorlinkserver", server.getClass().getName()), server.onBind(bind));
    }

    /** Runs the phone maker's telephony service stand-in, as the phone's system does. */
    public static com.android.internal.telephony.HtcTelephonyService runHtcTelephony() {
        com.android.internal.telephony.HtcTelephonyService service =
                new com.android.internal.telephony.HtcTelephonyService(RuntimeEnvironment.getApplication());
        org.robolectric.shadows.ShadowServiceManager.addBinderService("htctelephony",
                com.android.internal.telephony.IHtcTelephony.class, service);
        return service;
    }

    /** Runs the music app's playback service stand-in, which the ongoing card binds to. */
    public static com.htc.music.MediaPlaybackService runMusicApp() {
        Intent bind = new Intent().setClassName("com.htc.music", "com.htc.music.MediaPlaybackService");
        com.htc.music.MediaPlaybackService music = Robolectric.buildService(com.htc.music.MediaPlaybackService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), music.onBind(bind));
        return music;
    }

    /** Installs the speech app (Speak) stand-in, as on a phone that has it. */
    public static void installSpeechApp() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        installPackage("com.htc.HTCSpeaker");
        org.robolectric.shadows.ShadowPackageManager.resources.put("com.htc.HTCSpeaker",
                new com.htc.HTCSpeaker.SpeakerResources(app.getResources()));
        Robolectric.setupContentProvider(com.htc.HTCSpeaker.SpeakerProvider.class, com.htc.HTCSpeaker.SpeakerProvider.AUTHORITY);
    }

    /** Installs an app by its package name, as on a phone that has it. */
    public static void installPackage(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The first view of the given type in a view tree, such as the check box or list of a dialog. */
    public static <T extends android.view.View> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper and draws the window's frames, so scrolling animations go on. */
    public static void settleDrawing(android.view.View root, long millis) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        for (long done = 0; done < millis; done += 50) {
            settle(50);
            root.draw(new android.graphics.Canvas(bitmap));
        }
    }

    /** Runs the main looper and gives the app's worker threads time, for about the given time. */
    public static void settle(long millis) {
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads the first launch's disclaimer on with "more" until its button agrees, and agrees. */
    public static void readAndAgree(android.app.AlertDialog disclaimer) {
        android.widget.Button button = disclaimer.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        String agree = RuntimeEnvironment.getApplication().getString(R.string.disclaimer_dialog_agree);
        for (int page = 0; page < 10 && !button.getText().toString().equals(agree); page++) {
            button.performClick();
            settleDrawing(disclaimer.getWindow().getDecorView(), 1000);
        }
        button.performClick();
        settle(1000);
    }

    /** A user who agreed to the disclaimer earlier and asked not to see it again. */
    public static void agreedEarlier() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_disclaimer", false).putBoolean("disclaimer_agreed", true).commit();
    }

    /** Starts the activity that answers the launcher intent, to resumed and focused. */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Activity> ActivityController<T> launch() throws Exception {
        bluetoothService = bindOwnService(BluetoothService2.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        ActivityController<T> controller = Robolectric.buildActivity(
                (Class<T>) Class.forName(info.activityInfo.name), launch).setup();
        controller.get().onWindowFocusChanged(true);
        settle(1500);
        return controller;
    }
}
