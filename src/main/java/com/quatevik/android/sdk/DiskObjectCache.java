/*
 * Caches serializable objects at two levels: the in-memory LRU map of LruFileCache, backed by one
 * file per key named by the MD5 hex of that key. Two lazily created instances differ in file age
 * limit and entry count; the base constructor starts deleting expired files. loadEntry reads
 * memory first, then disk, and copies a disk hit into memory; saveEntry writes to both. Read and
 * write failures are swallowed, so callers only see a value or null.
 */
package com.quatevik.android.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

public class DiskObjectCache extends LruFileCache<String, Object> {
    /**
     * Memory limits: 30 entries for the default instance, 10 for the long-lived one.
     */
    private static int DEFAULT_MAX_ENTRIES = 30;
    private static int SECONDARY_MAX_ENTRIES = 10;
    private static CacheEvictionPolicy EXPIRY_POLICY = new CacheEvictionPolicy() {
        @Override
        public final boolean isExpired(File file) {
            // 86400000 ms is 24 hours since the file was last modified.
            return System.currentTimeMillis() - file.lastModified() > 86400000;
        }
    };
    private static DiskObjectCache instance;
    private static DiskObjectCache longLivedInstance;

    /**
     * An existing instance keeps its policy and limit, and only its directory is changed; no new
     * clean task runs for that directory.
     */
    public static DiskObjectCache getLongLivedInstance(File file) {
        if (longLivedInstance != null) {
            longLivedInstance.setDirectory(file);
        } else {
            DiskObjectCache cache = new DiskObjectCache(file, new CacheEvictionPolicy() {
                // 2592000000 ms is 30 days.
                private final long maxAgeMillis = 2592000000L;

                @Override
                public final boolean isExpired(File file) {
                    return System.currentTimeMillis() - file.lastModified() > this.maxAgeMillis;
                }
            }, SECONDARY_MAX_ENTRIES);
            longLivedInstance = cache;
        }
        return longLivedInstance;
    }

    private DiskObjectCache(File file, CacheEvictionPolicy cacheEvictionPolicy, int i) {
        super(file, cacheEvictionPolicy, i);
    }

    public static DiskObjectCache getInstance(File file) {
        if (instance != null) {
            instance.setDirectory(file);
        } else {
            instance = new DiskObjectCache(file, EXPIRY_POLICY, DEFAULT_MAX_ENTRIES);
        }
        return instance;
    }

    /**
     * Each byte is written in hex without zero padding, so 0x0a becomes "a", not "0a". Names can
     * therefore be shorter than 32 characters.
     */
    private static synchronized String md5(String str) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(str.getBytes());
        byte[] hash = digest.digest();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            stringBuffer.append(Integer.toHexString(hash[i] & 255));
        }
        return stringBuffer.toString();
    }

    /**
     * Returns null when no directory is set.
     */
    private File keyToFile(String key) throws Exception {
        if (getDirectory() == null) {
            return null;
        }
        File directory = getDirectory();
        return new File(directory, md5(key));
    }

    /**
     * A disk hit is put into memory, which may evict the least recently used entry. Any error
     * while reading leaves the result null.
     */
    public final Object loadEntry(String key) {
        Object value = get(key);
        if (value == null && getDirectory() != null) {
            try {
                File file = keyToFile(key);
                if (file.exists()) {
                    value = readFile(file);
                }
                if (value != null) {
                    put(key, value);
                }
            } catch (Throwable unused) {
            }
        }
        return value;
    }

    /**
     * Null values are ignored. The memory entry is kept even if the file write fails.
     */
    public final void saveEntry(String key, Object value) {
        if (value != null) {
            put(key, value);
            if (getDirectory() != null) {
                try {
                    writeFile(keyToFile(key), value);
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Returns null for any open or deserialization error; the stream is closed in every case.
     */
    private static Object readFile(File file) {
        ObjectInputStream objectInputStream = null;
        Object obj;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(file));
            obj = objectInputStream.readObject();
        } catch (Exception unused) {
            return null;
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Exception unused) {
                }
            }
        }
        return obj;
    }

    /**
     * Write errors are dropped, so a value can exist in memory without a file backing it.
     */
    private void writeFile(File file, Object obj) {
        if (getDirectory() != null && obj != null) {
            ObjectOutputStream objectOutputStream = null;
            try {
                objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
                objectOutputStream.writeObject(obj);
            } catch (Exception unused) {
            } finally {
                if (objectOutputStream != null) {
                    try {
                        objectOutputStream.close();
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }
}
