/*
 * Adapts a list of Integer positions to row views. Each row's content comes from MainActivity's
 * static lists, chosen by MainActivity.listMode: listItems for stations (mode 0), stationList only
 * as a size bound for album rows (mode 1), and recordings (mode 7). Each call first resets the
 * fields that a reused row may still hold, then fills them in for the current mode. Station rows
 * find their icon in this order: a bundled drawable, then the activity's bitmap cache, and failing
 * both a placeholder while an ImageLoadTask download starts. The tints are static, so they are
 * loaded once and shared by every adapter instance.
 */
package app.radio;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

import java.util.ArrayList;

/**
 * Row adapter for the list view -- renders a station, album or recording
 * row depending on MainActivity.listMode, including the playing-state
 * animation and the shared bitmap cache in MainActivity.activityInstance.
 */
public final class StationListAdapter extends ArrayAdapter<Integer> {

    /**
     * Both tints stay null until the first playing station row is drawn; after that they are
     * reused for every later row.
     */
    public static ColorStateList playingTint;
    public static ColorStateList idleTint;

    public final Activity activity;

    public StationListAdapter(Activity activity, ArrayList<Integer> base) {
        super(activity, R.layout.mylist, base);
        this.activity = activity;
    }

    /** Render one station/album/recording row into the shared list view. */
    @Override
    @SuppressWarnings("deprecation")
    public final View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // A recycled row is reused as is, which is why the views below are reset before any mode
        // writes to them.
        if (view == null){
            view = inflater.inflate(R.layout.mylist, null, true);
        }

        TextView textViewL = (TextView) view.findViewById(R.id.item);
        ImageView imageView = (ImageView) view.findViewById(R.id.listRowRL);
        ImageView imgRecListSel = (ImageView) view.findViewById(R.id.imgRecListSel);
        ImageView favorite = (ImageView) view.findViewById(R.id.favorite1);
        TextView textViewS = (TextView) view.findViewById(R.id.textView1);
        TextView txtViewMP3Dur = (TextView) view.findViewById(R.id.txtViewMP3Dur);
        RelativeLayout thumbnail = (RelativeLayout) view.findViewById(R.id.thumbnail);
        TextView txtDay = (TextView) view.findViewById(R.id.txtDay);
        TextView txtMnth = (TextView) view.findViewById(R.id.txtMnth);

        // These resets apply to every mode, so a reused row never shows a stale favorite star,
        // day, month or duration.
        favorite.setVisibility(View.INVISIBLE);
        imgRecListSel.setImageResource(R.drawable.arrow1);

        txtDay.setText("");
        txtMnth.setText("");
        txtViewMP3Dur.setText("");    // reset when the row is reused

