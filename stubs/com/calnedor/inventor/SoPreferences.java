// Stand-in for the scene-graph host: preferences read from Java system properties; it draws nothing.
package com.calnedor.inventor;

public class SoPreferences {
    /** The system property of that key when set, else the default; read through Properties so an empty key reads as unset. */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = System.getProperties().getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
