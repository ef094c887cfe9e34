package app.radio;

import androidx.appcompat.app.AlertController;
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
        builder.a.c = android.R.drawable.ic_dialog_alert;
        AlertDialog.Builder titledBuilder = builder.setTitle("New Version Available");
        titledBuilder.a.g = "Update it now? ";
        // ShareLinkClickListener opens the Share_link URI.
        titledBuilder.a("Yes", new ShareLinkClickListener());
        NoOpDialogClickListener noOpDialogClickListener = new NoOpDialogClickListener();
        AlertController.AlertParams params = titledBuilder.a;
        params.j = "No";
        params.k = noOpDialogClickListener;
        titledBuilder.create().show();
    }

}
