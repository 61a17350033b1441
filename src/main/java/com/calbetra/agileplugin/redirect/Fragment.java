package com.calbetra.agileplugin.redirect;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;

import com.calbetra.agileplugin.component.AgilePluginFragment;

public class Fragment {

    /**
     * As of {@link android.os.Build.VERSION_CODES#M}, this returns the
     * {@link Context} this fragment is currently associated with.
     * Cannot be called until the fragment is attached to a context.
     *
     * @return The {@link Context} this fragment is currently associated with.
     */
    @TargetApi(23)
    public static Context getContext(android.app.Fragment f) {
        // Only an AgilePluginFragment is rerouted in plugin mode; any other fragment uses the
        // framework call.
        if (Redirect.isPluginMode()) {
            if (f instanceof AgilePluginFragment) {
                return ((AgilePluginFragment) f)._getContext();
            }
        }
        return f.getContext();
    }

    /**
     * Return the Activity this fragment is currently associated with.
     */
    public static android.app.Activity getActivity(android.app.Fragment f) {
        // In plugin mode an AgilePluginFragment supplies the activity through _getActivity; other
        // fragments use the platform value.
        if (Redirect.isPluginMode()) {
            if (f instanceof AgilePluginFragment) {
                return ((AgilePluginFragment) f)._getActivity();
            }
        }
        return f.getActivity();
    }

    /**
     * Return <code>getActivity().getResources()</code>.
     */
    public static Resources getResources(android.app.Fragment f) {
        // In plugin mode an AgilePluginFragment supplies its resources through _getResources, so
        // lookups go through that plugin path.
        if (Redirect.isPluginMode()) {
            if (f instanceof AgilePluginFragment) {
                return ((AgilePluginFragment) f)._getResources();
            }
        }
        return f.getResources();
    }

    /**
     * Return a localized, styled CharSequence from the application's package's
     * default string table.
     *
     * @param resId Resource id for the CharSequence text
     */
    public static CharSequence getText(android.app.Fragment f, int resId) {
        // Styled text for resId comes from _getText when f is an AgilePluginFragment in plugin
        // mode.
        if (Redirect.isPluginMode()) {
            if (f instanceof AgilePluginFragment) {
                return ((AgilePluginFragment) f)._getText(resId);
            }
        }
        return f.getText(resId);
    }

    /**
     * Return a localized string from the application's package's
     * default string table.
     *
     * @param resId Resource id for the string
     */
    public static String getString(android.app.Fragment f, int resId) {
        // The plain string for resId comes from _getString when f is an AgilePluginFragment in
        // plugin mode.
        if (Redirect.isPluginMode()) {
            if (f instanceof AgilePluginFragment) {
                return ((AgilePluginFragment) f)._getString(resId);
            }
        }
        return f.getString(resId);
    }

    /**
     * Return a localized formatted string from the application's package's
     * default string table, substituting the format arguments as defined in
     * {@link java.util.Formatter} and {@link java.lang.String#format}.
     *
     * @param resId      Resource id for the format string
     * @param formatArgs The format arguments that will be used for substitution.
     */
    public static String getString(android.app.Fragment f, int resId, Object... formatArgs) {
        // formatArgs is passed through as the same array to whichever getString runs.
        if (Redirect.isPluginMode()) {
            if (f instanceof AgilePluginFragment) {
                return ((AgilePluginFragment) f)._getString(resId, formatArgs);
            }
        }
        return f.getString(resId, formatArgs);
    }
}
