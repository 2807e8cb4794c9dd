/*
 * Tracks whether the installed app version differs from the version recorded in an encrypted JSON
 * file on storage. isNewData reads the recorded apk version code and compares it with the
 * package's versionCode. When the file is missing or unreadable, it resets the file and reports
 * new data. copyVersionCode writes the installed versionCode into the file, so later isNewData
 * calls return false until the installed version changes. Both paths may clear old navigation
 * files.
 */
package com.vallavia.swearth.engine;

import android.content.Context;

import com.vallavia.swearth.SiweiEarthApplication;
import com.vallavia.swearth.utils.FileUtil;
import com.vallavia.swearth.utils.SDFileConfig;

import java.io.File;

import org.json.JSONObject;

public class VersionManager {

    private static VersionManager versionManager;

    /**
     * The context is captured once when the singleton is built, so the application instance must
     * exist before the first getInstance call.
     */
    private Context context = SiweiEarthApplication.getInstance().getApplicationContext();

    private boolean isHaveNewVersion = false;
    private int iOldVersionCode = 0;

    private VersionManager() {
    }

    public synchronized static VersionManager getInstance() {
        if (versionManager == null) {
            versionManager = new VersionManager();
        }
        return versionManager;
    }

    public void setHaveNewVersion(boolean isNew) {
        isHaveNewVersion = isNew;
    }

    public boolean isHaveNewVersion() {
        return isHaveNewVersion;
    }


    public boolean isNewData() {
        boolean isNewData;
        isNewData = isInitData(context);
        return isNewData;
    }

    public void copyVersionCode() {
        copyVersionCode(context);
    }


    private boolean isInitData(Context context) {
        File file = null;
        try {
            // copyVersionCode uses the same path, and the file content passes through CopyFile
            // encryption.
            String strVersionFilePath = SDFileConfig.getAppSDKPath() + "/data/minenavi_ol_version";
            file = new File(strVersionFilePath);
            JSONObject objFileContent = null;
            if (file.exists()) {
                String strOldVersionInfo = CopyFile.readFile(file);
                objFileContent = new JSONObject(strOldVersionInfo);
                int aVersionCode = objFileContent.getJSONObject(SDFileConfig.ANDROID_JSON).getInt(SDFileConfig.APK_VERSION_CODE_NAME);
                // Kept in a field; when the file is missing, the field keeps its previous value,
                // which is 0 on first use.
                iOldVersionCode = aVersionCode;

                // A recorded code below 65 also clears the old navigation data.
                if (iOldVersionCode < 65) {
                    deleteNaviOldFile();
                }
            } else {
                // The org.json parser accepts single quotes. The skeleton holds only verCode and
                // no apk code, so a later read fails getInt and takes the catch path until
                // copyVersionCode records a code.
                objFileContent = new JSONObject("{'minenavi_android':{}}");
                objFileContent.getJSONObject(SDFileConfig.ANDROID_JSON).put("verCode", 1);
                CopyFile.writeStringToFile(file, objFileContent.toString());
                deleteNaviOldFile();
            }
            int verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // For example, recorded 70 and installed 70 gives false, while installed 71 gives
            // true.
            if (verCode == iOldVersionCode) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as null decrypted text or a missing key, resets the file to the
            // skeleton, clears old data and reports new data.
            try {
                JSONObject objFileContent = new JSONObject("{'minenavi_android':{}}");
                objFileContent.getJSONObject(SDFileConfig.ANDROID_JSON).put("verCode", 1);
                CopyFile.writeStringToFile(file, objFileContent.toString());
            } catch (Exception e1) {
                CopyFile.writeStringToFile(file, "{'minenavi_android':{}}");
            }
            deleteNaviOldFile();
        }
        return true;
    }


    /**
     * Writes the installed versionCode into the file and forces verCode to 1, keeping any other
     * keys already in the recorded object.
     */
    private void copyVersionCode(Context context) {
        File file = null;
        try {
            String strVersionFilePath = SDFileConfig.getAppSDKPath() + "/data/minenavi_ol_version";
            file = new File(strVersionFilePath);
            JSONObject objFileContent = null;
            int iNewVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            if (file.exists()) {
                String strOldVersionInfo = CopyFile.readFile(file);
                objFileContent = new JSONObject(strOldVersionInfo);
                JSONObject jsonAndroidObject = objFileContent.getJSONObject(SDFileConfig.ANDROID_JSON);
                jsonAndroidObject.put(SDFileConfig.APK_VERSION_CODE_NAME, iNewVersion);
                jsonAndroidObject.put("verCode", 1);
                CopyFile.writeStringToFile(file, objFileContent.toString());
            } else {
                objFileContent = new JSONObject("{'minenavi_android':{}}");
                JSONObject jsonAndr = (JSONObject) objFileContent.get(SDFileConfig.ANDROID_JSON);
                jsonAndr.put("verCode", 1);
                jsonAndr.put(SDFileConfig.APK_VERSION_CODE_NAME, iNewVersion);
                CopyFile.writeStringToFile(file, objFileContent.toString());
            }
        } catch (Exception e) {
            // On failure, the whole file is rewritten from the skeleton, so any other recorded
            // keys are lost.
            try {
                JSONObject objFileContent = new JSONObject("{'minenavi_android':{}}");
                JSONObject jsonAndr = (JSONObject) objFileContent.get(SDFileConfig.ANDROID_JSON);
                jsonAndr.put("verCode", 1);
                int verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                jsonAndr.put(SDFileConfig.APK_VERSION_CODE_NAME, verCode);
                CopyFile.writeStringToFile(file, objFileContent.toString());
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works depth-first: children are removed before their directory, since File.delete does not
     * remove a non-empty directory.
     */
    private void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    /**
     * Removes the tnavi folder under the map SDK path and the offline database file. Errors are
     * printed, not thrown.
     */
    public void deleteNaviOldFile() {
        try {
            String sdPath = SDFileConfig.getMineMapSDKPath();
            String strVersionFilePath = sdPath + "/tnavi";
            FileUtil.delete(strVersionFilePath);
            String strVersionFilePathM = SDFileConfig.getAndroidTypefacePath() + "/files/mbgl-offline.db";
            FileUtil.delete(strVersionFilePathM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOldDate() {
    }
}
