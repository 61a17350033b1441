/*
 * Returns the shared plugin Application once Redirect has been initialized, and otherwise the
 * activity's own Application.
 */
package com.calbetra.agileplugin.redirect;

import android.app.Application;

public class Activity {

    public static Application getApplication(android.app.Activity activity) {
        if (Redirect.isPluginMode()) {
            return Redirect.getApplication();
        }
        return activity.getApplication();
    }

}
