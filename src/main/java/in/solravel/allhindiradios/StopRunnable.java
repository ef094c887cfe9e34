/*
 * When run, stops any recording on the owner activity and then stops playback through its
 * transport controls.
 */
package in.solravel.allhindiradios;

public final class StopRunnable implements Runnable {
public final MainActivity owner ;

public StopRunnable(MainActivity owner) { this.owner = owner; }

@Override public void run() {
            if (owner.isRecording) {
            owner.toggleRecording();
            }
      owner.mediaHelper.getTransportControls().stop();
      }

}
