package in.solravel.allhindiradios;

import android.graphics.Bitmap;

import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {

        /**
         * maxSize is a KB budget. For example, a 400x400 ARGB_8888 bitmap costs 640000 / 1024 =
         * 625.
         */
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public int sizeOf(String key, Bitmap value) {
            // The cache size will be measured in kilobytes rather than number of items.
            return value.getByteCount() / 1024;
        }
    }
