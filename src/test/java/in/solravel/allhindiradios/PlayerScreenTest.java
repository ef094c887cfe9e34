/*
 * Checks PlayerActivity as it is opened from the main screen's now-playing bar. The first case
 * checks that it shows the station and stream title, drives the shared ExoPlayer, hosts a banner,
 * toggles the station's favourite in MainActivity.stationRepository and steps through the station
 * queue with next and previous. The second case covers its settings popup, whose items reach the
 * main screen's items, and the vertical swipe that closes it. app.next returns the activity the
 * last click started, so each case opens the player with a click before reading it.
 */
package in.solravel.allhindiradios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import playback.PlayerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    @Rule public final AppFixture app = new AppFixture();

    @Test
    public void thePlayerShowsTheStationKeepsItsFavouriteAndSkipsAroundTheQueue() throws Exception {
        MainActivity activity = app.afterTheDemo().launch();
        // After the demo, row 3 is Bhakti Sagar, the station stored under id "109" that the
        // favourite asserts read.
        app.tap(3);
        activity.onClickView(activity.findViewById(R.id.tvTitle1));
        PlayerActivity player = app.next(PlayerActivity.class);
        AppFixture.run(1600);

        assertEquals("Bhakti Sagar", player.titleView.getText().toString());
        assertEquals("Kishore Kumar - Pal Pal Dil Ke Paas", player.subtitleView.getText().toString());
        // assertSame shows the control view drives the one player instance that PlayerAdapter
        // holds.
        assertSame(PlayerAdapter.instance.exoPlayer, player.controlView.getPlayer());
        // The banner_container's first child must be the AdView the player added.
        assertTrue(((LinearLayout) player.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // The first click sets favorite and shows star_filled, and the second click clears it
        // again.
        player.findViewById(R.id.favorite2).performClick();
        assertTrue(MainActivity.stationRepository.getStation("109", false).favorite);
        assertEquals(R.drawable.star_filled, Shadows.shadowOf(((android.widget.ImageView) player.findViewById(R.id.favorite2)).getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.favorite2).performClick();
        assertFalse(MainActivity.stationRepository.getStation("109", false).favorite);

        // The queue is the four listed stations: next from the last wraps to the first, and back.
        player.nextButton.performClick();
        AppFixture.settle();
        // Bhakti Sagar is the last of the four stations, so next wraps to Vividh Bharati, which is
        // read from the player's own title.
        assertEquals("Vividh Bharati", player.titleView.getText().toString());
        player.prevButton.performClick();
        AppFixture.settle();
        // prev wraps back to Bhakti Sagar, and isPlaying shows that both skips kept the stream
        // going.
        assertEquals("Bhakti Sagar", MainActivity.currentStation.stationName);
        assertTrue(MainActivity.isPlaying);
    }

    @Test
    public void aSwipeDownClosesThePlayerAndItsMenuReachesTheMainScreensItems() throws Exception {
        MainActivity activity = app.launch();
        // A click on the rl view opens the player too, here with no station tapped first.
        activity.onClickView(activity.findViewById(R.id.rl));
        PlayerActivity player = app.next(PlayerActivity.class);

        player.findViewById(R.id.pasettings).performClick();
        ShadowPopupMenu menu = Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // action_search is in the popup's menu but hidden on this screen.
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_search).isVisible());
        // The listener is called directly with the item, as a user's pick would call it, and
        // action_rec_guide must start UserGuide from the player.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_rec_guide));
        assertEquals(UserGuide.class.getName(), Shadows.shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // Swiping up does nothing; a swipe down of 500 pixels closes the screen.
        swipe(player, 700, 200);
        assertFalse(player.isFinishing());
        swipe(player, 200, 700);
        assertTrue(player.isFinishing());
        // Closing clears the static instance, so the finished player is no longer reachable
        // through it.
        assertNull(PlayerActivity.instance);
    }

    /**
     * Sends one gesture at x 200 as three events 20 ms apart: down at fromY, a move at the
     * midpoint and up at toY. For example, 200 to 700 moves 500 pixels down with the move at 450.
     */
    private static void swipe(PlayerActivity player, float fromY, float toY) {
        long start = SystemClock.uptimeMillis();
        player.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        player.onTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
        player.onTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, 200, toY, 0));
    }
}
