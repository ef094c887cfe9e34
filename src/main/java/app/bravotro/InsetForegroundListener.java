/*
 * Keeps a NavigationView's top and bottom inset scrims matched to where the view sits on screen,
 * and recomputes them after every layout pass of the tree it is registered on. The view's screen
 * position alone decides the top flag. The bottom flag also needs the hosting activity, found by
 * unwrapping the view's context, for the real display height and the window's navigation bar
 * colour.
 */
package app.bravotro;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

/**
 * Runs on every global layout and recomputes which edge insets the navigation view draws, from its
 * screen position and the display size.
 */
public final class InsetForegroundListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navView;

    @Override
    public final void onGlobalLayout() {
        NavigationView navigationView = this.navView;
        // Filled by getLocationOnScreen with x at index 0 and y at index 1.
        int[] location = new int[2];
        navigationView.getLocationOnScreen(location);
        // Top-of-screen means a y position of exactly 0.
        boolean onTop = location[1] == 0;
        // Material 1.2.1 keeps the menu presenter, whose header padding follows the status bar, to
        // itself (its own layout listener sets it), draws every inset scrim it has, and has no left
        // or right scrim: only the top and bottom flags are set here.
        navigationView.setDrawTopInsetForeground(onTop);
        // Unwrap the context until the hosting activity is found
        Context context = navigationView.getContext();
        Activity activity;
        // Activity extends ContextWrapper, so an activity passes the first test and is caught by
        // the second. A null base context also ends the loop with no activity, because null is not
        // a ContextWrapper.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                activity = null;
                break;
            } else if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            } else {
                // Steps one wrapper inward and tests again, until an activity or a plain context
                // is reached.
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        // Without a hosting activity, the bottom flag keeps its previous value.
        if (activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            // Uses real display metrics: e.g. height 2340 and view height 2200 means the view must
            // sit at y 140.
            boolean atBottom = displayMetrics.heightPixels - navigationView.getHeight() == location[1];
            // A fully transparent navigation bar colour turns the bottom inset off.
            boolean navBarVisible = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            // Both conditions must hold: a view at the bottom under a transparent bar still gets
            // no bottom scrim, and neither does a visible bar under a view that stops short of the
            // bottom.
            navigationView.setDrawBottomInsetForeground(atBottom && navBarVisible);
        }
    }

    public InsetForegroundListener(NavigationView navigationView) {
        this.navView = navigationView;
    }
}
