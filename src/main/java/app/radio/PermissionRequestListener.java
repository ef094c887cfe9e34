package app.radio;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import in.solravel.allhindiradios.MainActivity;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // The system dialog's result comes back to the activity with request code 8977.
        ActivityCompat.requestPermissions(MainActivity.activityInstance, permissions, 8977);
    }
}
