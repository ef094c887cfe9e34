/*
 * Starts an ACTION_VIEW intent on the URI read from the Share_link string resource, and the system
 * picks the app that handles it. The popup stays open, because this listener does not dismiss it.
 */
package app.radio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

/**
 * The popup's first button: opens the app's store page (Share_link) to rate it.
 */
public final class RateNowClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateNowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.Share_link))));
    }
}
