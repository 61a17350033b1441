/*
 * Loads the scene plugin before each test, then shows NotePluginActivity inside AgileProxyActivity
 * and checks what the plugin sees. Lifecycle and component callbacks registered on the plugin
 * application follow the proxy and the host. The plugin activity draws into the proxy's window and
 * receives its intent, keys and touches. Fragments attached to a plugin activity resolve to it,
 * while in a plain activity they resolve to that activity. The redirect classes are checked for
 * the application, class names, fragments, package info and content uris they give plugin code.
 */
package com.calbetra.agileplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.cloudgame.plugin.scene.ScenePluginApplication;
import com.calbetra.agileplugin.component.AgilePluginActivity;
import com.calbetra.agileplugin.component.AgilePluginApplication;
import com.calbetra.agileplugin.component.AgilePluginDialogFragment;
import com.calbetra.agileplugin.component.AgilePluginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plugin runtime as the plugin host reaches it: the scene plugin's application loaded in
 * plugin mode by the stand-in plugin manager, plugin activities shown in the stand-in proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginRuntimeTest {
    /**
     * The package name the loader gives the plugin, so package queries for it are answered from
     * the plugin's own info.
     */
    private static final String PACKAGE = ScenePluginLoader.PACKAGE;

    public static class NotePluginActivity extends AgilePluginActivity {
        /**
         * Each overridden callback appends a word, so the tests can check which ones ran and in
         * what order.
         */
        final List<String> calls = new ArrayList<>();
        TextView text;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            text = new TextView(this);
            setContentView(text);
            calls.add("create");
        }

        @Override
        protected void onResume() {
            super.onResume();
            calls.add("resume");
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            calls.add("key " + keyCode);
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            calls.add("touch");
            return super.onTouchEvent(event);
        }
    }

    /**
     * Empty subclasses: the tests use only the underscore getters inherited from the plugin
     * fragment bases.
     */
    public static class NoteFragment extends AgilePluginFragment {
    }

    public static class NoteDialogFragment extends AgilePluginDialogFragment {
    }

    /** A component whose name is optimised for start-up, and a plain class with the same suffix. */
    public static class Main_ extends Activity {
    }

    public static class Data_ {
    }

    private Application host;
    private AgilePluginApplication plugin;

    /**
     * Runs before each test, so every test works with a freshly returned plugin application.
     */
    @Before
    public void loadPlugin() throws Exception {
        host = RuntimeEnvironment.getApplication();
        plugin = ScenePluginLoader.load(host);
    }

    /**
     * Starts the proxy with the plugin activity's class name as an extra; setup() takes it through
     * create, start and resume, so the note is shown and resumed on return.
     */
    private AgileProxyActivity showNote() {
        Intent intent = new Intent(host, AgileProxyActivity.class)
                .putExtra(AgileProxyActivity.EXTRA_PLUGIN_ACTIVITY, NotePluginActivity.class.getName());
        return Robolectric.buildActivity(AgileProxyActivity.class, intent).setup().get();
    }

    /**
     * All fragments go into one transaction, tagged by simple class name, and commitNow attaches
     * them before the method returns so their getters can be read at once.
     */
    private static void add(Activity activity, android.app.Fragment... fragments) {
        android.app.FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        for (android.app.Fragment fragment : fragments) {
            transaction.add(fragment, fragment.getClass().getSimpleName());
        }
        transaction.commitNow();
    }

    @Test
    public void pluginApplicationGetsProxyLifecycleAndHandsComponentCallbacksToHost() {
        final List<String> events = new ArrayList<>();
        plugin.registerActivityLifecycleCallbacks(new LifecycleLog(events::add));
        // A plain activity shown first logs nothing to the plugin's callbacks: the expected list
        // holds only the plugin activity's three events.
        Robolectric.buildActivity(Activity.class).setup();
        showNote();
        assertEquals(Arrays.asList("created NotePluginActivity", "started NotePluginActivity",
                "resumed NotePluginActivity"), events);

        final List<String> lowMemory = new ArrayList<>();
        plugin.registerComponentCallbacks(new ComponentCallbacks() {
            public void onConfigurationChanged(Configuration newConfig) {
            }

            public void onLowMemory() {
                lowMemory.add("low");
            }
        });
        // Low memory raised on the host application reaches the callback registered on the plugin
        // application.
        host.onLowMemory();
        assertEquals(Arrays.asList("low"), lowMemory);

        // Redirected code that asks even an unattached activity for its application is given the
        // plugin application, in plugin mode.
        Application redirected = com.calbetra.agileplugin.redirect.Activity.getApplication(new Activity());
        assertTrue(redirected instanceof AgilePluginApplication);
        assertTrue(((AgilePluginApplication) redirected).isPluginMode());
    }

    @Test
    public void pluginActivityShowsInHostAndRunsThroughHostSuperMembers() {
        AgileProxyActivity proxy = showNote();
        NotePluginActivity note = (NotePluginActivity) proxy.getPluginActivity();
        ViewGroup content = proxy.findViewById(android.R.id.content);
        // The plugin's content view becomes the first child of the proxy's content frame, and the
        // window and intent are the proxy's own instances.
        assertSame(note.text, content.getChildAt(0));
        assertSame(proxy.getWindow(), note.getWindow());
        assertSame(proxy.getIntent(), note.getIntent());
        assertEquals(Arrays.asList("create", "resume"), note.calls);

        proxy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        proxy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Keys and touches dispatched to the proxy reach the plugin's handlers in order; 21 is
        // KEYCODE_DPAD_LEFT.
        assertEquals(Arrays.asList("create", "resume", "key 21", "touch"), note.calls);

        // A layout set again replaces the first one.
        note.setContentView(android.R.layout.simple_list_item_1);
        note.setContentView(android.R.layout.simple_list_item_1);
        // text1 is the id of the view in simple_list_item_1, so the content frame now shows that
        // layout.
        assertEquals(android.R.id.text1, content.getChildAt(0).getId());

        note.finish();
        // Finishing the plugin activity finishes the proxy around it.
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void withoutInitContextPluginActivityIsPlainActivity() {
        // Built directly, without the proxy, so the activity runs as an ordinary one in its own
        // window.
        NotePluginActivity note = Robolectric.buildActivity(NotePluginActivity.class).setup().get();
        assertFalse(note.isPluginMode());
        assertSame(note.text, ((ViewGroup) note.findViewById(android.R.id.content)).getChildAt(0));
        // The four-argument startActivityForResult with a null first argument still starts the
        // intent under request code 5.
        note.startActivityForResult(null, new Intent(Intent.ACTION_VIEW), 5, null);
        assertEquals(5, shadowOf(note).getNextStartedActivityForResult().requestCode);
        note.finish();
        assertTrue(note.isFinishing());
    }

    @Test
    public void fragmentsResolveToPluginActivity() {
        Activity note = showNote().getPluginActivity();
        NoteFragment fragment = new NoteFragment();
        NoteDialogFragment dialog = new NoteDialogFragment();
        // The fragments are added to the plugin activity, not to the proxy.
        add(note, fragment, dialog);

        String ok = note.getString(android.R.string.ok);
        // Each underscore getter answers from the plugin activity: the activity itself as activity
        // and context, plus its resources and its strings.
        assertEquals(Arrays.asList(note, note, note.getResources(), ok),
                Arrays.asList(fragment._getActivity(), fragment._getContext(), fragment._getResources(),
                        fragment._getString(android.R.string.ok)));
        assertEquals(Arrays.asList(note, note, note.getResources(), ok),
                Arrays.asList(dialog._getActivity(), dialog._getContext(), dialog._getResources(),
                        dialog._getString(android.R.string.ok)));
    }

    @Test
    public void fragmentsInPlainActivityKeepTheirOwn() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        NoteFragment fragment = new NoteFragment();
        add(plain, fragment);
        // With no plugin around, both the fragment getter and the redirect give the plain
        // activity.
        assertSame(plain, fragment._getActivity());
        assertSame(plain, com.calbetra.agileplugin.redirect.Fragment.getActivity(fragment));
    }

    @Test
    public void redirectCallsAnswerForThePlugin() throws Exception {
        AgileProxyActivity proxy = showNote();
        // Redirect returns the plugin's application, a different object from the proxy's own
        // application.
        Application application = com.calbetra.agileplugin.redirect.Activity.getApplication(proxy);
        assertTrue(application instanceof ScenePluginApplication);
        assertNotSame(proxy.getApplication(), application);

        // Main_ is an Activity and the loader asked for start-up optimised names, so the trailing
        // underscore is dropped from both the full and the simple name.
        assertEquals(Main_.class.getName().replace("Main_", "Main"), com.calbetra.agileplugin.redirect.Class.getName(Main_.class));
        assertEquals("Main", com.calbetra.agileplugin.redirect.Class.getSimpleName(Main_.class));

        NoteFragment fragment = new NoteFragment();
        android.app.Fragment plain = new android.app.Fragment();
        add(proxy.getPluginActivity(), fragment, plain);
        // A plugin fragment resolves to the plugin activity, while a plain framework fragment in
        // the same activity resolves to the proxy.
        assertSame(proxy.getPluginActivity(), com.calbetra.agileplugin.redirect.Fragment.getActivity(fragment));
        assertSame(proxy, com.calbetra.agileplugin.redirect.Fragment.getActivity(plain));

        PackageManager pm = proxy.getPackageManager();
        // Queries for the plugin's package are answered from the info the loader passed in:
        // version 1.0 and the same ApplicationInfo instance.
        PackageInfo info = com.calbetra.agileplugin.redirect.PackageManager.getPackageInfo(pm, PACKAGE, 0);
        assertEquals("1.0", info.versionName);
        assertSame(info.applicationInfo, com.calbetra.agileplugin.redirect.PackageManager.getApplicationInfo(pm, PACKAGE, 0));

        // The plugin uri is rewritten to the host provider's authority. The first path segments
        // are scene, the plugin name the loader registers, then the old authority, and the path
        // and query are kept.
        com.calbetra.agileplugin.redirect.ContentResolver.notifyChange(proxy.getContentResolver(),
                Uri.parse("content://com.plugin.notes/notes/3?sort=new"), null);
        assertEquals("content://" + AgilePluginManager.HOST_PROVIDER_AUTHORITY + "/scene/com.plugin.notes/notes/3?sort=new",
                shadowOf(proxy.getContentResolver()).getNotifiedUris().get(0).uri.toString());
    }

    @Test
    public void redirectRules() {
        // Only components lose the start-up suffix.
        assertEquals(Data_.class.getName(), com.calbetra.agileplugin.redirect.Class.getName(Data_.class));
        // Data_ keeps its underscore in the simple name as well, and a name with no suffix comes
        // back unchanged.
        assertEquals("Data_", com.calbetra.agileplugin.redirect.Class.getSimpleName(Data_.class));
        assertEquals("NotePluginActivity", com.calbetra.agileplugin.redirect.Class.getSimpleName(NotePluginActivity.class));

        // A uri the host cannot convert is used as given.
        Uri file = Uri.parse("file:///sdcard/notes.txt");
        // The same Uri instance comes back, not an equal copy.
        assertSame(file, com.calbetra.agileplugin.redirect.ContentResolver.convertUri(file));

        // Other packages are asked of the system.
        assertThrows(PackageManager.NameNotFoundException.class, () -> com.calbetra.agileplugin.redirect.PackageManager
                .getPackageInfo(host.getPackageManager(), "com.other.app", 0));
    }
}
