/*
 * In recordings mode (listMode 7) a long press toggles selection mode. Entering it shows the send
 * and delete actions, hides search and marks the pressed item selected. Leaving it hides send and
 * delete again.
 */
package in.solravel.allhindiradios;

import android.view.View;
import android.widget.AdapterView;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (MainActivity.listMode == 7) {
            if( MainActivity.selectionMode) {
                MainActivity.selectionMode = false ;
                MainActivity.optionsMenu.findItem(R.id.action_send).setVisible(false);
                MainActivity.optionsMenu.findItem(R.id.action_del).setVisible(false);
            } else {
                MainActivity.selectionMode = true ;
                MainActivity.optionsMenu.findItem(R.id.action_send).setVisible(true);
                MainActivity.optionsMenu.findItem(R.id.action_del).setVisible(true);
                MainActivity.optionsMenu.findItem(R.id.action_search).setVisible(false);
                MainActivity.recordings.get(position).selected = true;
            }
            MainActivity.listAdapter.notifyDataSetChanged();
        }
        // Returns true in every mode, so the long press counts as handled and no ordinary item
        // click follows it.
        return true;
    }

}
