/*
 * Runs a media browser service that plays network streams and saved recordings, and exposes them
 * to media controllers through a media session. Controller commands arrive at SessionCallback. It
 * fills a queue from recordings, from the app's station list, or one item at a time. onPrepare
 * turns the selected item into session metadata. onPlay then points the shared
 * MainActivity.currentStation at that item and builds an ExoPlayer source for it. The expected
 * order is: fill the queue, set the index, run onPrepare, then onPlay; onPlay runs onPrepare
 * itself when it holds no metadata. Player state comes back from PlayerAdapter through
 * PlaybackStateListener, which updates the session and moves the service in and out of the
 * foreground with a notification, while much shared state lives in static MainActivity fields that
 * this code both reads and rewrites.
 */
package in.solravel.allhindiradios.service;

import app.radio.RadioDatabase;
import app.radio.ResourceRequestFactory;
import radio.SecondaryDataSourceFactory;
import app.radio.Station;
import app.radio.StationData;
import app.radio.StreamLoadTask;
import radio.StreamDataSourceFactory;

import notification.NotificationHelper;

import playback.PlayerAdapter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;

import com.google.android.exoplayer2.util.Log;

import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import playback.PlaybackInfoListener;

/**
 * Service that handles media playback. This is the Service through which the MediaBrowserCompat and
 * the MediaControllerCompat communicate. It mediates the communication with the PlayerAdapter, the
 * MediaSessionCompat, and the ui notification frontend.
 */
public class MusicService extends MediaBrowserServiceCompat {

  /**
   * Controllers talk to this session. It is created in onCreate and released in onDestroy, and its
   * token is what browsers connect through.
   */
  public MediaSessionCompat mediaSession;
  /**
   * Wraps the ExoPlayer instance and carries the current media id, metadata, media type and reload
   * flag, which onPlay compares and rewrites.
   */
  public PlayerAdapter player;
  /**
   * Builds the notifications that PlaybackStateListener posts for the playing and paused states.
   */
  public NotificationHelper notificationHelper;
  /**
   * Becomes true once startForegroundService has been called for this run, so later STATE_PLAYING
   * events don't start the service again; STATE_STOPPED clears it.
   */
  public boolean foregroundStarted;

  /**
   * Sends a single playable item that describes the current station.
   */
  @SuppressLint("RestrictedApi")
  @Override
  public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    // The result holds exactly one item, built from MainActivity.currentStation, whatever parentId
    // is asked for. It needs currentStation and appContext to be set before any browser loads
    // children.
    List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

