package app.radio;

import android.os.AsyncTask;

import in.solravel.allhindiradios.MainActivity;

/**
 * Fetches the stream's title in the background and stores it as the current
 * station's subtitle, then signals the player from the UI thread.
 */
public final class StreamLoadTask extends AsyncTask {

    public final String url;

    public StreamLoadTask(String url) {
        this.url = url;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        try {
            // Without titleHelper, the subtitle is left unchanged.
            if (MainActivity.titleHelper != null) {
                MainActivity.titleHelper.url = url;   // set url
                MainActivity.titleHelper.fetchMetadata();  // Get metadata
                String sub = MainActivity.titleHelper.getSubtitle();
                MainActivity.currentStation.subtitle = sub;   // SET THE current subtitle here.
            }
        } catch (Exception ignored) {
        }
        // This runs even when fetching fails, because exceptions are swallowed. The player is
        // therefore always signalled, on the UI thread via onProgressUpdate.
        publishProgress("go");

        return "Bye";
    }

    @Override
    public final void onProgressUpdate(Object[] progress) {
        try {
            MainActivity.activityInstance.mediaHelper.getTransportControls().skipToQueueItem(-2L);
        } catch (Exception ignored) {
        }

    }
}
