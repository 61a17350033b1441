/*
 * Runs a plugin activity inside the host's proxy activity under Robolectric and prints what each
 * side observes. run loads the plugin application, registers HostProvider under the host provider
 * authority, then starts AgileProxyActivity with the plugin class name as an extra. setup() drives
 * the proxy through creation, which runs NotesActivity_.onCreate: that builds a view tree,
 * attaches NotesFragment, and calls the redirect helpers for class names, package info and a
 * content query, printing their answers. Afterwards run prints the host's content tree, asks the
 * redirect for the application, and finishes the plugin activity to show the effect on the host.
 */
package com.alibaba.cloudgame.example;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.AgileProxyActivity;
import com.calbetra.agileplugin.LifecycleLog;
import com.calbetra.agileplugin.ScenePluginLoader;
import com.calbetra.agileplugin.component.AgilePluginActivity;
import com.calbetra.agileplugin.component.AgilePluginFragment;
import com.calbetra.agileplugin.redirect.ContentResolver;
import com.calbetra.agileplugin.redirect.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Shows a small plugin activity with a fragment in the stand-in host's proxy activity under
 * Robolectric, and prints what the host sees: mvn -B -q test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginExample {

    /** The plugin's activity; the trailing "_" is the start-up optimised name of NotesActivity. */
    public static class NotesActivity_ extends AgilePluginActivity {
        /**
         * Builds a vertical layout holding a title and an empty container, makes it the content
         * view, and then fills the container with NotesFragment before the redirect calls are
         * printed.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(this);
            title.setText("Notes plugin");
            content.addView(title);
            FrameLayout container = new FrameLayout(this);
            // The fragment transaction refers to the container by id, so it needs one;
            // generateViewId gives an id that doesn't clash with other generated ids.
            container.setId(View.generateViewId());
            content.addView(container);
            setContentView(content);
            // commitNow runs the transaction before onCreate returns, so the fragment's view is
            // already in the tree when run prints it after setup.
            getFragmentManager().beginTransaction().add(container.getId(), new NotesFragment()).commitNow();

            // What rewritten plugin code calls.
            System.out.println("redirect Class.getName(" + getClass().getName() + ") = "
                    + com.calbetra.agileplugin.redirect.Class.getName(getClass()));
            // The lookup throws NameNotFoundException when no package of that name is known; the
            // failure is printed rather than ending the run.
            try {
                PackageInfo info = PackageManager.getPackageInfo(getPackageManager(), "com.alibaba.cloudgame.scene", 0);
                System.out.println("redirect getPackageInfo = " + info.packageName + " " + info.versionName);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                System.out.println("redirect getPackageInfo failed: " + e);
            }
            Uri uri = Uri.parse("content://com.alibaba.cloudgame.scene.notes/notes/3");
            // HostProvider answers every query with one row holding the uri it received, so column
            // 0 shows which uri reached the host; try-with-resources closes the cursor afterwards.
            try (Cursor cursor = ContentResolver.query(getContentResolver(), uri, null, null, null, null)) {
                // Moves onto that single row before reading column 0.
                cursor.moveToFirst();
                System.out.println("redirect query " + uri + " reached " + cursor.getString(0));
            }
        }
    }

    /**
     * Supplies a single TextView as its view and, when created, prints which classes its activity
     * and context are.
     */
    public static class NotesFragment extends AgilePluginFragment {
        @Override
        public View _onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("3 notes");
            return text;
        }

        @Override
        public void _onCreate(Bundle savedInstanceState) {
            // The super call comes before the print, so whatever the base class does on creation
            // has run when the activity and context are read.
            super._onCreate(savedInstanceState);
            System.out.println("fragment activity " + _getActivity().getClass().getSimpleName()
                    + ", context " + _getContext().getClass().getSimpleName());
        }
    }

    /** The host's provider for the plugins' providers: answers with the uri it received. */
    public static class HostProvider extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; there is nothing to set up.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds a one-column cursor whose only row is the uri's string, so the plugin's print
         * shows the uri exactly as the host received it.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"uri"});
            cursor.addRow(new Object[]{uri.toString()});
            return cursor;
        }

        /**
         * The remaining operations aren't used here: no type, no insert, and zero rows changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Prints the tree depth first, one view per line, indenting each level by two more spaces; any
     * TextView, subclasses included, also shows its text in quotes.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void run() throws Exception {
        Application plugin = ScenePluginLoader.load(RuntimeEnvironment.getApplication());
        // Lifecycle callbacks registered on the plugin application print with the prefix plugin
        // application.
        plugin.registerActivityLifecycleCallbacks(new LifecycleLog(line -> System.out.println("plugin application: " + line)));
        // HostProvider is registered under the host provider authority before setup below, since
        // the plugin's onCreate queries through the redirect during creation.
        Robolectric.buildContentProvider(HostProvider.class).create(AgilePluginManager.HOST_PROVIDER_AUTHORITY);

        // The proxy learns which plugin activity to run from this extra, given as the fully
        // qualified class name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgileProxyActivity.class)
                .putExtra(AgileProxyActivity.EXTRA_PLUGIN_ACTIVITY, NotesActivity_.class.getName());
        // setup() takes the proxy through create, start and resume, so all of the plugin's
        // onCreate output appears before the lines below.
        AgileProxyActivity proxy = Robolectric.buildActivity(AgileProxyActivity.class, intent).setup().get();

        System.out.println();
        System.out.println("host " + proxy.getClass().getSimpleName() + " shows:");
        // android.R.id.content is the activity's content frame, so the dump starts from what the
        // proxy placed there.
        print(proxy.findViewById(android.R.id.content), "  ");
        System.out.println("redirect Activity.getApplication = "
                + com.calbetra.agileplugin.redirect.Activity.getApplication(proxy).getClass().getSimpleName());
        // Finishing is requested on the plugin activity obtained from the proxy; the next line
        // prints whether the host activity finishes with it.
        proxy.getPluginActivity().finish();
        System.out.println("plugin finish() -> host isFinishing " + proxy.isFinishing());
    }
}
