package com.htc.customization.reader;

/**
 * Stand-in for HTC's customization library, which reads the values a carrier or region build sets
 * per module. Here a value is a Java system property named "module.key" (for example
 * -DSystem.region=3 or -DAutomotive_Home.Hide_Car_AutoLaunch_Option=true); an unset one gives the
 * caller's default.
 */
public class CustomizationManager {

    public CustomizationReader getReader(String module, int mode, boolean refresh) {
        return new CustomizationReader(module);
    }
}
