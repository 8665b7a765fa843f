/*
 * Writes debug-level logcat lines under the tag DEBUG and prefixes each message with a category
 * chosen by key: 0 for a function call, 1 for an action, 2 for information.
 */
package com.projects.privatechat;

import android.app.Activity;
import android.util.Log;

// вывод лога
public class Functions {
    private static String TAG = "DEBUG";

    /**
     * Keys 0 and 2 put the activity's simple class name in brackets; key 1 ignores the activity;
     * any other key logs nothing. For example, key 0 with First_Activity and "onCreate" gives
     * "[First_Activity] [вызов функции]: onCreate".
     */
    public static void putLog(Activity activity, String message, int key){
        switch (key) {
            case 1:
                // действие
                Log.d(TAG, "[действие]: " + message);
                break;
            case 0:
                // вызов функции
                Log.d(TAG, "[" + activity.getClass().getSimpleName() + "]" + " [вызов функции]: " + message);
                break;
            case 2:
                // информация
                Log.d(TAG, "[" + activity.getClass().getSimpleName() + "]" + " [информация]: " + message);
                break;
        }
    }

    /**
     * Variant for callers that have no activity, such as the Application class; it prints the
     * fixed label Default in place of a class name.
     */
    public static void putLog(String message, int key){
        switch (key) {
            case 1:
                // действие
                Log.d(TAG, "[действие]: " + message);
                break;
            case 0:
                // вызов функции
                Log.d(TAG, "[Default] [вызов функции]: " + message);
                break;
            case 2:
                // информация
                Log.d(TAG, "[Default] [информация]: " + message);
                break;
        }
    }
}
