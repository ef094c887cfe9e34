/*
 * Cue timeline that shows one fixed cue list from time 0 onward and no cues before it; its single
 * event at time 0 is where that switch happens.
 */
package app.cues;

import java.util.Collections;
import java.util.List;

import captions.CueTimeline;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Assertions;

/**
 * Cue timeline with a single event at time 0.
 */
public final class EmptyCueList implements CueTimeline {

    /**
     * Shared instance with no cues.
     */
    public static final EmptyCueList EMPTY = new EmptyCueList();

    public final List<Cue> cues;

    public EmptyCueList() {
       this.cues = Collections.emptyList();
    }


    public EmptyCueList(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    @Override
    public final List<Cue> cuesAt(long j) {
        return j >= 0 ? this.cues : Collections.emptyList();
    }

    @Override
    public final int eventCount() {
        return 1;
    }

    @Override
    public final int nextEventIndex(long j) {
        // Times before 0 get index 0, the only event; from time 0 on there is no later event, so
        // the result is -1.
        return j < 0 ? 0 : -1;
    }

    @Override
    public final long eventTime(int i) {
        // Index 0 is the only valid index.
        Assertions.checkArgument(i == 0);
        return 0;
    }
}
