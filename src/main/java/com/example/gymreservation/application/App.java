/*
 * Application that opens one private SharedPreferences file named "gym" in onCreate; the static
 * helpers use it, so they work only after the application is created. LoginActivity writes the
 * user fields here, and HomeFragment reads the region.
 */
package com.example.gymreservation.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用入口，保存登录信息等本地数据
 */
public class App extends Application {
    private static SharedPreferences sp;

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("gym", Context.MODE_PRIVATE);
    }

    /**
     * 读取本地数据，返回值的类型与默认值相同
     */
    public static Object get_sp(String key, Object defaultValue) {
        // Integer defaults are read with getInt; any other default is cast to String and read with
        // getString.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * 保存本地数据
     */
    public static void set_sp(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    /**
     * 退出登录，清除用户信息
     */
    public static void cleanLoginState() {
        // Removes only the five user keys written at login; other keys such as region stay.
        sp.edit().remove("id").remove("nickname").remove("phone").remove("avatar").remove("roleName").apply();
    }
}
