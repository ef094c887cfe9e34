/*
 * Lets a framework PreferenceActivity use AppCompat by sending its view, menu and title calls to
 * the delegate. On creation, the delegate's view factory is installed and its onCreate runs before
 * the framework's. The later lifecycle steps call the framework first and then the delegate.
 */
package app.radio;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * PreferenceActivity that forwards content views, menus, title and lifecycle calls to one
 * AppCompatDelegate, created on first use.
 */
public abstract class DelegatingPreferenceActivity extends PreferenceActivity {
    public AppCompatDelegate delegate;

    /**
     * Created lazily with a null callback, so every caller gets the same instance whether it runs
     * before or after onCreate.
     */
    public final AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    public final void onPostCreate(Bundle bundle) {
        // The delegate's post-create step runs only after the framework's own.
        super.onPostCreate(bundle);
        getDelegate().onPostCreate(bundle);
    }

    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().addContentView(view, layoutParams);
    }

    public final MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    public final void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getDelegate().onConfigurationChanged(configuration);
    }

    public void onCreate(Bundle bundle) {
        // The factory is installed before any inflation so the delegate can supply its own widgets
        // when the preference views are inflated.
        getDelegate().installViewFactory();
        getDelegate().onCreate(bundle);
        super.onCreate(bundle);
    }

    public final void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    public final void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    public final void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    /**
     * Passes each new title to the delegate so its title stays in step with the activity's.
     */
    public final void onTitleChanged(CharSequence charSequence, int i) {
        super.onTitleChanged(charSequence, i);
        getDelegate().setTitle(charSequence);
    }

    /**
     * Content set by any of these overloads goes through the delegate, so it is placed inside the
     * delegate's own decor layout.
     */
    public final void setContentView(int i) {
        getDelegate().setContentView(i);
    }

    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        getDelegate().setContentView(view, layoutParams);
    }
}
