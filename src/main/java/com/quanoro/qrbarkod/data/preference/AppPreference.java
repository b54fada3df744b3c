/*
 * Wraps one private SharedPreferences file behind a single instance tied to the application
 * context. String lists are stored as JSON array strings, so a caller reads the whole list,
 * changes it and writes it back.
 */
package com.quanoro.qrbarkod.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's SharedPreferences. A string array is kept as one JSON array string under its key.
 */
public class AppPreference {
    /**
     * Holds the single instance, which is replaced whenever a caller's application context differs
     * from the one it was built with.
     */
    private static AppPreference appPreference;
    private Context mContext;
    private SharedPreferences mSharedPreferences;

    private AppPreference(Context context) {
        mContext = context;
        mSharedPreferences = context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    public static AppPreference getInstance(Context context) {
        // A new application (each Robolectric test has its own) gets a new instance.
        if (appPreference == null || appPreference.mContext != context.getApplicationContext()) {
            appPreference = new AppPreference(context.getApplicationContext());
        }
        return appPreference;
    }

    public ArrayList<String> getStringArray(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key falls back to "[]" and gives an empty list. Bad JSON is only logged,
            // and whatever was read before the failure is returned.
            JSONArray jsonArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setStringArray(String key, ArrayList<String> list) {
        // apply() writes to disk in the background but updates the in-memory value at once, so a
        // getStringArray right after this sees the new list.
        mSharedPreferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
