package com.vallavia.library;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import dalvik.system.DexClassLoader;

/**
 * Hot fix: patched classes are shipped as .dex files in the app's private "odex" directory. At
 * start they are put in front of the app's own dex elements, so a patched class is found before
 * the original. No .dex file there means nothing to load.
 */
public class FixDexUtils {

    private static final String DEX_DIR = "odex";

    /**
     * Must run before any patched class is loaded; a class already loaded from the app's own dex
     * is not replaced.
     */
    public static void loadFixedDex(Context context) {
        File dir = context.getDir(DEX_DIR, Context.MODE_PRIVATE);
        File[] files = dir.listFiles();
        List<File> dexFiles = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".dex")) {
                    dexFiles.add(f);
                }
            }
        }
        if (dexFiles.isEmpty()) {
            return;
        }
        ClassLoader appLoader = context.getClassLoader();
        // Output directory for the optimised patches; mkdirs is harmless when it already exists.
        File optDir = new File(dir, "opt_dex");
        optDir.mkdirs();
        try {
            for (File dex : dexFiles) {
                DexClassLoader patchLoader = new DexClassLoader(dex.getAbsolutePath(),
                        optDir.getAbsolutePath(), null, appLoader);
                // Re-read on every pass, so each patch goes in front of the previous result. With
                // several files, the one processed last is searched first. listFiles gives no
                // fixed order.
                Object appPathList = field(appLoader, "pathList");
                Object patchElements = field(field(patchLoader, "pathList"), "dexElements");
                Object appElements = field(appPathList, "dexElements");
                int patchLen = Array.getLength(patchElements);
                int appLen = Array.getLength(appElements);
                // The component type comes from the app's array, so the merged array can be stored
                // back in the same field.
                Object merged = Array.newInstance(appElements.getClass().getComponentType(), patchLen + appLen);
                for (int i = 0; i < patchLen + appLen; i++) {
                    // Patch elements come first, then the app's. Example: 1 patch element and 3
                    // app elements give 4, with the patch at index 0.
                    Array.set(merged, i, i < patchLen ? Array.get(patchElements, i) : Array.get(appElements, i - patchLen));
                }
                setField(appPathList, "dexElements", merged);
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            // not a dex class loader: the patches cannot be applied, the app runs unpatched
        }
    }

    private static Field find(Object obj, String name) throws NoSuchFieldException {
        // Walks up the superclasses because pathList and dexElements may be declared above the
        // runtime class of the object.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object field(Object obj, String name) throws ReflectiveOperationException {
        return find(obj, name).get(obj);
    }

    private static void setField(Object obj, String name, Object value) throws ReflectiveOperationException {
        find(obj, name).set(obj, value);
    }
}
