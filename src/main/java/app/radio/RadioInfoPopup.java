package app.radio;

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
    public final Button nowButton;
    public final TextView titleText;
    public final TextView messageText;

    public RadioInfoPopup(final MainActivity mainActivity) {
        float f = mainActivity.getResources().getDisplayMetrics().density;
        View inflate = ((LayoutInflater) mainActivity.getSystemService("layout_inflater")).inflate(R.layout.rw, null);
        this.contentView = inflate;
        // Sizes are in dp and converted to pixels, with +0.5 to round: at density 2.0 the popup is
        // 680 × 800 px. The last argument makes the popup focusable.
        PopupWindow popupWindow = new PopupWindow(inflate, (int) ((340.0f * f) + 0.5f), (int) ((f * 400.0f) + 0.5f), true);
        this.popupWindow = popupWindow;
        // A transparent background drawable is set so that touches outside the popup can dismiss
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        this.nowButton = (Button) this.contentView.findViewById(R.id.rnow);
        Button secondButton = (Button) this.contentView.findViewById(R.id.snow);
        Button button = (Button) this.contentView.findViewById(R.id.rl);
        this.titleText = (TextView) this.contentView.findViewById(R.id.t1);
        this.messageText = (TextView) this.contentView.findViewById(R.id.t2);
        ImageButton imageButton = (ImageButton) this.contentView.findViewById(R.id.mdismiss);
        this.nowButton.setOnClickListener(new RnowClickListener(mainActivity));
        secondButton.setOnClickListener(new SnowClickListener(mainActivity));
        imageButton.setOnClickListener(new PopupDismissListener(this));
        button.setOnClickListener(new RlClickListener(this));
        // The texts are fetched once, when the popup is built. Until the fetch finishes, the views
        // keep the layout's own text.
        new FetchInfoTask().execute(new String[0]);
    }

    /**
     * Loads the popup's title, message and button label off the main thread, then shows them on
     * the main thread.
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
            // publishProgress is the only route to onProgressUpdate. That is where the views are
            // touched, on the main thread.
            publishProgress(new String[]{"FTCH"});
            return "OK";
        }

        @Override // android.os.AsyncTask
        public final void onProgressUpdate(String[] strArr) {
            RadioInfoPopup radioInfoPopup = RadioInfoPopup.this;
            radioInfoPopup.titleText.setText(this.title);
            radioInfoPopup.messageText.setText(this.message);
            radioInfoPopup.nowButton.setText(this.buttonText);
        }
    }
}
