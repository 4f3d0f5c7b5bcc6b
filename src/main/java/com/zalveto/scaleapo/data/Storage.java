/*
 * Wraps the private "scaleapo" SharedPreferences in a process-wide singleton holding the access
 * token, welcome flag, launch counter and rater settings. getInstance(Context) must run once
 * before the no-argument getInstance, which throws otherwise; ScaleApoApplication and MainActivity
 * both make that first call. The token and welcome flag are cached in fields after their first
 * read, while the launch count and rater values are read from the preferences on every call. The
 * device token lives only in memory.
 */
package com.zalveto.scaleapo.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class Storage {
    private static Storage instance = null;

    private SharedPreferences prefs;
    private String accessToken = null;
    private String deviceToken;
    private Context context = null;
    private Boolean isShowWelcome = null;

    public Storage(Context context) {
        prefs = context.getSharedPreferences("scaleapo", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call builds the instance and stores its context; later calls return that
     * instance whatever context they pass.
     */
    public static Storage getInstance(Context context) {
        if (instance == null) {
            instance = new Storage(context);
            instance.context = context;
        }
        return instance;
    }

    public static Storage getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must call getInstance(Context context)");
        }

        return instance;
    }

    public String getAccessToken() {
        // A null cache triggers a read from the preferences, so a missing token is looked up again
        // on each call.
        if (accessToken == null) {
            accessToken = prefs.getString("token", null);
        }
        return accessToken;
    }

    public void saveAccessToken(String accessToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", accessToken);
        editor.apply();
        editor.commit();
        this.accessToken = accessToken;
    }

    public void removeAccessToken() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("token");
        editor.apply();
        accessToken = null;
    }

    public void setIsShowWelcome(Boolean isShow) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isShowWelcome", isShow);
        editor.apply();
        editor.commit();
        isShowWelcome = isShow;
    }

    public Boolean isShowWelcome() {
        if (isShowWelcome == null) {
            // Defaults to true when nothing has been stored.
            isShowWelcome = prefs.getBoolean("isShowWelcome", true);
        }
        return isShowWelcome;
    }

    public void setDeviceToken(String token) {
        this.deviceToken = token;
    }

    public void logout() {
        this.removeAccessToken();
    }

    /**
     * Reads, increments and writes the counter; starting from nothing, the first call stores 1.
     */
    public void launchCountUp() {
        int cnt = prefs.getInt("launchCount", 0);
        cnt++;

        SharedPreferences.Editor e = prefs.edit();
        e.putInt("launchCount", cnt);
        e.apply();
        e.commit();
    }

    public int getLaunchCount() {
        return prefs.getInt("launchCount", 0);
    }

    public void stopShowRater() {
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("globalHideRater", true);
        e.apply();
        e.commit();
    }

    public Boolean isShowRater() {
        return !prefs.getBoolean("globalHideRater", false);
    }

    /**
     * While a stored block date is still ahead, later calls change nothing, whatever days is; once
     * it has passed, the next call sets a new one. With days = 7, it stores the current time plus
     * seven days in milliseconds.
     */
    public void setBlockDateRater(int days) {
        Boolean isBlock = prefs.getBoolean("isBlockDateRater", false);

        if (!isBlock || getBlockDateRater() < System.currentTimeMillis()) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, days);

            SharedPreferences.Editor e = prefs.edit();
            e.putBoolean("isBlockDateRater", true);
            e.putLong("blockDateRater", c.getTimeInMillis());
            e.apply();
            e.commit();
        }
    }

    /**
     * Returns 0 when no block date has been stored, which is earlier than any current time.
     */
    public long getBlockDateRater() {
        return prefs.getLong("blockDateRater", 0);
    }
}
