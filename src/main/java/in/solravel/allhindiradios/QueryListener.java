/*
 * Filters the station list as the text changes, but only in station mode (listMode 0). The shared
 * lists are cleared and refilled: by search text when the trimmed query has 2 or more characters,
 * otherwise by the current genre. Submitting does nothing more.
 */
package in.solravel.allhindiradios;

import android.widget.SearchView;

public final class QueryListener implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextSubmit(String str) {

        return true;
    }

    @Override
    public boolean onQueryTextChange(String str) {
        String aString = str ;
        if ( (MainActivity.listMode == 0) ) {
            MainActivity.listIndexes.clear();
            MainActivity.listItems.clear();
            MainActivity.listAdapter.notifyDataSetChanged();
            if ( (aString.trim()).length() < 2) {
                MainActivity.stationRepository.loadStations(MainActivity.genreIndex, "");
            } else {
                MainActivity.stationRepository.loadStations(-1, (aString.trim()) );
            }
            MainActivity.listAdapter.notifyDataSetChanged();
        }
        return true;
    }

}
