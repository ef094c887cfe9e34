/*
 * Connects a media browser to MusicService, creates a media controller from the session token once
 * connected, and forwards controller events to the listeners in callbacks. onStart creates and
 * connects the browser. When the connection succeeds, BrowserConnectionCallback builds the
 * controller, registers controllerCallback and pushes the current metadata and playback state to
 * listeners. It then calls onConnected and subscribes to the browser root, whose children reach
 * onChildrenLoaded through ChildrenCallback. release unregisters the controller and disconnects
 * the browser. getTransportControls works only between a successful connection and release.
 */
package media;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import in.solravel.allhindiradios.service.MusicService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.media.MediaBrowserServiceCompat;

public class MediaBrowserManager {
    public final Context context;
    /**
     * Null until onStart. release clears it only if it reports being connected at that moment.
     */
    public MediaBrowserCompat browser;
    /**
     * Set when the browser connects and cleared by release. getTransportControls throws while it
     * is null.
     */
    public MediaControllerCompat controller;
    public final MediaControllerCallback controllerCallback;
    /**
     * Listeners for forwarded metadata and playback changes. A null playback state is sent to them
     * on release and when the session is destroyed.
     */
    public final ArrayList<MediaControllerCompat.Callback> callbacks;
    public final Class<? extends MediaBrowserServiceCompat> serviceClass;
    public final BrowserConnectionCallback connectionCallback;
    public final ChildrenCallback subscriptionCallback;

    public MediaBrowserManager(Context context) {
        this.callbacks = new ArrayList<>();
        this.context = context;
        this.serviceClass = MusicService.class;
        this.connectionCallback = new BrowserConnectionCallback();
        this.controllerCallback = new MediaControllerCallback();
        this.subscriptionCallback = new ChildrenCallback();
    }


    /**
     * Tears down in order: the controller first, so no more events are forwarded, then the
     * browser, then every listener is told there is no playback state. The listener list itself is
     * kept.
     */
    public final void release() {
        if(this.controller != null) {
            // Unregistering before dropping the reference stops controllerCallback from receiving
            // further events.
            this.controller.unregisterCallback(this.controllerCallback);
            this.controller = null;
        }

        if(this.browser != null && this.browser.isConnected()) {
            this.browser.disconnect();
            this.browser = null;
        }

        Iterator<MediaControllerCompat.Callback> callbackIterator = callbacks.iterator();

        while(callbackIterator.hasNext()) {
            MediaControllerCompat.Callback listener = callbackIterator.next();
            if (listener != null) {
                // A null state tells each listener that playback has ended.
                listener.onPlaybackStateChanged(null);
            }
        }

    }

    /**
     * Creates the browser for serviceClass and connects it, once; later calls leave it as it is.
     */
    public final void onStart() {
        if (browser == null) {
            browser = new MediaBrowserCompat(context, new ComponentName(context, serviceClass), connectionCallback, null);
            browser.connect();
        }
    }

    public void onConnected() {
        throw null;
    }

    public void onChildrenLoaded(ArrayList<MediaBrowserCompat.MediaItem> items) {
        throw null;
    }

    /**
     * Throws IllegalStateException before the browser has connected or after release.
     */
    public final MediaControllerCompat.TransportControls getTransportControls() {

            MediaControllerCompat controller = this.controller;
            if (controller == null) {
                throw new IllegalStateException("MediaController is null!");
            }
            return controller.getTransportControls();

    }


    /**
     * Each event is passed to every non-null listener in callbacks, in list order.
     */
    public final class MediaControllerCallback extends MediaControllerCompat.Callback {
        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
            Iterator<MediaControllerCompat.Callback> callbackIterator = callbacks.iterator();

            while(callbackIterator.hasNext()) {
                MediaControllerCompat.Callback callback = callbackIterator.next();
                if (callback != null) {
                    callback.onMetadataChanged(mediaMetadataCompat);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
            Iterator<MediaControllerCompat.Callback> callbackIterator = callbacks.iterator();

            while(callbackIterator.hasNext()) {
                MediaControllerCompat.Callback callback = callbackIterator.next();
                if(callback != null) {
                    callback.onPlaybackStateChanged(playbackStateCompat);
                }
            }

        }

        /**
         * Each listener gets a null playback state once.
         */
        @Override
        public void onSessionDestroyed() {
            Iterator<MediaControllerCompat.Callback> callbackIterator = callbacks.iterator();

            while(callbackIterator.hasNext()) {
                MediaControllerCompat.Callback callback = callbackIterator.next();
                if(callback != null) {
                    callback.onPlaybackStateChanged(null);
                }
            }
        }
    }

    public final class ChildrenCallback extends MediaBrowserCompat.SubscriptionCallback {
        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
            // The loaded items are copied into a new ArrayList before being handed to the manager.
            MediaBrowserManager.this.onChildrenLoaded(new ArrayList<>(items));
        }
    }

    public final class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            MediaBrowserManager manager = MediaBrowserManager.this;
            // The session token is available only once the browser is connected, which is why the
            // controller is created here and not in onStart.
            manager.controller = new MediaControllerCompat(manager.context, manager.browser.getSessionToken());
            // Controller events arrive on the thread that runs this method.
            manager.controller.registerCallback(manager.controllerCallback);

            // Listeners get the current state straight away and do not have to wait for the next
            // change.
            manager.controllerCallback.onMetadataChanged(manager.controller.getMetadata());
            manager.controllerCallback.onPlaybackStateChanged(manager.controller.getPlaybackState());
            manager.onConnected();
            // Children of the root are delivered to subscriptionCallback and then on to
            // onChildrenLoaded.
            manager.browser.subscribe(manager.browser.getRoot(), manager.subscriptionCallback);
        }
    }
}
