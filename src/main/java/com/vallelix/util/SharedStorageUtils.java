/*
 * Reads and writes the signed-in user, the network and the tracking flag in one private
 * SharedPreferences file. Getters return null, or false for the flag, until a value has been
 * stored. Writes use apply, so getters see the new values at once while the disk write happens in
 * the background.
 */
package com.vallelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

/** The app's persistent key-value storage: the signed-in user and network, tracking consent. */
@Singleton
public class SharedStorageUtils {
    private static final String NETWORK_EID = "network_eid";
    private static final String USER_EID = "user_eid";
    private static final String USER_NAME = "user_name";
    private static final String USER_AVATAR_URL = "user_avatar_url";
    private static final String MIXPANEL_TRACKING_ENABLED = "mixpanel_tracking_enabled";

    private final SharedPreferences preferences;

    @Inject
    public SharedStorageUtils(Context context) {
        preferences = context.getSharedPreferences("vallelix", Context.MODE_PRIVATE);
    }

    @Nullable
    public String getNetworkEid() {
        return preferences.getString(NETWORK_EID, null);
    }

    @Nullable
    public String getUserEid() {
        return preferences.getString(USER_EID, null);
    }

    @Nullable
    public String getUserName() {
        return preferences.getString(USER_NAME, null);
    }

    @Nullable
    public String getUserAvatarUrl() {
        return preferences.getString(USER_AVATAR_URL, null);
    }

    /**
     * All four values go in one edit, so they change together; a null avatar url removes its key.
     */
    public void storeSignedInUser(String networkEid, String userEid, String userName, @Nullable String userAvatarUrl) {
        preferences.edit()
                .putString(NETWORK_EID, networkEid)
                .putString(USER_EID, userEid)
                .putString(USER_NAME, userName)
                .putString(USER_AVATAR_URL, userAvatarUrl)
                .apply();
    }

    public boolean isMixpanelTrackingEnabled() {
        // Stays off until storeMixpanelTrackingEnabled(true) is called.
        return preferences.getBoolean(MIXPANEL_TRACKING_ENABLED, false);
    }

    public void storeMixpanelTrackingEnabled(boolean enabled) {
        preferences.edit().putBoolean(MIXPANEL_TRACKING_ENABLED, enabled).apply();
    }
}
