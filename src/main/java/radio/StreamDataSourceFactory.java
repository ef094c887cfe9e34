/*
 * ExoPlayer DataSource.Factory that hands each createDataSource call to one ResourceRequestFactory
 * built in the constructor.
 */
package radio;

import app.radio.ResourceRequestFactory;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.OkHttpClient;

/**
 * Data sources for the streams of quality 1 and the albums: HttpStreamSources over an OkHttp
 * client of their own.
 */
public class StreamDataSourceFactory implements DataSource.Factory {
    public final ResourceRequestFactory factory;

    public StreamDataSourceFactory(String userAgent, TransferListener transferListener) {
        // A new OkHttpClient for each factory instance, so its connection pool is not shared with
        // other factories.
        factory = new ResourceRequestFactory(new OkHttpClient(), userAgent, transferListener);
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
