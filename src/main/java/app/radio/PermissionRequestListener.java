package app.radio;

import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import in.solravel.allhindiradios.MainActivity;

import java.util.Arrays;
import java.util.HashSet;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        MainActivity mainActivity = MainActivity.activityInstance;

        // Empty entries in the array are rejected with an exception before any request is made.
        HashSet hashSet = new HashSet();
        for (int i2 = 0; i2 < 2; i2++) {
            if (TextUtils.isEmpty(strArr[i2])) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(strArr) + " must not contain null or empty values");
            }
            // POST_NOTIFICATIONS is dropped where the platform does not support it. The indexes of
            // dropped entries are collected in hashSet.
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(strArr[i2], "android.permission.POST_NOTIFICATIONS")) {
                hashSet.add(i2);
            }
        }
        int size = hashSet.size();
        // strArr2 keeps the entries not dropped, in their original order. If every entry is
        // dropped, no request is made.
        String[] strArr2 = size > 0 ? new String[2 - size] : strArr;
        if (size > 0) {
            if (size == 2) {
                return;
            }
            int i3 = 0;
            for (int i4 = 0; i4 < 2; i4++) {
                if (!hashSet.contains(i4)) {
                    strArr2[i3] = strArr[i4];
                    i3++;
                }
            }
        }
        // The system dialog's result comes back to the activity with request code 8977.
        ActivityCompat.requestPermissions(mainActivity, strArr, 8977);
    }
}
