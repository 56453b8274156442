package com.htc.HTCSpeaker;

import android.content.res.Resources;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the HTC speech app's resources: the language-pack texts that other apps look up
 * by name in package com.htc.HTCSpeaker.
 */
public class SpeakerResources extends Resources {
    private static final int BASE_ID = 0x7e010000;
    private static final List<String> NAMES = Arrays.asList(
            "download_db_title", "download_db_content_outside", "download_db_btn", "no_db_btn",
            "update_db_title", "update_db_content_outside", "update_db_btn",
            "network_not_available_title", "network_not_available_content",
            "network_not_available_Yes", "network_not_available_No", "downloading_language_pack");
    private static final String[] TEXTS = {
            "Download %s", "%1$s reads and answers by voice in %2$s once its language pack is downloaded. Download it now?",
            "Download", "Not now",
            "Update %s", "%1$s has a newer %2$s language pack. Update it now?", "Update",
            "No network", "Connect to a network to download the language pack.",
            "Settings", "Cancel", "The %s language pack is downloading. Speak works when it is done." };

    @SuppressWarnings("deprecation")
    public SpeakerResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // Only the listed names, asked for as "string" in package com.htc.HTCSpeaker, resolve
        // here, and every other name gives 0. Android's Resources would instead look the name up
        // in its loaded resource tables.
        int index = NAMES.indexOf(name);
        return "string".equals(defType) && "com.htc.HTCSpeaker".equals(defPackage) && index >= 0 ? BASE_ID + index : 0;
    }

    @Override
    public String getString(int id) {
        int index = id - BASE_ID;
        if (index < 0 || index >= TEXTS.length) {
            throw new NotFoundException("String resource ID #0x" + Integer.toHexString(id));
        }
        return TEXTS[index];
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        return String.format(getString(id), formatArgs);
    }
}
