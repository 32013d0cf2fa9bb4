package app.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An in-memory bitmap cache of at most maxSize bytes; the least recently used bitmaps go first.
 */
public final class MemoryCache extends LruCache<String, Bitmap> {
    public MemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Entries are sized in bytes, so maxSize is a byte budget rather than an entry count.
        return value.getByteCount();
    }
}
