package com.htc.lib1.masthead.view;

import com.htc.customization.reader.CustomizationManager;
import com.htc.customization.reader.CustomizationReader;

/**
 * A utility class for checking if the feature is enabled.
 */
public class AccCustomization{
	private static CustomizationReader sCustomizationReader = null;
    private static final String APPLICATION_SYSTEM = "System";
    private static final String FLAG_NAME_IS_CHINA_SENSE = "support_china_sense_feature";

    // Lazily obtains the reader for the system customization settings.
    private static void ensureCustomizationReader() {
        if (sCustomizationReader == null)
            sCustomizationReader = new CustomizationManager().getReader(APPLICATION_SYSTEM, 1, false);
    }

    /**
     * Returns false when the flag is not set in the system customization.
     */
    public static boolean isSupportChinaSense() {
        ensureCustomizationReader();
        return sCustomizationReader.readBoolean(FLAG_NAME_IS_CHINA_SENSE, false);
    }

}
