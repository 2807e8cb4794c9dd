/*
 * Holds process-wide SDK configuration in one lazily created instance: access token, API URLs and
 * version, solution, data path and extra HTTP parameters. getInstance must run before the static
 * accessors, which check for the instance and otherwise throw MinemapConfigurationException. Only
 * the first getInstance call builds the instance; later calls return it unchanged and ignore their
 * arguments. After that, values change only through the static setters.
 */
package com.mapbox.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AccountManager {

    /**
     * Written only by the synchronized getInstance methods; the static accessors read it without
     * locking.
     */
    private static AccountManager INSTANCE;
    private static final String TAG = "AccountManager";

    private String accessToken;
    private String apiBaseUrl;
    private String apiUrl;
    private String apiDynamicDataUrl;
    private String apiVersion;
    private String solution;
    private String dataPath;
    private Context context;
    private Map<String, String> customizeParameters;

    public static synchronized AccountManager getInstance(Context context, String accessToken, String solution) {
        if (INSTANCE == null) {
            // Keeps the application context rather than the caller's, so an Activity passed in is
            // not retained.
            INSTANCE = new AccountManager(context.getApplicationContext(), accessToken, solution);
        }
        return INSTANCE;
    }

    public static synchronized AccountManager getInstance(Context context, String accessToken, String solution,String datapath) {
        if (INSTANCE == null) {
            INSTANCE = new AccountManager(context.getApplicationContext(), accessToken, solution,datapath);
        }
        return INSTANCE;
    }

    /**
     * Package-private: code outside this package gets instances only from getInstance.
     */
    AccountManager(Context context, String accessToken, String solution) {
        this.context = context;
        this.accessToken = accessToken;
        this.solution = solution;
    }

    AccountManager(Context context, String accessToken, String solution, String datapath) {
        this.context = context;
        this.accessToken = accessToken;
        this.solution = solution;
        this.dataPath = datapath;
    }

    public static String getAccessToken() {
        validateMinemap();
        return INSTANCE.accessToken;
    }

    public static void setAccessToken(String token) {
        validateMinemap();
        INSTANCE.accessToken = token;
    }

    public static Context getApplicationContext() {
        validateMinemap();
        return INSTANCE.context;
    }

    /**
     * Returns null until addCustomizeHttpParameters has run, and again after
     * clearCustomizeHttpParameters.
     */
    public static Map<String, String> getCustomizeHttpParameters() {
        return INSTANCE.customizeParameters;
    }

    /**
     * Merges into the existing map, so a repeated key takes the newest value; e.g. adding a=1 then
     * a=2 leaves a=2.
     */
    public static void addCustomizeHttpParameters(Map<String, String> params) {
        validateMinemap();
        if (INSTANCE.customizeParameters == null) {
            INSTANCE.customizeParameters = new HashMap<>();
        }
        INSTANCE.customizeParameters.putAll(params);
    }

    public static void clearCustomizeHttpParameters() {
        validateMinemap();
        if (INSTANCE.customizeParameters != null) {
            INSTANCE.customizeParameters.clear();
        }
        // Resetting to null makes getCustomizeHttpParameters return null rather than an empty map.
        INSTANCE.customizeParameters = null;
    }

    public static void setApiBaseUrl(String apiBaseUrl) {
        validateMinemap();
        INSTANCE.apiBaseUrl = apiBaseUrl;
    }

    public static String getApiBaseUrl() {
        validateMinemap();
        return INSTANCE.apiBaseUrl;
    }

    public static void setApiUrl(String apiUrl) {
        validateMinemap();
        INSTANCE.apiUrl = apiUrl;
    }


    public static String getApiUrl() {
        validateMinemap();
        return INSTANCE.apiUrl;
    }

    public static void setApiDynamicDataUrl(String apiDynamicDataUrl){
        validateMinemap();
        INSTANCE.apiDynamicDataUrl = apiDynamicDataUrl;
    }

    public static String getApiDynamicDataUrl(){
        validateMinemap();
        return INSTANCE.apiDynamicDataUrl;
    }

    public static void setApiVersion(String apiVersion) {
        validateMinemap();
        INSTANCE.apiVersion = apiVersion;
    }
    public static String getApiVersion() {
        validateMinemap();
        return INSTANCE.apiVersion;
    }

    public static void setSolution(String solution) {
        validateMinemap();
        INSTANCE.solution = solution;
    }

    public static String getSolution() {
        validateMinemap();
        return INSTANCE.solution;
    }


    public static void setDataPath(String dataPath) {
        validateMinemap();
        INSTANCE.dataPath = dataPath;
    }

    public static String getDataPath() {
        validateMinemap();
        return INSTANCE.dataPath;
    }

    /**
     * 验证是否已初始化
     */
    private static void validateMinemap() {
        // Every accessor except getCustomizeHttpParameters calls this first.
        if (INSTANCE == null ) {
            throw new MinemapConfigurationException();
        }
    }


}
