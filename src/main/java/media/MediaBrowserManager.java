package media;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import in.solravel.allhindiradios.service.MusicService;

import java.util.ArrayList;
import java.util.Iterator;

import mediaservice.BaseMediaService;

/**
 * Connects a media browser to MusicService, builds a controller from its session token, and
 * forwards controller events to every entry in callbacks, skipping null entries.
 */
public class MediaBrowserManager {
    public final Context context;
    public MediaBrowserCompat browser;
    public MediaControllerCompat controller;
    public final MediaControllerCallback controllerCallback;
    /**
     * Listeners for forwarded metadata and playback changes. A null playback state is sent to them
     * on release and from d.
     */
    public final ArrayList<MediaControllerCompat.Callback> callbacks;
    public final Class<? extends BaseMediaService> serviceClass;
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
     * Detaches the controller callback, disconnects the browser, then sends each listener a null
     * playback state.
     */
    public final void release() {
        MediaControllerCompat controller = this.controller;
        if(controller != null) {
            MediaControllerCompat.Callback callback = this.controllerCallback;
            if (callback == null) {
                throw (new IllegalArgumentException("callback must not be null"));
            }

            // Unregisters the controller callback
            if(controller.b.remove(callback) == null) {
                Log.w("MediaControllerCompat", "the callback has never been registered");
            } else {
                try {
                    controller.a.b(callback);
                } finally {
                    callback.f(null);
                }
            }

            this.controller = null;
        }

        MediaBrowserCompat browser = this.browser;
        // A browser that does not report itself connected is neither disconnected nor cleared from
        // the field.
        if(browser != null && browser.a.b.isConnected()) {
            this.browser.a();
            this.browser = null;
        }

        // Listeners are notified even when there was no controller or browser, so release always
        // ends with a null playback state.
        ArrayList<MediaControllerCompat.Callback> callbacks = this.callbacks;
        Iterator<MediaControllerCompat.Callback> callbackIterator = callbacks.iterator();

        while(callbackIterator.hasNext()) {
            MediaControllerCompat.Callback listener = callbackIterator.next();
            if (listener != null) {
                listener.onPlaybackStateChanged(null);
            }
        }

    }

    public void onConnected() {
        throw null;
    }

    public void onChildrenLoaded(ArrayList items) {
        throw null;
    }

    /**
     * Throws until the connection callback has created the controller, and again after release
     * clears it.
     */
    public final MediaControllerCompat.TransportControls getTransportControls() {

            MediaControllerCompat controller = this.controller;
            if (controller == null) {
                throw new IllegalStateException("MediaController is null!");
            }
            return controller.getTransportControls();

    }


    /**
     * Forwards each event to all non-null listeners in list order.
     */
    public final class MediaControllerCallback extends MediaControllerCompat.Callback {
        @Override
        public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
            ArrayList<MediaControllerCompat.Callback> callbacks = MediaBrowserManager.this.callbacks;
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
            ArrayList<MediaControllerCompat.Callback> callbacks = MediaBrowserManager.this.callbacks;
            Iterator<MediaControllerCompat.Callback> callbackIterator = callbacks.iterator();

            while(callbackIterator.hasNext()) {
                MediaControllerCompat.Callback callback = callbackIterator.next();
                if(callback != null) {
                    callback.onPlaybackStateChanged(playbackStateCompat);
                }
            }

        }