        switch (MainActivity.listMode){
            case 0:              // list is Station List  here
                // The bound check leaves a row past the end of listItems with only the resets
                // applied.
                if (position < MainActivity.listItems.size()) {
                    textViewL.setText(MainActivity.listItems.get(position).stationName);
                    // The playing marker goes only on the row whose stationId equals the current
                    // station's.
                    if (MainActivity.listItems.get(position).stationId.equals(MainActivity.currentStation.stationId)) {
                        if (MainActivity.isPlaying) {  // show animated bars for the current playing station
                            AppCompatActivity myActivity = MainActivity.activityInstance;
                            // The check happens on every playing row, but the colours are read
                            // only on the first one.
                            if (idleTint == null || playingTint == null) {  // Not loaded then load
                                idleTint = ColorStateList.valueOf(myActivity.getResources().getColor(R.color.media_item_icon_not_playing));
                                playingTint = ColorStateList.valueOf(myActivity.getResources().getColor(R.color.media_item_icon_playing));
                            }
                            // Load bars animation from xml (res/drawable/animated_bars.xml)
                            AnimationDrawable animBars = (AnimationDrawable) ContextCompat.getDrawable(myActivity, R.drawable.animated_bars);

                            // Set tint
                            DrawableCompat.setTintList(animBars, playingTint);

                            // Start Animation and assign it to the row
                            animBars.start();
                            // Each playing row gets its own AnimationDrawable, started before it
                            // is attached.
                            imgRecListSel.setImageDrawable(animBars);
                            imgRecListSel.setVisibility(View.VISIBLE);
                        }else {  // current station not playing yet: show the now-playing marker
                            imgRecListSel.setImageResource(R.drawable.nowplayingbar);
                        }
                    }
                    textViewS.setText(  MainActivity.listItems.get(position).bitrate +" Kbps");
                    if (MainActivity.listItems.get(position).favorite) {
                        favorite.setVisibility(View.VISIBLE);
                    }
                    txtViewMP3Dur.setVisibility(View.VISIBLE);
                    String picName = MainActivity.listItems.get(position).imageName;
                    // Removes the last four characters so the name can be looked up as a drawable,
                    // for example "p944.png" becomes "p944".
                    picName = picName.substring(0, picName.length() - 4); // Strip extension
                    int resId = activity.getResources().getIdentifier(picName, "drawable",MainActivity.appContext.getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, so a positive id
                    // means the icon is bundled in the app.
                    if (resId > 0) {
                        imageView.setImageResource(resId);
                    } else {
                        // Image needs download OR already in cache
                        Bitmap cachedBitmap = MainActivity.activityInstance.bitmapCache.get(
                                MainActivity.listItems.get(position).imageName
                        );

                        // The cache key is the full imageName with its extension, not the stripped
                        // resource name.
                        if (cachedBitmap != null) {
                            // Use bitmap from RAM cache
                            imageView.setImageBitmap(cachedBitmap);
                            Log.d("BBB", MainActivity.listItems.get(position).imageName + " loaded from MemChace");
                        } else {
                            // show placeholder while downloading
                            imageView.setImageResource(R.drawable.music_symbol);
                            // Start a background download only while fewer than 5 are running
                            if (ImageLoadTask.activeDownloads < 5) {
                                Log.d("DDD", MainActivity.listItems.get(position).imageName + " downloading to  MemChace - for - " + MainActivity.listItems.get(position).stationName);
                                // The task gets only the image name and an empty view array, so it
                                // holds no reference to this row's ImageView.
                                ImageLoadTask imageLoadTask = new ImageLoadTask(MainActivity.listItems.get(position).imageName);
                                imageLoadTask.execute(new ImageView[]{});
                            }
                        }
                    }
                    imageView.setVisibility(View.VISIBLE);
                    thumbnail.setBackgroundColor(Color.WHITE);
                }
                // Mode 0 returns here and never reaches the final hide, so imgRecListSel keeps
                // whatever visibility the reused view already had. It shows the arrow or one of
                // the playing markers.
                return view;

            case 1:      // List is Album     here; album rows carry no text
                // Album rows are bounded by stationList's size and carry no text and no icon, only
                // the fixed red thumbnail background.
                if (MainActivity.stationList.size() > position){
                    textViewL.setText(null);
                    textViewS.setText(null);
                    imageView.setVisibility(View.INVISIBLE);
                    thumbnail.setBackgroundColor(0xFF9F2329);
                    txtViewMP3Dur=(TextView) view.findViewById(R.id.txtViewMP3Dur);
                    txtDay.setText(null);
                    txtMnth.setText(null);
                    txtViewMP3Dur.setText(null);
                    txtViewMP3Dur.setVisibility(View.VISIBLE);
                }
                favorite.setVisibility(View.INVISIBLE);
                break;

            // Any other mode returns the row with only the common resets applied. Placing default
            // before case 7 does not change which case matches.
            default:
                return view;

            case 7:     // List is Recordings     here
                if (MainActivity.recordings.size() > position){
                    textViewL.setText(MainActivity.recordings.get(position).title);
                    txtViewMP3Dur=(TextView) view.findViewById(R.id.txtViewMP3Dur);
                    imageView.setImageResource(R.drawable.mp3);
                    textViewS.setText(MainActivity.recordings.get(position).artist);
                    txtViewMP3Dur.setText(MainActivity.recordings.get(position).durationText);
                    txtViewMP3Dur.setVisibility(View.VISIBLE);
                }
                favorite.setVisibility(View.INVISIBLE);
                // In selection mode the method returns early so the checked or unchecked mark
                // stays visible; otherwise it falls through to the hide below.
                if (MainActivity.selectionMode){    // show checked/unchecked mark for selected records
                    imgRecListSel.setVisibility(View.VISIBLE);
                    imgRecListSel.setImageResource(MainActivity.recordings.get(position).selected
                            ? R.drawable.checked : R.drawable.unchecked);
                    return view;
                }
                break;
        }

        // Reached only from mode 1, and from mode 7 outside selection mode.
        imgRecListSel.setVisibility(View.INVISIBLE);
        return view;
    }
}
