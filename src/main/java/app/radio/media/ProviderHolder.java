/*
 * Wraps the given bridge callback as this holder's fixed MediaBridge provider.
 */
package app.radio.media;

import bridge.MediaBridge;

public final class ProviderHolder {
    public final MediaBridge provider;

    public ProviderHolder(MediaBridge.BridgeCallback callback) {
        this.provider = callback;
    }
}
