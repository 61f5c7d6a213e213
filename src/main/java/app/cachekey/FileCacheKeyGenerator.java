/*
 * Builds cache keys for File inputs from the file path, optionally followed by its last-modified
 * time.
 */
package app.cachekey;

import request.CacheOptions;

import java.io.File;

public final class FileCacheKeyGenerator implements CacheKeyGenerator {
    private final boolean includeLastModified;

    public FileCacheKeyGenerator(boolean includeLastModified) {
        this.includeLastModified = includeLastModified;
    }

    public String generateFileKey(File data, CacheOptions options) {
        // With the flag on, a file at "img/a.png" last modified at 1000 gives "img/a.png:1000", so
        // a change to the file yields a new key. The options argument never affects the key.
        if (this.includeLastModified) {
            return data.getPath() + ":" + data.lastModified();
        }
        return data.getPath();
    }

    @Override
    public String generateKey(Object data, CacheOptions options) {
        // Any non-File input fails the cast with a ClassCastException.
        return generateFileKey((File) data, options);
    }
}