    // Track number 7 matches the marker given to recordings; onPlay treats a track number of 7 as
    // a local file.
    MediaMetadataCompat.Builder metadata =
            new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, MainActivity.currentStation.getStationId())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Live")
                    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Music")
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, MainActivity.currentStation.getStationName())
                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,7)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,BitmapFactory.decodeResource(MainActivity.appContext.getResources(),R.drawable.mp3));
    mediaItems.add(
              new MediaBrowserCompat.MediaItem(metadata.build().getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

    // The result is sent at once, inside this call, so no detach() is needed before it.
    result.sendResult(mediaItems);

  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Create a new MediaSession.
    mediaSession = new MediaSessionCompat(this, "MusicService");

    // The Handler is created on the thread running onCreate, so session callbacks are delivered on
    // that thread's looper.
    mediaSession.setCallback(
        new SessionCallback(), new Handler());
    mediaSession.setFlags(
        MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
            | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
            | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

    // Browsers can't connect until the service has a session token, which is why it is set here
    // during onCreate.
    setSessionToken(mediaSession.getSessionToken());

    // This must exist before any state change reaches PlaybackStateListener, which uses it for
    // every playing and paused event.
    notificationHelper = new NotificationHelper(this);

    // The listener passed here is how player state reaches the session and the foreground handling
    // below.
    player = new PlayerAdapter(this, new PlaybackStateListener());
  }

  /**
   * Publishes playback state changes to the session and moves the service in and out of the
   * foreground.
   */
  public final class PlaybackStateListener extends PlaybackInfoListener {
    public final StateHolder holder = new StateHolder();

    @Override
    public void onPlaybackStateChange(PlaybackStateCompat state) {
      // Every state is published to the session first, including states the switch below ignores.
      mediaSession.setPlaybackState(state);

      switch (state.getState()) {
        case PlaybackStateCompat.STATE_PLAYING:
          // Built from the metadata that onPlay last handed to the player, so the notification
          // shows the current item.
          Notification notification =
              notificationHelper.buildNotification(player.metadata, state, getSessionToken());

          // On the first playing event the service is also started, not just bound, so it keeps
          // running after controllers unbind; later events skip this step.
          if (!foregroundStarted) {
            ContextCompat.startForegroundService(
                MusicService.this, new Intent(MusicService.this, MusicService.class));
            foregroundStarted = true;
          }
          // The same id, 412, is used in the paused branch too, so playing and pausing update one
          // notification instead of posting a second.
          startForeground(412, notification);
          break;

        case PlaybackStateCompat.STATE_PAUSED:
          // false keeps the notification on screen although it no longer marks a foreground
          // service, so the user can still resume from it.
          stopForeground(false);
          notification =
              notificationHelper.buildNotification(player.metadata, state, getSessionToken());
          // Reposted under the same id so the existing notification shows the paused state.
          notificationHelper.notificationManager.notify(
              412, notification);
          break;

        case PlaybackStateCompat.STATE_STOPPED:
          // true removes the notification. Clearing the flag afterwards makes the next playing
          // event start the service again.
          stopForeground(true);
          stopSelf();
          foregroundStarted = false;
          break;
      }
    }

    public final class StateHolder {

    }
  }

  @Override
  public void onDestroy() {
    // The player is stopped before the session it reports to is released.
    player.stop();
    mediaSession.release();
  }

  @Nullable
  @Override
  public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
    // Every client gets the same root, with no check on package or uid; onLoadChildren ignores the
    // parent id anyway.
    return new BrowserRoot("root", null);
  }

  @Override
  public void onTaskRemoved(Intent intent) {
    super.onTaskRemoved(intent);
    // Removing the app's task also ends the service, even during playback.
    stopSelf();
  }

  /**
   * Handles transport controls and queue commands sent by media controllers.
   */
  public final class SessionCallback extends MediaSessionCompat.Callback {

    /**
     * Queue ids are the descriptions' hash codes, not positions; onSkipToQueueItem matches them
     * back to indices.
     */
    public final ArrayList<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
    /**
     * -1 means no item is selected, and onPrepare does nothing while the index is negative.
     */
    public int queueIndex = -1;
    /**
     * Holds the metadata built by onPrepare for the item at queueIndex. Setting it to null forces
     * onPlay to prepare again, which the skip methods rely on.
     */
    public MediaMetadataCompat currentMetadata;

    // Maps an image file name to a drawable resource URI, falling back to a generic symbol.
    public String getDrawableUri(String s) {
      // Names of five characters or fewer fall back to this default. Longer names drop their last
      // four characters as an extension, so "mp3.png" becomes "mp3".
      String file = "p995";
      if (s.length() > 5)
          file = s.substring(0, s.length() - 4);
      Resources resources = MainActivity.appContext.getResources();
      // getIdentifier returns 0 when no drawable has that name, which leaves the generic symbol
      // URI below in place.
      final int resId = resources.getIdentifier(file, "drawable",
              MainActivity.appContext.getPackageName());
      String imageUri = "android.resource://in.solravel.allhindiradios/drawable/music_symbol";
      if (resId > 0)
          imageUri = "android.resource://in.solravel.allhindiradios/drawable/" + resId;
      return imageUri;
    }

    @Override
    public void onAddQueueItem(MediaDescriptionCompat description) {
      // Nothing checks for an existing entry with the same media id, so adding an item twice gives
      // two entries.
      queue.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
      // Only the first add to an unselected queue moves the index to 0; later adds leave the
      // current selection alone.
      queueIndex = (queueIndex == -1) ? 0 : queueIndex;
      mediaSession.setQueue(queue);
    }

    @Override
    public void onPause() {

        // Pausing leaves the queue and metadata untouched, so a later onPlay with the same media
        // id resumes instead of reloading.
        player.pause();

    }

    @Override
    public void onPlay() {

      // With an empty queue there is nothing to resolve, so the call does nothing.
      if (queue.isEmpty()) {
        return;
      }
      // onPrepare runs only when nothing has been prepared. Otherwise the metadata from the last
      // onPrepare is reused, even if queueIndex has moved since.
      if (currentMetadata == null) {
        onPrepare();
      }
      player.metadata = currentMetadata;
      MediaDescriptionCompat description = currentMetadata.getDescription();
      // The track number set in onPrepare doubles as the media type: 7 for recordings and 1 for
      // stations. The branch below picks file or stream playback from it.
      player.mediaType = currentMetadata.getLong(
              MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER);
        Log.d("MDA", " mediatype"+player.mediaType);

      // A reload happens only for a new media id or when the adapter requested one; the flag is
      // cleared here so that one request forces one reload.
      boolean mediaHasChanged = player.currentMediaId == null
              || !description.getMediaId().equals(player.currentMediaId);
      if (player.reloadRequested) {
        player.reloadRequested = false;
        mediaHasChanged = true;
      }
      if (!mediaHasChanged) {
        // For the same item, playback resumes only when it isn't already playing, and the loaded
        // source stays in place.
        if (!player.isPlaying()) {
          player.play();
        }
      } else {
        // The old playback is released before the new id is recorded, so the new source starts
        // from a fresh state.
        player.release();
        player.currentMediaId = description.getMediaId();

          Context context=player.context;
          Handler handler = new Handler();
          MediaSource mediaSource=null;

          // An ExoPlayer is built only when the adapter holds none. It gets the adapter's
          // listener, so its events go through PlayerAdapter.
          if(player.exoPlayer==null) {
              PlayerAdapter.PlaybackListener playbackStateListener = player.new PlaybackListener();
              player.exoPlayer = new ExoPlayer.Builder(context).build();
              player.exoPlayer.addListener(playbackStateListener);
          }
          // Ids containing this marker are looked up in stationList by playlist id. The loop has
          // no break, so the last matching entry wins, and with no match the stream URL stays null
          // from the line below.
          boolean someAsset = player.currentMediaId.contains("99991");
          if (someAsset) {
              MainActivity.currentStation.setStreamUrl(null);
              {
                  for (int i=0; i<MainActivity.stationList.size(); i++) {
                      if (player.currentMediaId.equals(MainActivity.stationList.get(i).getPlaylistId())) {

                          MainActivity.currentStation.setStationId(player.currentMediaId);
                          MainActivity.currentStation.setStationName(MainActivity.stationList.get(i).getTitle());
                          MainActivity.currentStation.setSubtitle(MainActivity.stationList.get(i).getArtistsList());
                          MainActivity.currentStation.setQuality(1);
                          MainActivity.currentStation.setImageName("knama2.png");
                          MainActivity.currentStation.setStreamUrl(MainActivity.stationList.get(i).getStreamUrl());
                      }
                  }
              }
              // Playback of this item always starts from position 0.
              MainActivity.currentStation.setPosition(0);
          } else {
          someAsset = player.currentMediaId.contains("99992");
          // Same lookup as the block above, except that the quality URL is also copied from the
          // entry's other URL.
          if (someAsset) {
              MainActivity.currentStation.setStreamUrl(null);
              {
                  for (int i=0; i<MainActivity.stationList.size(); i++) {
                      if (player.currentMediaId.equals(MainActivity.stationList.get(i).getPlaylistId())) {

                          MainActivity.currentStation.setStationId(player.currentMediaId);
                          MainActivity.currentStation.setStationName(MainActivity.stationList.get(i).getTitle());
                          MainActivity.currentStation.setSubtitle(MainActivity.stationList.get(i).getArtistsList());
                          MainActivity.currentStation.setQuality(1);
                          MainActivity.currentStation.setImageName("viakahani2.png");
                          MainActivity.currentStation.setStreamUrl(MainActivity.stationList.get(i).getStreamUrl());

                          MainActivity.currentStation.setQualityUrl(MainActivity.stationList.get(i).getOtherUrl());
                      }
                  }
              }
              MainActivity.currentStation.setPosition(0);
          } else
          {
              someAsset = player.currentMediaId.contains("99997");
              // Recording ids are given in onSkipToQueueItem as this marker plus the recording's
              // index, for example "999973" for index 3. The matched file name becomes the stream
              // URL and is resolved inside saveDir further down.
              if (someAsset) {
                  MainActivity.currentStation.setStreamUrl(null);
                  {
                      for (int i=0; i<MainActivity.recordings.size(); i++) {
                          if (player.currentMediaId.equals(MainActivity.recordings.get(i).mediaId)) {
                              MainActivity.currentStation.setStationId(player.currentMediaId);
                              MainActivity.currentStation.setStationName("Recorded MP3 File");
                              MainActivity.currentStation.setSubtitle(MainActivity.recordings.get(i).fileName);
                              MainActivity.currentStation.setQuality(7);
                              MainActivity.currentStation.setImageName("mp3.png");
                              MainActivity.currentStation.setStreamUrl(MainActivity.recordings.get(i).fileName);
                          }
                      }
                  }
                  MainActivity.currentStation.setPosition(0);
              }  else {
                  // Any other id is loaded from the repository, which replaces the currentStation
                  // object rather than updating it in place.
                  MainActivity.currentStation = MainActivity.stationRepository.getStation(player.currentMediaId, true);
              }
          }}
          // mediaType comes from the prepared metadata, not from the station's quality, so a
          // recording plays from its file.
          if (player.mediaType == 7) {
              {
                  String assetStream = MainActivity.currentStation.getStreamUrl();
                  // A recording with no match leaves the URL null, and then this branch gives the
                  // player nothing.
                  if (assetStream != null) {
                      Uri assetUri = Uri.fromFile(new File(MainActivity.saveDir, assetStream));
                      // The file source is opened only to obtain its resolved URI and is closed
                      // again at once.
                      DataSpec dataSpec = new DataSpec(assetUri);
                      FileDataSource assetDataSource = new FileDataSource();
                      try {
                          assetDataSource.open(dataSpec);
                      } catch (FileDataSource.FileDataSourceException e) {
                          e.printStackTrace();
                      }
                      Uri uri = assetDataSource.getUri();
                      try {
                          assetDataSource.close();
                      } catch (FileDataSource.FileDataSourceException e) {
                          e.printStackTrace();
                      }
                      MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
                      // addMediaItem appends to whatever the player already holds, where the
                      // stream branch below replaces the source with setMediaSource.
                      player.exoPlayer.addMediaItem(mediaItem);
                      player.exoPlayer.prepare();
                  }
              }



          } else {
              String token = MainActivity.currentStation.getStreamUrl();
              if (token != null)
                  token = token.replaceAll(" ", "%20");

              Log.d("HLS", " file type "+MainActivity.currentStation.getQuality());

              // Quality picks the network data source. 3 uses ResourceRequestFactory on a new
              // OkHttpClient, 2 uses SecondaryDataSourceFactory, and any other value uses
              // StreamDataSourceFactory.
              DataSource.Factory mediaSourceFactory = MainActivity.currentStation.getQuality()==3 ? new ResourceRequestFactory(new OkHttpClient(), MainActivity.userAgent, player.transferListener) :
                      MainActivity.currentStation.getQuality()==2 ?
                              new SecondaryDataSourceFactory(MainActivity.userAgent, player.transferListener) : new StreamDataSourceFactory(MainActivity.userAgent, player.transferListener);
              MediaItem mediaItem = new MediaItem.Builder().setUri(token != null ? Uri.parse(token) : null)
                      .build();
              // setDataSourceFactory replaces the DefaultDataSource.Factory given to the
              // constructor, so the factory chosen above is the one that reads the stream.
              mediaSource = new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context), new DefaultExtractorsFactory())
                      .setDataSourceFactory(mediaSourceFactory)
                      .createMediaSource(mediaItem);
              player.exoPlayer.setMediaSource(mediaSource);
              player.exoPlayer.prepare();
              player.exoPlayer.play();
              // The stream's title reaches the subtitle once StreamLoadTask has read it.
              new StreamLoadTask(token).execute();
          }
          // Both branches end here, so PLAYING is published whether or not a source was set.
          player.play();
          player.setNewState(PlaybackStateCompat.STATE_PLAYING);

      }
  }

    /**
     * Called when a queue item is removed.
     *
     * @param description The item to remove from the playback queue.
     */
    @Override
    public void onRemoveQueueItem(final MediaDescriptionCompat description) {
      // A QueueItem has no equality of its own, so the item is found by its media id.
      for (int k = queue.size() - 1; k >= 0; k--) {
        // Every entry with a matching media id is removed, not only the first. Walking from the
        // end keeps the indices still to be visited valid.
        if (queue.get(k).getDescription().getMediaId().equals(description.getMediaId())) queue.remove(k);
      }
      // An emptied queue resets the selection; otherwise the index stays as it was.
      queueIndex = (queue.isEmpty()) ? -1 : queueIndex;
      mediaSession.setQueue(queue);
    }

    @Override
    public void onSeekTo(long position) {
        // Seeking is ignored for quality 0. Any other quality seeks the ExoPlayer directly and
        // then republishes the adapter's current state.
        if (MainActivity.currentStation.getQuality() != 0) {
            player.exoPlayer.seekTo(position);
            player.setNewState(player.state);
        }
    }

    @Override
    public void onStop() {
      player.stop();
      // onPrepare activates the session again before the next playback.
      mediaSession.setActive(false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onSkipToQueueItem(long id) {

        // Rebuilds the queue from the saved recordings, giving each one the marker plus its index
        // as its id, which onPrepare and onPlay later match; queueIndex is not reset here.
        if (id == MainActivity.EXTRA){
            queue.clear();
            String mp3File = getDrawableUri("mp3.png");
            for (int i = 0; i < MainActivity.recordings.size(); i++) {
                {
                    MainActivity.recordings.get(i).mediaId="99997"+i;
                    // Converting seconds to seconds leaves the value unchanged, so the stored
                    // duration is the raw durationSeconds.
                    MediaMetadataCompat.Builder metadata =
                            new MediaMetadataCompat.Builder()
                                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "99997"+i)
                                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, MainActivity.recordings.get(i).fileName)
                                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, MainActivity.recordings.get(i).fileName)
                                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,  TimeUnit.SECONDS.convert(MainActivity.recordings.get(i).durationSeconds, TimeUnit.SECONDS))
                                    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Music")
                                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,mp3File)
                                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,mp3File)
                                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, MainActivity.recordings.get(i).fileName)
                                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, MainActivity.recordings.get(i).fileName)
                                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, MainActivity.recordings.get(i).fileName)
                                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,7);
                    MediaDescriptionCompat description = metadata.build().getDescription();
                    queue.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
                }
            }

        } else
            if (id == -2) {
                // -2 only republishes STATE_PLAYING. It leaves the queue untouched and skips
                // setQueue.
                player.setNewState(PlaybackStateCompat.STATE_PLAYING);
                return;
      } else if (id == MainActivity.LIST) {

            queue.clear();
            // Rebuilds the queue from MainActivity.listItems with track number 1, so these items
            // play as streams.
            for (Station ss:MainActivity.listItems) {
                {
                    // Every listed station gets this fixed duration, the same value onPrepare uses
                    // for stations.
                    int durationFromDb=86400000;
                    MediaMetadataCompat.Builder metadata =
                            new MediaMetadataCompat.Builder()
                                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, ss.stationId)
                                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, " ")
                                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, " ")
                                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,  TimeUnit.SECONDS.convert(durationFromDb, TimeUnit.SECONDS))
                                    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Music")
                                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,getDrawableUri(ss.imageName))
                                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,getDrawableUri(ss.imageName))
                                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, ss.stationName)
                                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,1);
                    MediaDescriptionCompat description = metadata.build().getDescription();
                    queue.add(new MediaSessionCompat.QueueItem(description, description.hashCode()));
                }
            }
        } else {
            // Any id other than -7, -2 and -1 is a published QueueItem id, or else a position in
            // the queue, as the app's own lists send. The item is then prepared and played at
            // once, and the queue is not republished.
            queueIndex=(int)id;
            // A queue id match overrides the position taken from id, and the last match wins. For
            // example, id 2 with no matching queue id selects the third entry.
            for (int k = 0; k < queue.size(); k++) {
                if (queue.get(k).getQueueId() == id) queueIndex = k;
            }
            // Fresh metadata is prepared before playing, so onPlay sees the newly selected item
            // and not the one it prepared before.
            onPrepare();onPlay();
            return;
        }
      // Only the two rebuild branches reach this line and republish the queue.
      mediaSession.setQueue(queue);
    }

    @Override
    public void onPrepare() {
      // Nothing is prepared without a selected item, and currentMetadata then keeps its old value.
      if (queueIndex < 0 || queue.isEmpty()) {
        return;
      }
      String mediaId ;
      mediaId = queue.get(queueIndex).getDescription().getMediaId();
      int i=0;
        // The markers are checked in this order and the first match wins. Ids with none of them
        // fall through to the repository lookup in the default branch.
        if (mediaId.contains("99991"))
            i=99991;
        else if (mediaId.contains("99992"))
            i=99992;
        else if (mediaId.contains("99997"))
            i=99997;
      MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder()
              .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId);
        Bitmap image = null;
      switch (i) {
        case 99991:
          String titile = "";
            int num=0;
            while(true){
                // Linear search of stationList by playlist id that stops at the first match; the
                // title stays empty when nothing matches.
                if (num==MainActivity.stationList.size()) break;
                String titleurl = MainActivity.stationList.get(num).getPlaylistId();
                if (mediaId.equals(titleurl)){
                    titile =MainActivity.stationList.get(num).getTitle();
                    break;
                }
                num++;
            }
            metadataBuilder
              .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, titile)
              .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Khabarnama")
              .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,  0)
              .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Khabarnama")
              .putString(MediaMetadataCompat.METADATA_KEY_TITLE,titile)
              .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,1)
              .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,"knama2.png")
              .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,"android.resource://in.solravel.allhindiradios/drawable/knama2");
              Uri imageUri = Uri.parse("android.resource://in.solravel.allhindiradios/drawable/knama2");
              try {
                  // Reads the drawable through the content resolver. Any failure leaves image
                  // null, and that null is stored as the album art.
                  image = MediaStore.Images.Media.getBitmap(MainActivity.appContext.getContentResolver(), imageUri);
              } catch (Exception e) {
                  // The album art stays empty when the drawable can't be loaded.
              }
              metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, image);
              break;
        // Same as the case above, with its own artist, genre and image.
        case 99992:
            titile = "";
            num=0;
            while(true){
                if (num==MainActivity.stationList.size()) break;
                String titleurl = MainActivity.stationList.get(num).getPlaylistId();
                if (mediaId.equals(titleurl)){
                    titile =MainActivity.stationList.get(num).getTitle();
                    break;
                }
                num++;
            }
            metadataBuilder
              .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,titile)
              .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Via Kahani")
              .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,  0)
              .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Via Kahani")
              .putString(MediaMetadataCompat.METADATA_KEY_TITLE,titile)
              .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,1)
              .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,"viakahani2.png")
              .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,"android.resource://in.solravel.allhindiradios/drawable/viakahani2");
              imageUri = Uri.parse("android.resource://in.solravel.allhindiradios/drawable/viakahani2");
              try {
                  image = MediaStore.Images.Media.getBitmap(MainActivity.appContext.getContentResolver(), imageUri);
              } catch (Exception e) {
                  // The album art stays empty when the drawable can't be loaded.
              }
              metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, image);

          break;
        case 99997:
            titile = " ";
            num=0;
            // Used when no recording matches; otherwise the recording's durationSeconds is stored
            // unchanged as the duration.
            long duration=86400000;
            while(true){
                if (num==MainActivity.recordings.size()) break;
                String titleurl = MainActivity.recordings.get(num).mediaId;
                if (mediaId.equals(titleurl)){
                    titile =MainActivity.recordings.get(num).fileName;
                    duration =MainActivity.recordings.get(num).durationSeconds;
                    break;
                }
                num++;
            }
            metadataBuilder
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM,"mp3")
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, titile)
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,  duration)
                    .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Music")
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, titile)
                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,7)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,"mp3.png")
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,"android.resource://in.solravel.allhindiradios/drawable/mp3")
              .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,BitmapFactory.decodeResource(MainActivity.appContext.getResources(),R.drawable.mp3));
                   break;
        default:
            // This lookup passes false, while onPlay's lookup of the same id passes true.
            StationData station = MainActivity.stationRepository.getStation(mediaId, false);

          // The icon is loaded by the station's image name, which is also stored as the art URI.
          image = RadioDatabase.loadIcon(station.getImageName());

          metadataBuilder
                  .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, "Live")
                  .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID,mediaId)
                  .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, "Live Stream ")
                  .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,  86400000)
                  .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "Music")
                  .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,station.getImageName())
                  .putString(MediaMetadataCompat.METADATA_KEY_TITLE, station.getStationName())
                  .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER,1)
                  .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,image);

      }

      // Kept for onPlay and pushed to the session before the session is activated.
      currentMetadata = metadataBuilder.build();

      mediaSession.setMetadata(currentMetadata);

      // The session is activated only when inactive; onStop is what deactivates it.
      if (!mediaSession.isActive()) {
        mediaSession.setActive(true);
      }
    }

    @Override
    public void onSkipToNext() {
      // Pre-increment and modulo wrap past the end: with 3 items, index 2 becomes 0. Clearing the
      // metadata makes onPlay run onPrepare for the new index.
      queueIndex = (++queueIndex % queue.size());
      currentMetadata = null;
      onPlay();
    }

    @Override
    public void onSkipToPrevious() {
        // Index 0 wraps to the last item, so with 3 items it becomes 2. As in onSkipToNext,
        // clearing the metadata forces a fresh onPrepare.
        queueIndex = (queueIndex > 0) ? queueIndex - 1 : queue.size() - 1;
      currentMetadata = null;
      onPlay();
    }

  }
}
