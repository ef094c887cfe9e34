/*
 * Checks that InsetForegroundListener, on each global layout pass, sets the NavigationView's top
 * and bottom inset-foreground flags from the view's position. The top flag is on while the view
 * sits in place, and both flags are off once the view is moved down. The flags are private, so the
 * test reads them by reflection.
 */
package app.bravotro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InsetForegroundListenerTest {
    @Test
    public void theInsetFlagsFollowWhereTheViewLies() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NavigationView view = new NavigationView(activity);
        activity.setContentView(view);
        // Measures the window's views so the view has dimensions before the listener is first
        // called.
        activity.getWindow().getDecorView().measure(0, 0);
        InsetForegroundListener listener = new InsetForegroundListener(view);

        listener.onGlobalLayout();
        assertTrue(ReflectionHelpers.getField(view, "drawTopInsetForeground"));

        // After a move down of 100 pixels, the next layout pass must clear both flags.
        view.setTranslationY(100);
        listener.onGlobalLayout();
        assertFalse(ReflectionHelpers.getField(view, "drawTopInsetForeground"));
        assertFalse(ReflectionHelpers.getField(view, "drawBottomInsetForeground"));
    }
}
