/*
 * Base cache that keeps up to maxEntries values in memory, evicting the least recently used entry,
 * and optionally owns a directory for subclasses to store files in. When built with a directory,
 * it starts a background task that walks the directory tree and deletes each file the given policy
 * marks expired. Subclasses use get, put and getDirectory.
 */
package com.quatevik.android.sdk;

import com.ellaza.android.net.NamedAsyncTask;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LruFileCache<K, V> {
    private int maxEntries = 0;
    private Map<K, V> cache;
    private File directory = null;

    class CacheCleanTask extends NamedAsyncTask<CacheEvictionPolicy, Void, Void> {
        private LruFileCache outerCache = LruFileCache.this;

        public CacheCleanTask() {
            super("CacheCleanTask");
        }

        private Void runCleanup(CacheEvictionPolicy... policies) {
            try {
                // Reads the directory when the task runs, so a setDirectory before then changes
                // which tree is walked. Only the first policy is used, and any error ends the walk
                // silently.
                cleanRecursive(this.outerCache.directory, policies[0]);
            } catch (Throwable unused) {
            }
            return null;
        }

        private void cleanRecursive(File file, CacheEvictionPolicy cacheEvictionPolicy) {
            int i = 0;
            if (file.isDirectory()) {
                // list() can return null for an unreadable directory; the resulting exception
                // stops the walk and is swallowed in runCleanup.
                String[] list = file.list();
                while (i < list.length) {
                    cleanRecursive(new File(file, list[i]), cacheEvictionPolicy);
                    i++;
                }
            } else if (cacheEvictionPolicy.isExpired(file)) {
                file.delete();
            }
        }

        protected Void doInBackground(CacheEvictionPolicy... policies) {
            return runCleanup(policies);
        }
    }

    public interface CacheEvictionPolicy {
        boolean isExpired(File file);
    }

    public LruFileCache(File file, CacheEvictionPolicy cacheEvictionPolicy, int maxEntries) {
        final LruFileCache owner = this;
        // Access order makes get move an entry to the end. After each insert the eldest entry is
        // removed if the size exceeds maxEntries: with a limit of 30, the 31st key evicts the
        // least recently accessed one.
        this.cache = Collections.synchronizedMap(new LinkedHashMap<K, V>(101, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry entry) {
                // Reads maxEntries at call time, so the value set after the map is created
                // applies.
                return size() > owner.maxEntries;
            }
        });
        this.directory = file;
        this.maxEntries = maxEntries;
        // With a null directory no cleanup runs, and subclasses skip file access.
        if (this.directory != null) {
            new CacheCleanTask().execute(new CacheEvictionPolicy[]{cacheEvictionPolicy});
        }
    }

    public final void setDirectory(File file) {
        this.directory = file;
    }

    public final synchronized V get(K k) {
        return this.cache.get(k);
    }

    protected final synchronized void put(K k, V v) {
        this.cache.put(k, v);
    }

    protected final File getDirectory() {
        return this.directory;
    }
}
