package app.bravotro;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

import navmenu.NavigationMenuPresenter;

/**
 * Runs on every global layout and recomputes which edge insets the navigation view draws, from its
 * screen position and the display size.
 */
public final class BravoTroListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navView;

    @Override
    public final void onGlobalLayout() {
        NavigationView navigationView = this.navView;
        int[] location = navigationView.n;
        navigationView.getLocationOnScreen(location);
        int left = location[0];
        boolean rightInset = true;
        // Top-of-screen means a y position of exactly 0.
        boolean onTop = location[1] == 0;
        NavigationMenuPresenter navigationMenuPresenter = navigationView.k;
        boolean behindStatusBar = navigationMenuPresenter.y;
        // Padding is reapplied only when the on-top state changes, not on every layout pass.
        if (behindStatusBar != onTop) {
            navigationMenuPresenter.y = onTop;
            int topPadding = navigationMenuPresenter.d_3.getChildCount() == 0 && navigationMenuPresenter.y ? navigationMenuPresenter.A : 0;
            View view = navigationMenuPresenter.c;
            view.setPadding(0, topPadding, 0, view.getPaddingBottom());
        }
        navigationView.setDrawTopInsetForeground(onTop && navigationView.q);
        // The left edge counts when the view starts at x 0 or ends exactly at x 0 (e.g. x -300
        // with width 300).
        navigationView.setDrawLeftInsetForeground(left == 0 || navigationView.getWidth() + left == 0);
        // Unwrap the context until the hosting activity is found
        Context context = navigationView.getContext();
        Activity activity;
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                activity = null;
                break;
            } else if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            } else {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        // Without a hosting activity, the bottom and right flags keep their previous values.
        if (activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            // Uses real display metrics: e.g. height 2340 and view height 2200 means the view must
            // sit at y 140.
            boolean atBottom = displayMetrics.heightPixels - navigationView.getHeight() == location[1];
            // A fully transparent navigation bar colour turns the bottom inset off.
            boolean navBarVisible = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            navigationView.setDrawBottomInsetForeground(atBottom && navBarVisible && navigationView.r);
            int widthPixels = displayMetrics.widthPixels;
            // The right edge counts when the view starts at the screen width or ends exactly at
            // it; e.g. width 1080 with a view 300 wide at x 780.
            if (widthPixels != location[0] && widthPixels - navigationView.getWidth() != location[0]) {
                rightInset = false;
            }
            navigationView.setDrawRightInsetForeground(rightInset);
        }
    }

    public BravoTroListener(NavigationView navigationView) {
        this.navView = navigationView;
    }
}
