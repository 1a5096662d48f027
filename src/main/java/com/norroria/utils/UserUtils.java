package com.norroria.utils;

import android.content.Context;
import android.content.Intent;

import com.norroria.api.ChatManager;
import com.norroria.flycall.webrtc.api.CallLogManager;
import com.norroria.flycommons.SharedPreferenceManager;
import com.norroria.flydatabase.FlyDatabaseManager;

public class UserUtils {

    public UserUtils() {
    }

    /**
     * clears the local database and clearAll() of shared preference is called.
     */
    public void clearUserData() {
        boolean callSdkInitialized = SharedPreferenceManager.instance.getBoolean("call_sdk_initialized");
        SharedPreferenceManager.instance.clearAllPreference();
        FlyDatabaseManager.getDatabaseManager().deleteAll();
        if (callSdkInitialized) {
            CallLogManager.clearCallLogs();
        }
    }

    /**
     * clears the local database without preference clear.
     */
    public void clearUserDataWithoutpPreference() {
        FlyDatabaseManager.getDatabaseManager().deleteAll();
    }

    /**
     * launches the start activity in a new, cleared task
     *
     * @param context
     */
    public void deleteAccount(Context context) {
        if (ChatManager.getStartActivity() != null) {
            Class<?> clazz = ChatManager.getStartActivity();
            Intent splashScreenActivity = new Intent(context, clazz);
            splashScreenActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(splashScreenActivity);
        }
    }
}
