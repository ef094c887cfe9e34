/*
 * Pins down the timeline of an EmptyCueList: a single event at time zero. From then on its one cue
 * is shown at every time, none is shown before zero, and the shared EMPTY list shows no cue at any
 * time.
 */
package app.cues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmptyCueListTest {
    @Test
    public void aTimelineOfOneEventAtZero() {
        Cue cue = new Cue.Builder().setText("Live").build();
        EmptyCueList list = new EmptyCueList(cue);

        assertEquals(1, list.eventCount());
        assertEquals(0, list.eventTime(0));
        assertThrows(IllegalArgumentException.class, () -> list.eventTime(1));
        // Before any event the next one is index 0; after the only event there is none, reported
        // as -1.
        assertEquals(0, list.nextEventIndex(-1));
        assertEquals(-1, list.nextEventIndex(0));
        assertEquals(List.of(cue), list.cuesAt(5_000_000));
        assertEquals(List.of(), list.cuesAt(-1));
        assertEquals(List.of(), EmptyCueList.EMPTY.cuesAt(0));
    }
}
