/*
 * Builds a focusable popup from the rw layout and wires its rate, share, rate-later and close
 * buttons. It also starts a background fetch whose three text lines replace the popup's title,
 * message and rate-button label. The fetch begins as soon as the object is built, so the texts may
 * change whether or not the popup is showing.
 */
package app.radio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public final class RadioInfoPopup {
    public final View contentView;
    public final PopupWindow popupWindow;
    public final Button rateNowButton;
    public final TextView titleText;
    public final TextView messageText;

    public RadioInfoPopup(final MainActivity mainActivity) {
        float density = mainActivity.getResources().getDisplayMetrics().density;
        this.contentView = ((LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rw, null);
        // Sizes convert dp to pixels with rounding, so at density 2.0 the window is 680 by 800 px;
        // the final true makes it focusable.
        this.popupWindow = new PopupWindow(this.contentView, (int) ((340.0f * density) + 0.5f), (int) ((density * 400.0f) + 0.5f), true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-null background with outside touch enabled lets taps outside the window close it.
        this.popupWindow.setOutsideTouchable(true);
        this.rateNowButton = (Button) this.contentView.findViewById(R.id.rnow);
        Button shareNowButton = (Button) this.contentView.findViewById(R.id.snow);
        Button rateLaterButton = (Button) this.contentView.findViewById(R.id.rl);
        this.titleText = (TextView) this.contentView.findViewById(R.id.t1);
        this.messageText = (TextView) this.contentView.findViewById(R.id.t2);
        ImageButton dismissButton = (ImageButton) this.contentView.findViewById(R.id.mdismiss);
        this.rateNowButton.setOnClickListener(new RateNowClickListener(mainActivity));
        shareNowButton.setOnClickListener(new ShareNowClickListener(mainActivity));
        dismissButton.setOnClickListener(new PopupDismissListener(this));
        rateLaterButton.setOnClickListener(new RateLaterClickListener(this));
        new FetchInfoTask().execute(new String[0]);
    }

    /**
     * doInBackground stores the texts in these fields off the UI thread, and onProgressUpdate,
     * which AsyncTask runs on the UI thread, copies them into the views.
     */
    public final class FetchInfoTask extends AsyncTask<String, String, String> {
        public String title;
        public String message;
        public String buttonText;

        // Reads the two texts and the button label, one per line.
        @Override // android.os.AsyncTask
        public final String doInBackground(String[] strArr) {
            // After a failure the views keep the layout's own text. A short response leaves only
            // the last lines null, and their views are cleared to empty text.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(MainActivity.activityInstance.getDir(6)).openStream()))) {
                this.title = reader.readLine();
                this.message = reader.readLine();
                this.buttonText = reader.readLine();
            } catch (Exception e) {
                return "ER";
            }
            // Publishing progress is what moves the texts to the UI thread; the returned string
            // only reports OK or ER.
            publishProgress(new String[]{"FTCH"});
            return "OK";
        }

        @Override // android.os.AsyncTask
        public final void onProgressUpdate(String[] strArr) {
            titleText.setText(this.title);
            messageText.setText(this.message);
            rateNowButton.setText(this.buttonText);
        }
    }
}
