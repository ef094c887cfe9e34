/*
 * Passes its arguments unchanged to StreamDataSourceFactory, so each instance gets its own OkHttp
 * client and request factory.
 */
package radio;

import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Data sources for the streams of quality 2, read the same way as those of quality 1.
 */
public final class SecondaryDataSourceFactory extends StreamDataSourceFactory {
    public SecondaryDataSourceFactory(String userAgent, TransferListener transferListener) {
        super(userAgent, transferListener);
    }
}
