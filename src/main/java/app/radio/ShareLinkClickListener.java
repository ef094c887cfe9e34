/*
 * Dialog button handler that opens the link held in the Share_link string resource with a view
 * intent, started from MainActivity's instance.
 */
package app.radio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

public final class ShareLinkClickListener implements android.content.DialogInterface.OnClickListener {

    public ShareLinkClickListener() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // UpdateDialogTask uses this as the Yes button of its update prompt.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.activityInstance.getString(R.string.Share_link)));
        MainActivity.activityInstance.startActivity(intent);
    }

}
