/*
 * Builds the intent that asks the system to show its permission request, then turns the returned
 * intent into a map from each permission name to a Boolean grant state. createIntent places the
 * requested names in an extra. parseResult reads that names array and a grant-code array back from
 * the result intent, turns each code into a Boolean and pairs names with states by position.
 */
package contracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

import collections.CollectionUtils;
import collections.EmptyMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import tuple.Pair;

public final class RequestPermissionsContract extends ActivityResultContract<String[], Map> {
    /** Asks the system to show its permission request for the given permissions. */
    @Override
    public Intent createIntent(Context context, String[] input) {
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {
        // A result code other than RESULT_OK, a null intent or a missing extra yields the empty
        // map.
        Map parsed = EmptyMap.INSTANCE;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            // Both arrays must be present. If either is missing, the empty map set above is
            // returned.
            if (grantResults != null && permissions != null) {
                ArrayList grantState = new ArrayList(grantResults.length);
                for (int element : grantResults) {
                    // PERMISSION_GRANTED counts as granted. Any other value counts as denied.
                    grantState.add(Boolean.valueOf(element == PackageManager.PERMISSION_GRANTED));
                }
                ArrayList permissionList = CollectionUtils.toList(permissions);

                // Pairs each permission with its grant state
                Iterator permissionIterator = permissionList.iterator();
                Iterator grantIterator = grantState.iterator();
                // Pairing stops at the shorter list, so unequal lengths drop the extra entries: 3
                // names and 2 codes give 2 pairs.
                ArrayList pairs = new ArrayList(Math.min(CollectionUtils.sizeOrDefault(permissionList), CollectionUtils.sizeOrDefault(grantState)));
                while (permissionIterator.hasNext() && grantIterator.hasNext()) {
                    Object permission = permissionIterator.next();
                    Object granted = grantIterator.next();
                    pairs.add(new Pair(permission, granted));
                }
                // The map holds one entry per pair, built from the pairs in list order.
                parsed = CollectionUtils.toMap(pairs);
            }
        }

        return parsed;
    }
}
