/*
 * Builds and shows a dialog for choosing a sleep-timer length, with the title showing how many
 * minutes are left on any running timer. "Set" records the length and start time in MainActivity's
 * static fields, then posts the activity's stop runnable on the main handler with that delay.
 * "Clear" empties the handler and zeroes the length, and the title check reads zero as no timer.
 * timerGroup is assigned only in show, so the Set callback always reads the group from the most
 * recently inflated dialog.
 */
package app.radio;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

/**
 * Sleep-timer picker dialog (15 or 30 minutes, 1, 2 or 3 hours). "Set" starts
 * the timer, "Clear" cancels it.
 */
public final class SleepTimerDialog {
    public final Context context;
    public RadioGroup timerGroup;

    public SleepTimerDialog(MainActivity context) {
        this.context = context;
    }

    public final void show() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setIcon(R.mipmap.ic_launcher_round);
        String min ="";
        // A length of zero means no timer is running, so the title gets no suffix.
        if (MainActivity.sleepTimerDuration > 0) {
            // sleepTimerStart holds when the timer was set, so a 30-minute timer set 10 minutes ago
            // gives 1800000 - 600000 = 1200000 ms, which is 20 minutes.
            long rem = MainActivity.sleepTimerDuration - (System.currentTimeMillis() - MainActivity.sleepTimerStart);
            // Integer division truncates to whole minutes, for example 1200000 / 60000 = 20. Every
            // result below 2, including values that are already negative, reads as "1 minute
            // left".
            rem = rem / (60 * 1000);
            if (rem < 2) min = " (1 minute left)";
            else min = " (" + rem + " minutes left)";
        }
        dialogBuilder.setTitle("Sleep Timer" + min);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogRV = inflater.inflate(R.layout.timerdialog, null);
        timerGroup = dialogRV.findViewById(R.id.timerDlgRadioGrp);

        dialogBuilder.setView(dialogRV);

        dialogBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                int checkedRadioButtonId = timerGroup.getCheckedRadioButtonId();
                // These are the 3-hour values, so a checked button that matches none of the four
                // cases below keeps 10800000 ms.
                long timerDuration = 10800000;
                String duration = "3 Hours";

                // -1 is the group's value when nothing is checked; the method returns before any
                // timer state changes.
                if (checkedRadioButtonId == -1) {
                    Toast.makeText(context, "Please Select Time", Toast.LENGTH_SHORT).show();
                    return;
                }

                switch (checkedRadioButtonId) {
                    case R.id.timer15m:
                        timerDuration = 900000;
                        duration = "15 Minutes";
                        break;
                    case R.id.timer30m:
                        timerDuration = 1800000;
                        duration = "30 Minutes";
                        break;
                    case R.id.timer1h:
                        timerDuration = 3600000;
                        duration = "1 Hour";
                        break;
                    case R.id.timer2h:
                        timerDuration = 7200000;
                        duration = "2 Hours";
                        break;
                }

                Toast.makeText(context, "Timer Set for " + duration, Toast.LENGTH_SHORT).show();

                MainActivity.sleepTimerDuration  = timerDuration;
                // The start time is taken when Set is pressed, so the remainder shown by show() is
                // measured from this moment.
                MainActivity.sleepTimerStart = System.currentTimeMillis();

                // A timer set earlier is replaced.
                MainActivity.mainHandler.removeCallbacks(MainActivity.activityInstance.stopRunnable);
                MainActivity.mainHandler.postDelayed(MainActivity.activityInstance.stopRunnable, timerDuration);
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Passing null removes every pending callback and message on the main handler, not
                // only the stop runnable.
                MainActivity.mainHandler.removeCallbacksAndMessages(null);
                MainActivity.sleepTimerDuration = 0;

                Toast.makeText(context, "Timer Cleared", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        dialogBuilder.setNeutralButton("Close", new DismissListener());
        dialogBuilder.create().show();
    }
}
