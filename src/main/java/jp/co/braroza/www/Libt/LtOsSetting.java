/*
 * Static helpers that read and change device-wide settings. Settings.System values go through the
 * Context's ContentResolver, the Android ID comes from Settings.Secure, the ringer mode goes
 * through AudioManager, and the account master sync flag goes through ContentResolver. Boolean
 * getters compare the stored integer with 1, and boolean setters write 1 or 0 and return the
 * putInt result. Writing Settings.System needs the app to hold permission to modify system
 * settings.
 */
package jp.co.braroza.www.Libt;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

public class LtOsSetting {

    public static int getScreenBrightness(Context context) {
        // The -1 default is returned when the setting has no value.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static boolean setScreenBrightness(Context context, int n) {
        // Only 1 to 255 is written; 0 or 256 returns false and leaves the setting alone.
        if (n > 255 || n < 1) {
            return false;
        }

        return Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, n);
    }

    public static boolean getScreenBrightnessMode(Context context) {
        // A missing value reads as -1 and so as false; only 1, automatic brightness, gives true.
        int n = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1);

        return (n == 1);
    }

    public static boolean setScreenBrightnessMode(Context context, boolean b) {
        int n = 0;
        if (b) {
            n = 1;
        }
        return Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, n);
    }

    public static boolean getScreenRotation(Context context) {
        // 1 means auto-rotate is on; a missing value gives -1 and reads as off.
        int n = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1);

        return (n == 1);
    }

    public static boolean setScreenRotation(Context context, boolean b) {
        int n = 0;
        if (b) {
            n = 1;
        }
        return Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, n);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean getAutoSynchroDateTime(Context context) {
        // 戻り値が -1 の場合機種非対応
        int n = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, -1);

        // An unsupported model's -1 is reported as false, the same as off.
        return (n == 1);
    }

    public static boolean setAutoSynchroDateTime(Context context, boolean b) {
        int n = 0;
        if (b) {
            n = 1;
        }
        return Settings.System.putInt(context.getContentResolver(), Settings.System.AUTO_TIME, n);
    }

    public static int getRingerMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode();
    }

    public static boolean setRingerMode(Context context, int n) {
        // Only the three ringer modes are accepted; any other value returns false and nothing is
        // called.
        if (n != AudioManager.RINGER_MODE_NORMAL &&
            n != AudioManager.RINGER_MODE_SILENT &&
            n != AudioManager.RINGER_MODE_VIBRATE) {

            return false;
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(n);

        // True only means setRingerMode was called, not that the mode changed.
        return true;
    }

    public static boolean getAutoSynchroAccount() {
       // Master sync covers all accounts and needs no Context.
       return ContentResolver.getMasterSyncAutomatically();
    }

    public static void setAutoSynchroAccount(boolean b) {
        ContentResolver.setMasterSyncAutomatically(b);
    }

    public static boolean setAirplaneMode(Context context, boolean b) {

        // From 4.2 only the system may switch the mode or send its broadcast, so other apps get
        // false and nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }

        // The setting is written before the broadcast is sent.
        if (b) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        }

        // Airplane Mode state changing
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // The state extra carries the new mode to receivers of the broadcast.
        intent.putExtra("state", b);
        context.sendBroadcast(intent);
        return true;
    }

    public static boolean getAirplaneMode(Context context) {
        // Unlike the other getters, the default here is 1, so a missing value reads as airplane
        // mode on.
        int value = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);

        return (value == 1);
    }
}
