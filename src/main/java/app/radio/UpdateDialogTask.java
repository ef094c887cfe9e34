/*
 * Shows a "New Version Available" prompt whose Yes button opens the share link and whose No button
 * does nothing.
 */
package app.radio;

import androidx.appcompat.app.AlertDialog;

import in.solravel.allhindiradios.MainActivity;

public final class UpdateDialogTask extends android.os.AsyncTask {

    @Override
    public final Object doInBackground(Object[] object) {
        try {
            // The background step only publishes progress, so the dialog is built in
            // onProgressUpdate, which AsyncTask runs on the main thread.
            publishProgress(new String[]{"Go.."});
        } catch (Exception err) {}
        return "bye";
    }

    @Override
    public final void onProgressUpdate(Object[] object) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("New Version Available");
        builder.setMessage("Update it now? ");
        builder.setPositiveButton("Yes", new ShareLinkClickListener());
        builder.setNegativeButton("No", new NoOpDialogClickListener());
        builder.create().show();
    }

}
