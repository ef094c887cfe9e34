package app.radio;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import in.solravel.allhindiradios.MainActivity;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        MainActivity mainActivity = MainActivity.activityInstance;

        // The system dialog's result comes back to the activity with request code 8977.
        ActivityCompat.requestPermissions(mainActivity, strArr, 8977);
    }
}
