/*
 * Marker interfaces with no methods; a BridgeCallback is accepted wherever a MediaBridge is
 * expected.
 */
package bridge;

/**
 * What ProviderHolder holds; its callback is itself a bridge.
 */
public interface MediaBridge {
    interface BridgeCallback extends MediaBridge {
    }
}
