package app.radio;

import androidx.appcompat.app.AlertDialog;

import in.solravel.allhindiradios.MainActivity;

/**
 * The dialog is built in onProgressUpdate, which runs on the UI thread; doInBackground only
 * triggers it.
 */
public final class UpdateDialogTask extends android.os.AsyncTask {

    @Override
    public final Object doInBackground(Object[] object) {
        String[] strings = (String[]) object;
        try {
            // The published value is never read; publishing only triggers onProgressUpdate.
            publishProgress(new String[]{"Go.."});
        } catch (Exception err) {}
        return "bye";
    }

    @Override
    public final void onProgressUpdate(Object[] object) {
        String[] values = (String[]) object;
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.appContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog.Builder titledBuilder = builder.setTitle("New Version Available");
        titledBuilder.setMessage("Update it now? ");
        // ShareLinkClickListener opens the Share_link URI.
        titledBuilder.setPositiveButton("Yes", new ShareLinkClickListener());
        NoOpDialogClickListener noOpDialogClickListener = new NoOpDialogClickListener();
        titledBuilder.setNegativeButton("No", noOpDialogClickListener);
        titledBuilder.create().show();
    }

}
