/*
 * Read-only view of timed cues. Callers step through event times by index, from nextEventIndex up
 * to eventCount, and ask cuesAt what is shown at each time.
 */
package captions;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Cues over time: a list of event times, and the cues shown at a given time (in microseconds).
 */
public interface CueTimeline {
    List<Cue> cuesAt(long timeUs);

    int eventCount();

    /** The index of the first event after timeUs, or -1 when there is none. */
    int nextEventIndex(long timeUs);

    long eventTime(int index);
}
