package contracts;

import android.content.Intent;

import androidx.activity.result.c_2;

/**
 * Passes the intent and result code to a new a_2 without inspecting either.
 */
public final class ActivityResultParser extends c_2 {
    public ActivityResultParser() {
    }

    @Override
    public Object q(Intent intent, int resultCode) {
        return new androidx.activity.result.a_2(intent, resultCode);
    }
}
