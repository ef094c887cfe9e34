/*
 * Steps the activity's adState up by ten with a 100 ms pause each time, handing every new value to
 * the progress dialog through the activity's handler instead of touching views from the looping
 * thread.
 */
package app.radio;

import in.solravel.allhindiradios.MainActivity;

// Advances the loading progress, then shows the interstitial ad.
public final class ProgressCounter implements Runnable {
    public final MainActivity activity;

    public ProgressCounter(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // From 0 this takes ten steps, about one second; a start of 95 ends at 105, which still
        // passes the check below.
        while (mainActivity.adState < 100) {
            mainActivity.adState += 10;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mainActivity.handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Reads adState when the post runs, so it may show a later step than the one
                    // that queued it.
                    mainActivity.progressDialog.setProgress(mainActivity.adState);
                }
            });
        }
        if (mainActivity.adState >= 100) {
            // The ad is shown on the main thread.
            mainActivity.handler.post(new Runnable() {
                @Override
                public final void run() {
                    mainActivity.progressDialog.dismiss();
                    mainActivity.interstitialAd.show();
                }
            });
        }
    }
}
