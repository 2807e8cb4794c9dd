/*
 * Reads a JSON text from the app's assets and parses JSON strings into objects with Gson, creating
 * a new Gson on each call.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

    public static String getJsonFile(Context context,String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without line breaks; whitespace between JSON tokens carries no
                // meaning.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error any partial text is discarded, so the method returns an empty
            // string.
            stringBuilder.delete(0,stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }
    /**
     * Taking a Type lets callers describe a generic list, for example one built with Gson's
     * TypeToken.
     */
    public static List<?> parseJsonToList(String jsonStr,Type type) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, type);
    }

    public static <T> T parseJsonToBean(String jsonStr,Class<T> tClass) {
        Gson gson = new Gson();
        T object = null;
        try {
            // Any parsing exception is swallowed, leaving the result null.
            object =  gson.fromJson(jsonStr, tClass);
        }catch (Exception e){

        }
        return object;
    }
}
