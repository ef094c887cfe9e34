package app.radio;

import net.NetClient;
import net.RemoteCall;
import stream.StreamSource;
import stream.TransferMeter;
import stream.TransferObserver;

/**
 * Creates one HttpStreamSource per call. All of them share the call creator and the user agent.
 */
public final class ResourceRequestFactory extends StreamSource.AbstractFactory {
    public final RemoteCall.Creator callCreator;
    public final String userAgent;
    public final TransferObserver transferObserver;

    public ResourceRequestFactory(NetClient client, String userAgent, TransferMeter transferMeter) {
        this.callCreator = client;
        this.userAgent = userAgent;
        this.transferObserver = transferMeter;
    }

    @Override
    public final StreamSource create(StreamSource.Headers headers) {
        HttpStreamSource source = new HttpStreamSource(this.callCreator, this.userAgent, null, headers);
        TransferObserver observer = this.transferObserver;
        // The observer is optional; a null meter just means no observer gets attached.
        if (observer != null) {
            source.addTransferObserver(observer);
        }
        return source;
    }
}
