/*
 * Activity that only shows the user_guide layout; it holds no state and handles no input of its
 * own.
 */
package in.solravel.allhindiradios;

import android.app.Activity;
import android.os.Bundle;

/**
 * The user guide: how to record, name, find and share recordings, and the sleep timer.
 */
public class UserGuide extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.user_guide);
    }
}
