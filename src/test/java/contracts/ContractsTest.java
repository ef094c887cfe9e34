/*
 * Checks two activity-result contracts. ActivityResultParser must pass the result code and the
 * Intent through unchanged. RequestPermissionsContract must turn a permissions answer into a map
 * from each answered permission to whether it was granted.
 */
package contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    @Test
    public void anActivityResultIsPassedThrough() {
        Intent data = new Intent("done");
        ActivityResult result = new ActivityResultParser().parseResult(Activity.RESULT_CANCELED, data);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(data, result.getData());
    }

    @Test
    public void aPermissionResultBecomesAMapOfTheAnsweredPermissions() {
        RequestPermissionsContract contract = new RequestPermissionsContract();
        Intent request = contract.createIntent(null, new String[]{"a.READ", "a.WRITE", "a.CAMERA"});
        // The answer keeps the request's extras but carries grant results for only the first two
        // of the three permissions, so the third is left out of the map; 0 means granted and -1
        // denied.
        Intent answer = new Intent().putExtras(request).putExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});

        assertEquals(Map.of("a.READ", true, "a.WRITE", false), contract.parseResult(Activity.RESULT_OK, answer));
        // A result other than OK, or one with no data, yields an empty map rather than an error.
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_CANCELED, answer));
        assertEquals(Map.of(), contract.parseResult(Activity.RESULT_OK, null));
    }
}
