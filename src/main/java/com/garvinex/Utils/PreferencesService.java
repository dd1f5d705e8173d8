/*
 * Keeps login details and app settings in the private SharedPreferences file "login", and the
 * server path in a separate file "conf". getInstance creates one shared instance on its first call
 * and stores that first Context statically. The service-path methods go through that static
 * Context, so getInstance must have run before they are used. Every other setter writes through
 * the single Editor made in the constructor and commits at once, and the getters return fixed
 * defaults for keys never saved.
 */
package com.garvinex.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferencesService {
    private static PreferencesService preferencesService;

    private static Context mContext;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static PreferencesService getInstance(Context context) {
        if (preferencesService == null) {
            preferencesService = new PreferencesService(context);
            mContext = context;
        }
        return preferencesService;
    }

    /**
     * The constructor is public, so instances made directly get their own Editor but still write
     * the same "login" file.
     */
    public PreferencesService(Context context) {
        if (sharedPreferences == null) {
            this.sharedPreferences = context.getSharedPreferences("login",
                    Context.MODE_PRIVATE);
        }
        this.editor = sharedPreferences.edit();
    }

    public void saveServicePath(String servicePath) {
        // Uses the "conf" file, so ClearMessage, which only clears "login", leaves the service
        // path in place.
        SharedPreferences conf = mContext.getSharedPreferences("conf", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = conf.edit();
        editor.putString("servicePath", servicePath);
        editor.commit();
    }

    public String getServicePath() {
        SharedPreferences conf = mContext.getSharedPreferences("conf", Context.MODE_PRIVATE);
        // Returns "" when no path has been saved.
        return conf.getString("servicePath", "");
    }

    /**
     * 用户登录所的属性
     *
     * @param name
     * @param password
     * @param userGUID
     * @param userName
     * @param schoolName
     */
    public void saveLogin(String name, String password, String userGUID, String userName, String schoolName) {
        // All five values go into a single commit, so they are written together.
        editor.putString("name", name);
        editor.putString("pwd", password);
        editor.putString("guid", userGUID);
        editor.putString("userName", userName);
        editor.putString("schoolName", schoolName);
        editor.commit();
    }

    /**
     * Missing keys come back as "", so callers cannot tell an empty saved value from one never
     * saved.
     */
    public Map<String, String> getLoginMessage() {
        if (sharedPreferences != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", sharedPreferences.getString("name", ""));
            map.put("pwd", sharedPreferences.getString("pwd", ""));
            map.put("guid", sharedPreferences.getString("guid", ""));
            map.put("userName", sharedPreferences.getString("userName", ""));
            map.put("schoolName", sharedPreferences.getString("schoolName", ""));
            return map;
        }
        return null;
    }

    /**
     * 帮助页面是否启动
     *
     * @param isFirst
     */
    public void isFirst(boolean isFirst) {
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }

    /**
     * Wraps the single flag in a map under "isFirst", defaulting to false until isFirst has been
     * called.
     */
    public Map<String, Boolean> getIsFirst() {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        if (sharedPreferences != null) {
            map.put("isFirst", sharedPreferences.getBoolean("isFirst", false));
            return map;
        }
        return null;
    }

    /***
     * 清除用户的信息.
     */
    public void ClearMessage() {
        // Removes every key in "login", including the score and display settings, not only the
        // login fields.
        editor.clear();
        editor.commit();
    }

    public void save_User_defined_Score(String Score) {
        // The score is kept as a String; get_User_defined_Score returns "" until one is saved.
        this.editor.putString("Score", Score);
        this.editor.commit();
    }

    public String get_User_defined_Score() {
        if (this.sharedPreferences != null) {
            return this.sharedPreferences.getString("Score", "");
        } else {
            return null;
        }
    }

    public void zeroFive(boolean zero_five) {
        this.editor.putBoolean("zero_five", zero_five);
        this.editor.commit();
    }

    public boolean getZeroFive() {
        if (this.sharedPreferences != null) {
            return sharedPreferences.getBoolean("zero_five", false);
        } else {
            return false;
        }
    }

    public void setAutoSend(boolean autoSend) {
        this.editor.putBoolean("auto_Send", autoSend);
        this.editor.commit();
    }

    public boolean getAutoSend() {
        if (this.sharedPreferences != null) {
            return sharedPreferences.getBoolean("auto_Send", false);
        } else {
            return false;
        }
    }

    public void setScreen(boolean screen) {
        this.editor.putBoolean("screen", screen);
        this.editor.commit();
    }

    public boolean getScreen() {
        if (this.sharedPreferences != null) {
            return sharedPreferences.getBoolean("screen", false);
        } else {
            return false;
        }
    }

    public void setBackgroundColor(int color) {
        this.editor.putInt("backgroundColor", color);
        this.editor.commit();
    }

    public int getBackgroundColor() {
        if (this.sharedPreferences != null) {
            // Defaults to 1 when no colour has been saved.
            return sharedPreferences.getInt("backgroundColor", 1);
        } else {
            return 1;
        }
    }

    /***
     * 是否显示指导页1
     * @param showGuidance
     */
    public void setShowGuidance1(boolean showGuidance){
        // getShowGuidance1 and getShowGuidance2 return false until their flag has been saved.
        this.editor.putBoolean("showGuidance1", showGuidance);
        this.editor.commit();
    }

    /***
     * 获取是否显示指导页1
     */
    public boolean getShowGuidance1() {
        if (this.sharedPreferences != null) {
            return sharedPreferences.getBoolean("showGuidance1", false);
        } else {
            return false;
        }
    }

    /***
     * 是否显示指导页2
     * @param showGuidance
     */
    public void setShowGuidance2(boolean showGuidance){
        this.editor.putBoolean("showGuidance2", showGuidance);
        this.editor.commit();
    }

    /***
     * 获取是否显示指导页2
     */
    public boolean getShowGuidance2() {
        if (this.sharedPreferences != null) {
            return sharedPreferences.getBoolean("showGuidance2", false);
        } else {
            return false;
        }
    }
}
