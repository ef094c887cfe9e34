package app.radio;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Creates one HttpStreamSource per call. All of them share the call creator and the user agent.
 */
public final class ResourceRequestFactory extends HttpDataSource.BaseFactory {
    public final Call.Factory callCreator;
    public final String userAgent;
    public final TransferListener transferObserver;

    public ResourceRequestFactory(OkHttpClient client, String userAgent, TransferListener transferMeter) {
        this.callCreator = client;
        this.userAgent = userAgent;
        this.transferObserver = transferMeter;
    }

    @Override
    protected final HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties headers) {
        HttpStreamSource source = new HttpStreamSource(this.callCreator, this.userAgent, null, headers);
        TransferListener observer = this.transferObserver;
        // The observer is optional; a null meter just means no observer gets attached.
        if (observer != null) {
            source.addTransferListener(observer);
        }
        return source;
    }
}
