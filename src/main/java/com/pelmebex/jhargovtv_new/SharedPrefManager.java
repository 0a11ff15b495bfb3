/*
 * Stores the device token and a user number as strings in the private FCMSharedPref preferences
 * file, behind a single lazily created instance. The context passed to the first getInstance call
 * is kept in a static field and used by every later read and write; contexts passed in later calls
 * are ignored.
 */
package com.pelmebex.jhargovtv_new;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    //the constants
    private static final String SHARED_PREF_NAME = "FCMSharedPref";
    private static final String TAG_TOKEN = "tagtoken";
    private static final String TAG_USER_NUM = "tag_number";

    private static Context mCtx;
    private static SharedPrefManager mInstance;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * apply writes to disk in the background, so this returns true before the write finishes,
     * while reads in this process see the new value at once.
     */
    public boolean saveDeviceToken(String token){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        editor.apply();
        return true;
    }

    public boolean saveUniqueNumber(String userNumber){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_USER_NUM, userNumber);
        editor.apply();
        return true;
    }

    public String getDeviceToken(){
        // Returns null when no token has been saved.
        SharedPreferences shf = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return shf.getString(TAG_TOKEN, null);
    }

    /**
     * Returns null when no number has been saved.
     */
    public String getUniqueNumber(){
        SharedPreferences shf = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return shf.getString(TAG_USER_NUM, null);
    }



}
