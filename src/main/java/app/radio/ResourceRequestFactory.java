package app.radio;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Creates one HttpStreamSource per call. All of them share the call factory and the user agent.
 */
public final class ResourceRequestFactory extends HttpDataSource.BaseFactory {
    public final Call.Factory callFactory;
    public final String userAgent;
    public final TransferListener transferListener;

    public ResourceRequestFactory(OkHttpClient client, String userAgent, TransferListener transferListener) {
        this.callFactory = client;
        this.userAgent = userAgent;
        this.transferListener = transferListener;
    }

    @Override
    protected final HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties requestProperties) {
        HttpStreamSource source = new HttpStreamSource(this.callFactory, this.userAgent, null, requestProperties);
        // The listener is optional; without one, none gets attached.
        if (this.transferListener != null) {
            source.addTransferListener(this.transferListener);
        }
        return source;
    }
}
