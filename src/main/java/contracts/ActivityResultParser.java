package contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Passes the intent and result code to a new ActivityResult without inspecting either.
 */
public final class ActivityResultParser extends ActivityResultContract<Intent, ActivityResult> {
    public ActivityResultParser() {
    }

    /** The activity is started with the given intent as it is. */
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
