package com.htc.customization.reader;

/**
 * Stand-in for HTC's customization reader of one module: see CustomizationManager.
 */
public class CustomizationReader {
    private final String module;

    CustomizationReader(String module) {
        this.module = module;
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        String value = System.getProperty(module + "." + key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int readInteger(String key, int defaultValue) {
        String value = System.getProperty(module + "." + key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
