package in.solravel.allhindiradios;

import android.graphics.Bitmap;

import n.f_2;

public final class BitmapCache extends f_2<String, Bitmap> {

        /**
         * maxSize is a KB budget. For example, a 400x400 ARGB_8888 bitmap costs 640000 / 1024 =
         * 625.
         */
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public int d(String key, Bitmap value) {
            // The cache size will be measured in kilobytes rather than number of items.
            return value.getByteCount() / 1024;
        }
    }