        /**
         * Listeners get null here in the loop and again through onPlaybackStateChanged(null), so
         * each receives it twice.
         */
        @Override
        public void d() {
            ArrayList<MediaControllerCompat.Callback> callbacks = MediaBrowserManager.this.callbacks;
            Iterator<MediaControllerCompat.Callback> callbackIterator = callbacks.iterator();

            while(callbackIterator.hasNext()) {
                MediaControllerCompat.Callback callback = callbackIterator.next();
                if(callback != null) {
                    callback.onPlaybackStateChanged((PlaybackStateCompat)null);
                }
            }

            onPlaybackStateChanged((PlaybackStateCompat)null);
        }
    }

    /**
     * Hands loaded children to onChildrenLoaded. The parentId is not passed on.
     */
    public final class ChildrenCallback extends MediaBrowserCompat.SubscriptionCallback {
        @Override
        public void a(String parentId, ArrayList items) {
            MediaBrowserManager.this.onChildrenLoaded(items);
        }
    }

    /**
     * Runs once the browser connects. Listeners get the current metadata and state before
     * onConnected, and the root subscription comes last.
     */
    public final class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void a() {
            MediaBrowserManager manager = MediaBrowserManager.this;
            Context context = manager.context;
            MediaBrowserCompat.e_2 browserImpl = manager.browser.a;
            // Resolves the session token from the framework browser when not cached yet
            if (browserImpl.i == null) {
                MediaSession.Token sessionToken = browserImpl.b.getSessionToken();
                browserImpl.i = sessionToken != null ? new MediaSessionCompat.Token(sessionToken, null) : null;
            }
            // A token that resolved to null is passed to the controller as null.
            manager.controller = new MediaControllerCompat(context, browserImpl.i);
            MediaControllerCompat mediaControllerCompat = manager.controller;
            MediaControllerCallback controllerCallback = manager.controllerCallback;
            if (controllerCallback == null) {
                throw new IllegalArgumentException("callback must not be null");
            }

            // Registers the controller callback on a new handler
            if (mediaControllerCompat.b.putIfAbsent(controllerCallback, Boolean.TRUE) != null) {
                Log.w("MediaControllerCompat", "the callback has already been registered");
            } else {
                // new Handler() uses the calling thread's looper, so controller events arrive on
                // the thread that runs this method.
                Handler handler = new Handler();
                controllerCallback.f(handler);
                MediaControllerCompat.MediaControllerImplApi21 controllerImpl = mediaControllerCompat.a;
                controllerImpl.a.registerCallback(controllerCallback.a, handler);
                synchronized (controllerImpl.b) {
                    // When o() is null, the callback is queued in c with no extra callback
                    // attached.
                    if (controllerImpl.e.o() != null) {
                        MediaControllerCompat.MediaControllerImplApi21.ExtraCallback extraCallback =
                                new MediaControllerCompat.MediaControllerImplApi21.ExtraCallback(controllerCallback);
                        controllerImpl.d.put(controllerCallback, extraCallback);
                        controllerCallback.c = extraCallback;
                        try {
                            controllerImpl.e.o().i(extraCallback);
                            controllerCallback.e(13, null, null);
                        } catch (RemoteException exception) {
                            Log.e("MediaControllerCompat", "Dead object in registerCallback.", exception);
                        }
                    } else {
                        controllerCallback.c = null;
                        controllerImpl.c.add(controllerCallback);
                    }
                }
            }

            // Pushes the current metadata and state right away, so listeners do not wait for the
            // next change event.
            MediaMetadata metadata = manager.controller.a.a.getMetadata();
            manager.controllerCallback.onMetadataChanged(metadata != null ? MediaMetadataCompat.fromMediaMetadata(metadata) : null);
            manager.controllerCallback.onPlaybackStateChanged(manager.controller.getPlaybackState());
            manager.onConnected();
            MediaBrowserCompat browserCompat = manager.browser;
            String rootId = browserCompat.a.b.getRoot();
            ChildrenCallback subscriptionCallback = manager.subscriptionCallback;
            // An empty root id or a null callback throws before any subscription is made.
            if(TextUtils.isEmpty(rootId)) {
                throw new IllegalArgumentException("parentId is empty");
            } else if(subscriptionCallback == null) {
                throw new IllegalArgumentException("callback is null");
            } else {
                browserCompat.a.d(rootId, subscriptionCallback);
            }
        }
    }
}
