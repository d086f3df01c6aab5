/*
 * Holds one shared instance whose getters return fixed ARGB colour ints. NetworkColorUtils reads
 * the toolbar and status-bar colours from it.
 */
package com.vallelix.util;

/** The network's brand colours (the app's default theme colours). */
public final class NetworkColors {
    private static final NetworkColors INSTANCE = new NetworkColors();

    public static NetworkColors getInstance() {
        return INSTANCE;
    }

    public int getToolbarBgColor() {
        return 0xFF1E5AA8;
    }

    public int getToolbarFgColor() {
        return 0xFFFFFFFF;
    }

    public int getStatusBarColor() {
        return 0xFF143E75;
    }

    public int getNetworkLinkColor() {
        return 0xFF1E5AA8;
    }

    public int getDefaultPrimaryTextColor() {
        return 0xDE000000;
    }
}
