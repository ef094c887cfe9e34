/*
 * Stand-in for the parts of an Android device that Robolectric lacks (stubs/host), used by the
 * start (AppLauncher) and the tests. Robolectric gives a media session no system service behind
 * it, so the shadows below do what system_server does: a controller's transport controls and
 * commands reach the session's callback, and the session's metadata, state, queue and flags reach
 * its controllers. The device's equalizer has a level range of -15 to +15 dB. setUp() binds
 * MusicService for media browsers, adds an MP3 decoder for ExoPlayer, and reports free storage. Registered for every test in src/test/resources/robolectric.properties.
 */
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadata;
import android.media.audiofx.Equalizer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;

import in.solravel.allhindiradios.service.MusicService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Keeps the single session the shadows last saw, with its flags, metadata, playback state and
 * queue, in static fields that every shadow shares, along with the list of live controllers.
 * setUp() clears part of that state before a run. Session writes the state as the app sets it, and
 * Controller reads it back. Controller and Controls send calls back into the session through
 * toSession().
 */
public final class Host {
    static MediaSession session;
    static int sessionFlags;
    static MediaMetadata sessionMetadata;
    static PlaybackState sessionState;
    static List<MediaSession.QueueItem> sessionQueue;
    static final List<Controller> controllers = new ArrayList<>();

    /** Does the device's part before MainActivity starts; returns the bound MusicService. */
    public static MusicService setUp(Application application) {
        sessionMetadata = null;
        sessionState = null;
        sessionQueue = null;
        controllers.clear();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Shadows.shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        // An MP3 decoder that hands on silence: two bytes of 16-bit PCM for each byte it takes.
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(4096, 8192,
                (in, out) -> {
                    out.put(new byte[Math.min(out.remaining(), in.remaining() * 2)]);
                    in.position(in.limit());
                }));
        MediaFormat mp3 = new MediaFormat();
        mp3.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.mp3.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(mp3).build())
                .build());
        // 1 GB free in the data partition.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        return service;
    }

    /** Calls the session's binder stub as system_server would, for the calling package. */
    static void toSession(String method, ClassParameter<?>... arguments) {
        // Unlike system_server, which passes the real caller's package, pid and uid, this always
        // passes the app's own package name and this process's pid and uid, so the session treats
        // every call as coming from the app itself.
        Object stub = ReflectionHelpers.getField(session, "mCbStub");
        ClassParameter<?>[] all = new ClassParameter<?>[arguments.length + 3];
        all[0] = ClassParameter.from(String.class, "in.solravel.allhindiradios");
        all[1] = ClassParameter.from(int.class, android.os.Process.myPid());
        all[2] = ClassParameter.from(int.class, android.os.Process.myUid());
        System.arraycopy(arguments, 0, all, 3, arguments.length);
        ReflectionHelpers.callInstanceMethod(stub, method, all);
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject MediaSession real;

        /** MediaSessionCompat sets the flags as it makes the session, so this finds the session. */
        @Implementation
        protected void setFlags(int flags) {
            session = real;
            sessionFlags = flags;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            sessionMetadata = metadata;
            for (Controller controller : new ArrayList<>(controllers)) controller.executeOnMetadataChanged(metadata);
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            sessionState = state;
            for (Controller controller : new ArrayList<>(controllers)) controller.executeOnPlaybackStateChanged(state);
        }

        @Implementation
        protected void setQueue(List<MediaSession.QueueItem> queue) {
            // Unlike Android, setting the queue here notifies no controller; controllers see the
            // new queue only when they next call getQueue().
            sessionQueue = queue;
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject MediaController real;
        MediaController.TransportControls controls;

        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            setMetadata(sessionMetadata);
            setPlaybackState(sessionState);
            controllers.add(this);
        }

        @Implementation
        protected MediaController.TransportControls getTransportControls() {
            if (controls == null) {
                controls = ReflectionHelpers.callConstructor(MediaController.TransportControls.class,
                        ClassParameter.from(MediaController.class, real));
            }
            return controls;
        }

        @Implementation
        protected List<MediaSession.QueueItem> getQueue() {
            return sessionQueue;
        }

        @Implementation
        protected long getFlags() {
            return sessionFlags;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            toSession("onCommand", ClassParameter.from(String.class, command),
                    ClassParameter.from(Bundle.class, args), ClassParameter.from(ResultReceiver.class, cb));
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @Implementation
        protected void prepare() {
            toSession("onPrepare");
        }

        @Implementation
        protected void play() {
            toSession("onPlay");
        }

        @Implementation
        protected void pause() {
            toSession("onPause");
        }

        @Implementation
        protected void stop() {
            toSession("onStop");
        }

        @Implementation
        protected void skipToQueueItem(long id) {
            toSession("onSkipToTrack", ClassParameter.from(long.class, id));
        }

        @Implementation
        protected void skipToNext() {
            toSession("onNext");
        }

        @Implementation
        protected void skipToPrevious() {
            toSession("onPrevious");
        }
    }

    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // This range is fixed on every run, while a real device reports the range that its own
            // equalizer supports.
            ByteBuffer levelRange = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, Equalizer.PARAM_LEVEL_RANGE);
            if (parameter.equals(levelRange)) {
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                        .putShort(0, (short) -1500).putShort(2, (short) 1500));
            }
            return super.getDefaultParameter(parameter);
        }
    }
}
