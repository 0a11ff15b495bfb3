/*
 * Holds preference file names as constants and, as mutable statics, the key strings other classes
 * use to read and write entries.
 */
package com.pelmebex.jhargovtv_new;

public class SharedPreferencesConfig {

    public static String SHARED_PREF_SIGNUP_STATUS = "";
    public static String SHARED_PREF_USERNAME = "";
    public static String SHARED_PREF_USERNUMBER = "";
    public static String SHARED_PREF_REMINDERS_STRING = "";
    public static String SHARED_PREF_USER_REGISTERATION_STATUS = "";

    /**
     * SignupActivityWithOTP writes the user number and signup status into
     * SHARED_PREF_USER_REGISTERATION_TABLE.
     */
    public static final  String SHARED_PREF_TABLE_NAME = "MyPreferenceTable";
    public static final  String SHARED_PREF_USER_REGISTERATION_TABLE = "UserRegisterTable";
    public static final  String SHARED_PREF_USER_NAME_TABLE = "UserNameTable";
    public static final  String SHARED_PREF_OTP_SUCCESS_TABLE= "UserOtpTable";
    public static final  String SHARED_PREF_REMINDER_TABLE= "ReminderTable";

}
