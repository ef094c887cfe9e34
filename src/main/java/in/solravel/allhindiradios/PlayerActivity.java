/*
 * Full-screen player screen that mirrors state held in MainActivity's static fields
 * (currentStation, isPlaying, isRecording, equalizerHolder, stationRepository) and forwards button
 * presses to MainActivity or to the shared skip and play/pause listeners. onCreate wires views and
 * listeners and loads a banner ad. onStart and onResume redraw title, subtitle, logo and record
 * icon from the current station, and onResume also schedules controlsUpdater 1.5 s later to attach
 * the ExoPlayer control view. The static instance field is non-null from onCreate or onResume
 * until onStop, onDestroy or finishMe, and a downward fling closes the screen.
 */
package in.solravel.allhindiradios;

import app.radio.SleepTimerDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.exoplayer2.ui.PlayerControlView;

import playback.PlayerAdapter;

import androidx.core.view.GestureDetectorCompat;

public class PlayerActivity extends Activity {
    /**
     * Static handle to the live screen; cleared in onStop, onDestroy and finishMe, so readers must
     * expect null whenever the screen is not showing.
     */
    public static PlayerActivity instance = null;
    public PlayerControlView controlView;
    public TextView titleView = null;
    public TextView subtitleView = null;
    public ImageView logoView;
    public ImageButton playPauseButton = null;
    public ImageButton recordButton = null;
    public ImageButton prevButton = null;
    public ImageButton nextButton = null;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * controlsUpdater runs on the UI thread.
     */
    public final Handler handler = new Handler();
    public AdView adView;
    public GestureDetectorCompat touchHandler = null;
    /**
     * Posted once per onResume; any exception, such as PlayerAdapter.instance not yet being set,
     * is swallowed and the control view stays unattached until the next resume.
     */
    public final Runnable controlsUpdater = new Runnable() {
        @Override
        public final void run() {
            // Only the pause icon is set here; when not playing, the button keeps whatever icon it
            // already shows.
            if (MainActivity.isPlaying)
                playPauseButton.setImageResource(R.drawable.exo_controls_pause);
            try {
                controlView.setPlayer(PlayerAdapter.instance.exoPlayer);
                // A non-positive timeout tells PlayerControlView never to auto-hide, so the
                // controls stay visible once shown.
                controlView.setShowTimeoutMs(-1);
                controlView.show();
            } catch (Exception e) {
                // ignored
            }

        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Entry animation; onDestroy applies the reverse pair on exit.
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
        setContentView(R.layout.player_activity);

        // The control view and the transport buttons are looked up under root, while the remaining
        // views are found in the whole window.
        View root = findViewById(R.id.root);
        controlView = (PlayerControlView) root.findViewById(R.id.exo_player_control);
        playPauseButton = (ImageButton) root.findViewById(R.id.btn_play_pause);
        prevButton = (ImageButton) root.findViewById(R.id.prev_track);
        nextButton = (ImageButton) root.findViewById(R.id.next_track);

        titleView = (TextView) findViewById(R.id.tvTitle2);
        subtitleView = (TextView) findViewById(R.id.tvSubTitle2);
        logoView = (ImageView) findViewById(R.id.radio_logo2);
        recordButton = (ImageButton) findViewById(R.id.imgBtnRec);
        ImageButton button = (ImageButton) findViewById(R.id.PlEQ); // equalizer

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity's equalizer dialog and then closes this screen.
                MainActivity.equalizerHolder.showDialog();
                finish();
            }
        });

        ((ImageButton) findViewById(R.id.favorite2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // onCLick Fave
                // Writes "N" or "Y" to the repository first, then flips the in-memory flag; the
                // star is then redrawn from the flag, e.g. a favourite station becomes "N" with an
                // empty star.
                if (MainActivity.currentStation.favorite) {
                    MainActivity.stationRepository.setFavorite(MainActivity.currentStation.stationId, "N");
                    MainActivity.currentStation.favorite = false;
                } else {
                    MainActivity.stationRepository.setFavorite(MainActivity.currentStation.stationId, "Y");
                    MainActivity.currentStation.favorite = true;
                }
                ((ImageView) findViewById(R.id.favorite2)).setImageResource(MainActivity.currentStation.favorite ? R.drawable.star_filled : R.drawable.star_empty);

            }
        });

        // Set before the listeners are attached; onResume sets it again because onStop clears it.
        instance = this;
        prevButton.setOnClickListener(new SkipPreviousListener());
        playPauseButton.setOnClickListener(new PlayPauseListener());
        nextButton.setOnClickListener(new SkipNextListener());
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only schedules the close, so the quality check below still runs when
                // storage is not ready.
                if (!MainActivity.storageReady)
                    finish();
                // Recording is toggled only for stations whose quality is below 5; a value of 5 or
                // more does nothing.
                if (MainActivity.currentStation.quality < 5) MainActivity.activityInstance.toggleRecording();
            }
        });

        ((ImageButton) findViewById(R.id.pasettings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(view);
            }
        });

        ((ImageButton) findViewById(R.id.DwnAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishMe(view);
            }
        });
        // The detector receives events only through onTouchEvent below; FlingListener decides when
        // to close.
        touchHandler = new GestureDetectorCompat(this, new FlingListener());

        // The banner is added to banner_container before loading, and it is destroyed in
        // onDestroy.
        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Redraws track details; the star is set here as well because refreshTrackInfo does not
        // touch it.
        refreshTrackInfo();
        ((ImageView) findViewById(R.id.favorite2)).setImageResource(MainActivity.currentStation.favorite ? R.drawable.star_filled : R.drawable.star_empty);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and returning true claims the event whether or not a
        // fling was recognized.
        this.touchHandler.onTouchEvent(event);
        return true;
    }

    /**
     * Reads MainActivity.currentStation directly, so that field must be set before onStart or
     * onResume.
     */
    public final void refreshTrackInfo() {
        titleView.setText(MainActivity.currentStation.stationName);
        subtitleView.setText(MainActivity.currentStation.subtitle);
        MainActivity.loadStationImage(logoView, MainActivity.currentStation.imageName);
        // Any station id containing "9999" anywhere, e.g. "A9999B", replaces the loaded logo with
        // the mp3 drawable.
        if (MainActivity.currentStation.stationId.contains("9999")) {
            logoView.setImageResource(R.drawable.mp3);
        }
        // Same id as recordButton; the spin animation is started and cleared on this view, while
        // the icon goes through the field.
        View view = findViewById(R.id.imgBtnRec);
        if (MainActivity.isRecording) {
            recordButton.setImageResource(R.drawable.rec2);
            // The animation is loaded with MainActivity.activityInstance as its context, so that
            // instance must be set while recording.
            Animation loadAnimation = AnimationUtils.loadAnimation(MainActivity.activityInstance, R.anim.spin_continous);
            view.startAnimation(loadAnimation);
        } else {
            recordButton.setImageResource(R.drawable.rec1);
            view.clearAnimation();
        }
        subtitleView.setFocusable(true);
    }

    public void finishMe(View view) // Our Down Arrow
    {
        // Cleared immediately rather than waiting for onStop; called with a null view from the
        // popup menu and the fling handler.
        instance = null;
        finish();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Null-checked because adView is only assigned late in onCreate.
        if (adView != null) adView.destroy();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        super.onDestroy();
        // Cleared after super.onDestroy so the field stays null once the activity is gone.
        instance = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        instance = this;
        // Each resume queues one fresh run 1500 ms later to attach the player controls.
        handler.postDelayed(controlsUpdater, 1500);
        refreshTrackInfo();
    }

    @Override
    public final void onStop() {
        super.onStop();
        instance = null;
    }

    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
        Menu menu = popup.getMenu();
        MenuItem item = menu.findItem(R.id.action_search);
        // The shared main menu is reused, with its search entry hidden on this screen.
        item.setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                int id = menuItem.getItemId();
                switch (id) {
                    case R.id.action_settings: {
                        // Settings and the user guide are started with MainActivity.appContext as
                        // the Intent context.
                        startActivity(new Intent(MainActivity.appContext, SettingsActivity.class));
                        break;
                    }
                    case R.id.action_rec_guide: {
                        startActivity(new Intent(MainActivity.appContext, UserGuide.class));
                        break;
                    }
                    case R.id.action_share: {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.Share_subject));
                        // The body is the subject, a colon, CRLF, then the share link.
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.Share_subject) + ": \r\n" +
                                getString(R.string.Share_link));
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        break;
                    }
                    case R.id.action_tips: {
                        // Closes this screen first, then asks MainActivity to show its help tips.
                        finishMe(null);
                        MainActivity.activityInstance.showHelpTips();
                        break;
                    }

                    case R.id.action_sleeptimer: {
                        // The sleep timer dialog is built with the application context held by
                        // MainActivity, not with this activity.
                        new SleepTimerDialog(MainActivity.appContext).show();
                        break;
                    }
                }
                // Returns true for every item, including ids not matched above.
                return true;
            }
        });
        popup.show();
    }

    public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Both bounds are in pixels and limit only the vertical travel; horizontal distance and
         * both velocities are not considered.
         */
        public final int maxDistance = 1000;
        public final int minDistance = 100;

        /**
         * @param startEvent          the start of the motion
         * @param endEvent            the end of the motion
         * @param horizontalVelocityX the horizontal speed at the point the gesture was detected
         * @param verticalVelocityY   the vertical speed at the point the gesture was detected
         * @return always true, the event is consumed
         */
        @Override
        public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float horizontalVelocityX, float verticalVelocityY) {
            // Start minus end Y is negative for a downward swipe, because screen Y grows downward.
            float verticalDistance = startEvent.getY() - endEvent.getY();
            float absVerticalDistance = Math.abs(verticalDistance);


            // Closes on a downward travel of 100 to 1000 px: start 200 and end 500 give -300,
            // which closes; start 500 and end 200 give +300, which is ignored; a 1200 px drop
            // exceeds the limit and is ignored.
            if ((absVerticalDistance >= this.minDistance) && (absVerticalDistance <= this.maxDistance) && (!(verticalDistance > 0.0F))) {
                finishMe(null);
            }


            return true;
        }
    }

}
