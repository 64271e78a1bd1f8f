package com.ralvora.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ralvora.application.TanApplication;

 /**
  * All accessors here read and write the same private preferences file, so a key written by one
  * method can be read back by any other method of the matching type.
  */
 public final class PreferenceUtil {
 
    /**
     * 读取SharedPreferences
     * 
     * @param key String 变量名
     * @return boolean 变量值（默认false）
     */
    public static boolean getBoolean2(String key) {
        SharedPreferences prefs = TanApplication.getContext().getSharedPreferences(
                "tan8_shared_preferences", Activity.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }
    
    /**
     * 写入SharedPreferences
     * 
     * @param key String 变量名
     * @param value Boolean 变量值
     */
    public static void putBoolean2(String key, Boolean value) {
        SharedPreferences prefs = TanApplication.getContext().getSharedPreferences(
                "tan8_shared_preferences", Activity.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread, so the value is on disk before this
        // method returns.
        prefs.edit().putBoolean(key, value).commit();
    }
    
    /**
     * 读取SharedPreferences
     * 
     * @param key String 变量名
     * @return String 变量值（默认""）
     */
    public static String getString2(String key) {
        SharedPreferences prefs = TanApplication.getContext().getSharedPreferences(
                "tan8_shared_preferences", Activity.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
    
    /**
     * 写入SharedPreferences
     * 
     * @param key String 变量名
     * @param value String 变量值
     */
    public static void putString2(String key, String value) {
        SharedPreferences prefs = TanApplication.getContext().getSharedPreferences(
                "tan8_shared_preferences", Activity.MODE_PRIVATE);
        // Passing null as the value removes the key, so a later getString2 returns the
        // empty-string default.
        prefs.edit().putString(key, value).commit();
    }
    
    /**
     * 读取SharedPreferences
     * 
     * @param context Context 上下文
     * @param key String 变量名
     * @return int 变量值（默认0）
     */
    public static int getIntFromContext(Context context, String key) {
        // Uses the caller's context instead of the application context, but still opens the same
        // preferences file as the other methods.
        SharedPreferences pref = context.getSharedPreferences("tan8_shared_preferences",
                Activity.MODE_PRIVATE);
        return pref.getInt(key, 0);
    }
    
    /**
     * 读取SharedPreferences
     * 
     * @param key String 变量名
     * @param defaultValue int 默认值
     * @return int 变量值（默认defaultValue）
     */
    public static int getInt2(String key, int defaultValue) {
        SharedPreferences prefs = TanApplication.getContext().getSharedPreferences(
                "tan8_shared_preferences", Activity.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }
    
    /**
     * 写入SharedPreferences
     * 
     * @param key String 变量名
     * @param value int 变量值
     */
    public static void putInt2(String key, int value) {
        SharedPreferences prefs = TanApplication.getContext().getSharedPreferences(
                "tan8_shared_preferences", Activity.MODE_PRIVATE);
        prefs.edit().putInt(key, value).commit();
    }
    
    /**
     * Cached on first use by initEditor and then shared by getStringWithDefault and
     * putStringCached.
     */
    private static SharedPreferences preferences;
    
    private static Editor editor;
    
    /**
     * Creates the preferences and the editor together on first call only, so editor is non-null
     * whenever preferences is.
     */
    private static void initEditor() {
        if (preferences == null) {
            preferences = TanApplication.getContext().getSharedPreferences(
                    "tan8_shared_preferences", Activity.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }
    
    public static String getStringWithDefault(String key, String defaultValue) {
        initEditor();
        return preferences.getString(key, defaultValue);
    }
    
    /**
     * 写入SharedPreferences
     * 
     * @param key String 变量名
     * @param value String 变量值
     */
    public static void putStringCached(String key, String value) {
        // The same shared editor is reused, so edits staged by one call are committed together
        // with any later call on it.
        initEditor();
        editor.putString(key, value);
        editor.commit();
    }
 
 }
