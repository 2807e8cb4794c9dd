package com.talrirex.minemap;

import android.content.Context;

import com.mapbox.common.AccountManager;
import com.mapbox.common.OfflineSwitch;

import java.util.Map;

/**
 * AccountManager can change the configuration. It's a singleton class
 * <p>
 * accessToken is necessary before other APIs are used
 */
public final class MinemapAccountManager {

  /**
   * Assigned only inside the synchronized getInstance overloads; the unsynchronized setters and
   * getters below read it without a lock.
   */
  private static MinemapAccountManager INSTANCE;
  /**
   * Returned by getVersion without consulting AccountManager, so it changes only when edited here.
   */
  private static final String VERSION = "4.5";

  /**
   * Get the singleton element  instance of the MinemapAccountManager
   *
   * @param context     Application Context
   * @param accessToken The token to identify the user
   * @param solution    Provide different data sources
   * @return The singleton element  instance of the MinemapAccountManager
   */
  public synchronized static MinemapAccountManager getInstance(Context context, String accessToken, String solution) {
    // The first call passes context, token and solution to AccountManager.getInstance; later calls
    // ignore the context and only push the new token and solution, so a different Context here has
    // no effect after the first call.
    if (INSTANCE == null) {
      AccountManager.getInstance(context, accessToken, solution);
      INSTANCE = new MinemapAccountManager();
    } else {
      // Each later call overwrites the token and solution, so the last caller's values win for
      // every holder of the instance.
      AccountManager.setAccessToken(accessToken);
      AccountManager.setSolution(solution);
    }
    return INSTANCE;
  }

  /**
   * Get the singleton element  instance of the MinemapAccountManager
   *
   * @param context     Application Context
   * @param accessToken The token to identify the user
   * @param solution    Provide different data sources
   * @param dataPath    The full path of local database
   * @return The singleton element  instance of the MinemapAccountManager
   */
  public synchronized static MinemapAccountManager getInstance(Context context, String accessToken, String solution, String dataPath) {
    // The first call on either overload decides whether a data path is passed at setup; a later
    // call here still updates it through setDataPath.
    if (INSTANCE == null) {
      AccountManager.getInstance(context, accessToken, solution, dataPath);
      INSTANCE = new MinemapAccountManager();
    } else {
      AccountManager.setAccessToken(accessToken);
      AccountManager.setSolution(solution);
      AccountManager.setDataPath(dataPath);
    }
    return INSTANCE;
  }

  /**
   * Set whether the stack is connected
   *
   * @param connected true or false
   */
  public static synchronized void setMineMapStackConnected(boolean connected) {
    // Offline state is process-wide in OfflineSwitch, so this needs no instance and works before
    // getInstance.
    OfflineSwitch.getInstance().setMapboxStackConnected(connected);
  }

  /**
   * Get whether the stack is connected
   *
   * @return true if connected
   */
  public static synchronized boolean isMineMapStackConnected() {
    return OfflineSwitch.getInstance().isMapboxStackConnected();
  }

  /**
   * Add your custom http parameters to the requests
   *
   * @param parameters custom parameters
   */
  public static void addCustomizeHttpParameters(Map<String, String> parameters) {
    // Before getInstance has run, this and the setters below do nothing and the getters return
    // null; no error tells the caller the value was dropped.
    if (INSTANCE != null) {
      AccountManager.addCustomizeHttpParameters(parameters);
    }
  }

  /**
   * Erase all of your custom http parameters
   */
  public static void clearCustomizeHttpParameters() {
    if (INSTANCE != null) {
      AccountManager.clearCustomizeHttpParameters();
    }
  }

  /**
   * Set baseUrl
   *
   * @param baseUrl full request URL
   */
  public static void setApiBaseUrl(final String baseUrl) {
    if (INSTANCE != null) {
      AccountManager.setApiBaseUrl(baseUrl);
    }
  }

  /**
   * Get baseUrl
   *
   * @return full request URL or null.
   */
  public static String getApiBaseUrl() {
    if (INSTANCE != null) {
      return AccountManager.getApiBaseUrl();
    }
    return null;
  }

  /**
   * Set url
   *
   * @param url url of the API
   */
  public static void setApiUrl(final String url) {
    if (INSTANCE != null) {
      AccountManager.setApiUrl(url);
    }
  }

  /**
   * Get url
   *
   * @return api url or null.
   */
  public static String getApiUrl() {
    if (INSTANCE != null) {
      return AccountManager.getApiUrl();
    }
    return null;
  }

  /**
   * Set dynamic data url
   *
   * @param dynamicDataUrl custom url
   */
  public static void setApiDynamicDataUrl(final String dynamicDataUrl) {
    if (INSTANCE != null) {
      AccountManager.setApiDynamicDataUrl(dynamicDataUrl);
    }
  }

  /**
   * Returns null until getInstance has run, like the other getters.
   */
  public static String getApiDynamicDataUrl() {
    if (INSTANCE != null) {
      return AccountManager.getApiDynamicDataUrl();
    }
    return null;
  }

  /**
   * Set version of the api
   */
  public static void setApiVersion(String apiVersion) {
    if (INSTANCE != null) {
      AccountManager.setApiVersion(apiVersion);
    }
  }

  /**
   * @return api version
   */
  public static String getApiVersion() {
    if (INSTANCE != null) {
      return AccountManager.getApiVersion();
    }
    return null;
  }

  /**
   * @param solution string
   */
  public static void setSolution(String solution) {
    if (INSTANCE != null) {
      AccountManager.setSolution(solution);
    }
  }

  /**
   * @return solution string
   */
  public static String getSolution() {
    if (INSTANCE != null) {
      return AccountManager.getSolution();
    }
    return null;
  }

  /**
   * @param dataPath custom path
   */
  public static void setDataPath(String dataPath) {
    if (INSTANCE != null) {
      AccountManager.setDataPath(dataPath);
    }
  }

  /**
   * @return data path
   */
  public static String getDataPath() {
    if (INSTANCE != null) {
      return AccountManager.getDataPath();
    }
    return null;
  }

  /**
   * Get the version of MineMap SDK
   *
   * @return A string representing the release number of MineMap SDK
   */
  public static String getVersion() {
    return VERSION;
  }

}
