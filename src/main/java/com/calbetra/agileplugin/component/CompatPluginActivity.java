/*
 * Lets an Activity subclass run either as an ordinary Android activity or on behalf of another,
 * already running activity. Every override tests mIsPluginMode. When the flag is false, the call
 * goes to the Activity superclass unchanged. When it is true, the call is forwarded to
 * mRealActivity with the same arguments, or it is dropped, with a fixed false where a result is
 * required. The two fields are state shared by every method and must be set together before any
 * override runs.
 */
package com.calbetra.agileplugin.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.SharedElementCallback;
import android.app.TaskStackBuilder;
import android.app.VoiceInteractor;
import android.app.assist.AssistContent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.ActionMode;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;
import android.view.SearchEvent;
import android.widget.Toolbar;

public class CompatPluginActivity extends Activity {

    /**
     * Selects the branch every override takes. It defaults to false, so a new instance behaves as
     * a plain Activity until the flag is set.
     */
    protected boolean mIsPluginMode = false;
    protected Context mApplication = null;
    /**
     * Receives forwarded calls in plugin mode. It starts null, so if mIsPluginMode becomes true
     * before this is set, the first forwarding override throws NullPointerException. The ignoring
     * overrides, such as onSaveInstanceState, never read it.
     */
    protected Activity mRealActivity = null;

    /**
     * In plugin mode the persistent-state save is dropped rather than forwarded, so this overload
     * writes nothing into outState or outPersistentState.
     */
    @Override
    @TargetApi(21)
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (!mIsPluginMode) {
            super.onSaveInstanceState(outState, outPersistentState);
        } else {
            //ignore
        }
    }

    /**
     * From here through requestDragAndDropPermissions, each override in plugin mode calls the
     * same-named method on mRealActivity with identical arguments and returns its result
     * unchanged, if it has one.
     */
    @Override
    @TargetApi(19)
    public void reportFullyDrawn() {
        if (!mIsPluginMode) {
            super.reportFullyDrawn();
        } else {
            mRealActivity.reportFullyDrawn();
        }
    }

    @Override
    @TargetApi(21)
    public void setActionBar(Toolbar toolbar) {
        if (!mIsPluginMode) {
            super.setActionBar(toolbar);
        } else {
            mRealActivity.setActionBar(toolbar);
        }
    }

    @Override
    @TargetApi(23)
    public boolean isVoiceInteraction() {
        if (!mIsPluginMode) {
            return super.isVoiceInteraction();
        } else {
            return mRealActivity.isVoiceInteraction();
        }
    }

    @Override
    @TargetApi(23)
    public boolean isVoiceInteractionRoot() {
        if (!mIsPluginMode) {
            return super.isVoiceInteractionRoot();
        } else {
            return mRealActivity.isVoiceInteractionRoot();
        }
    }

    @Override
    @TargetApi(23)
    public VoiceInteractor getVoiceInteractor() {
        if (!mIsPluginMode) {
            return super.getVoiceInteractor();
        } else {
            return mRealActivity.getVoiceInteractor();
        }
    }

    @Override
    @TargetApi(24)
    public boolean isLocalVoiceInteractionSupported() {
        if (!mIsPluginMode) {
            return super.isLocalVoiceInteractionSupported();
        } else {
            return mRealActivity.isLocalVoiceInteractionSupported();
        }
    }

    @Override
    @TargetApi(24)
    public void startLocalVoiceInteraction(Bundle privateOptions) {
        if (!mIsPluginMode) {
            super.startLocalVoiceInteraction(privateOptions);
        } else {
            // Before forwarding, the bundle is rebound to the loader of this object's class, so
            // classes inside it are resolved through that loader when it is unpacked. A null
            // bundle passes through unchanged.
            changeBundleClassLoader(privateOptions);
            mRealActivity.startLocalVoiceInteraction(privateOptions);
        }
    }

    @Override
    @TargetApi(24)
    public void onLocalVoiceInteractionStarted() {
        if (!mIsPluginMode) {
            super.onLocalVoiceInteractionStarted();
        } else {
            mRealActivity.onLocalVoiceInteractionStarted();
        }
    }

    @Override
    @TargetApi(24)
    public void onLocalVoiceInteractionStopped() {
        if (!mIsPluginMode) {
            super.onLocalVoiceInteractionStopped();
        } else {
            mRealActivity.onLocalVoiceInteractionStopped();
        }
    }

    @Override
    @TargetApi(24)
    public void stopLocalVoiceInteraction() {
        if (!mIsPluginMode) {
            super.stopLocalVoiceInteraction();
        } else {
            mRealActivity.stopLocalVoiceInteraction();
        }
    }

    /**
     * Starting activities in plugin mode goes through mRealActivity. The result for requestCode is
     * therefore delivered to that activity's onActivityResult, not to this instance.
     */
    @Override
    @TargetApi(16)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            mRealActivity.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    @TargetApi(16)
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        if (!mIsPluginMode) {
            super.startIntentSenderForResult(intent, requestCode,fillInIntent, flagsMask, flagsValues, extraFlags, options);
        } else {
            mRealActivity.startIntentSenderForResult(intent, requestCode,fillInIntent, flagsMask, flagsValues, extraFlags, options);
        }
    }

    @Override
    @TargetApi(16)
    public void startActivities(Intent[] intents, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivities(intents, options);
        } else {
            mRealActivity.startActivities(intents, options);
        }
    }

    @Override
    @TargetApi(16)
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        if (!mIsPluginMode) {
            return super.startActivityIfNeeded(intent, requestCode, options);
        } else {
            return mRealActivity.startActivityIfNeeded(intent, requestCode, options);
        }
    }

    @Override
    @TargetApi(16)
    public boolean startNextMatchingActivity(Intent intent, Bundle options) {
        if (!mIsPluginMode) {
            return super.startNextMatchingActivity(intent, options);
        } else {
            return mRealActivity.startNextMatchingActivity(intent, options);
        }
    }

    @Override
    @TargetApi(16)
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivityFromChild(child, intent, requestCode, options);
        } else {
            mRealActivity.startActivityFromChild(child, intent, requestCode, options);
        }
    }

    @Override
    @TargetApi(16)
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (!mIsPluginMode) {
            super.startActivityFromFragment(fragment, intent, requestCode, options);
        } else {
            mRealActivity.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }

    @Override
    @TargetApi(22)
    public Uri getReferrer() {
        if (!mIsPluginMode) {
            return super.getReferrer();
        } else {
            return mRealActivity.getReferrer();
        }
    }

    /**
     * In plugin mode a true result means mRealActivity is destroyed, whatever the state of this
     * object.
     */
    @Override
    @TargetApi(17)
    public boolean isDestroyed() {
        if (!mIsPluginMode) {
            return super.isDestroyed();
        } else {
            return mRealActivity.isDestroyed();
        }
    }

    @Override
    @TargetApi(16)
    public void finishAffinity() {
        if (!mIsPluginMode) {
            super.finishAffinity();
        } else {
            mRealActivity.finishAffinity();
        }
    }

    @Override
    @TargetApi(21)
    public void finishAfterTransition() {
        if (!mIsPluginMode) {
            super.finishAfterTransition();
        } else {
            mRealActivity.finishAfterTransition();
        }
    }

    @Override
    @TargetApi(21)
    public void finishAndRemoveTask() {
        if (!mIsPluginMode) {
            super.finishAndRemoveTask();
        } else {
            mRealActivity.finishAndRemoveTask();
        }
    }

    @Override
    @Deprecated
    public void setTitleColor(int textColor) {
        if (!mIsPluginMode) {
            super.setTitleColor(textColor);
        } else {
            mRealActivity.setTitleColor(textColor);
        }
    }

    @Override
    @TargetApi(21)
    public void setTaskDescription(ActivityManager.TaskDescription taskDescription) {
        if (!mIsPluginMode) {
            super.setTaskDescription(taskDescription);
        } else {
            mRealActivity.setTaskDescription(taskDescription);
        }
    }


    @Override
    @TargetApi(21)
    public boolean requestVisibleBehind(boolean visible) {
        if (!mIsPluginMode) {
            return super.requestVisibleBehind(visible);
        } else {
            return mRealActivity.requestVisibleBehind(visible);
        }
    }

    /**
     * The checked NameNotFoundException thrown by the host's call reaches the caller unchanged.
     */
    @Override
    @TargetApi(24)
    public void setVrModeEnabled(boolean enabled, ComponentName requestedComponent) throws PackageManager.NameNotFoundException {
        if (!mIsPluginMode) {
            super.setVrModeEnabled(enabled, requestedComponent);
        } else {
            mRealActivity.setVrModeEnabled(enabled, requestedComponent);
        }
    }

    @Override
    @TargetApi(23)
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        if (!mIsPluginMode) {
            return super.startActionMode(callback, type);
        } else {
            return mRealActivity.startActionMode(callback, type);
        }
    }

    @Override
    @TargetApi(16)
    public boolean navigateUpTo(Intent upIntent) {
        if (!mIsPluginMode) {
            return super.navigateUpTo(upIntent);
        } else {
            return mRealActivity.navigateUpTo(upIntent);
        }
    }

    @Override
    @TargetApi(16)
    public Intent getParentActivityIntent() {
        if (!mIsPluginMode) {
            return super.getParentActivityIntent();
        } else {
            return mRealActivity.getParentActivityIntent();
        }
    }

    @Override
    @TargetApi(21)
    public void setEnterSharedElementCallback(SharedElementCallback callback) {
        if (!mIsPluginMode) {
            super.setEnterSharedElementCallback(callback);
        } else {
            mRealActivity.setEnterSharedElementCallback(callback);
        }
    }

    @Override
    @TargetApi(21)
    public void setExitSharedElementCallback(SharedElementCallback callback) {
        if (!mIsPluginMode) {
            super.setExitSharedElementCallback(callback);
        } else {
            mRealActivity.setExitSharedElementCallback(callback);
        }
    }


    @Override
    @TargetApi(21)
    public void postponeEnterTransition() {
        if (!mIsPluginMode) {
            super.postponeEnterTransition();
        } else {
            mRealActivity.postponeEnterTransition();
        }
    }

    @Override
    @TargetApi(21)
    public void startPostponedEnterTransition() {
        if (!mIsPluginMode) {
            super.startPostponedEnterTransition();
        } else {
            mRealActivity.startPostponedEnterTransition();
        }
    }

    @Override
    @TargetApi(24)
    public DragAndDropPermissions requestDragAndDropPermissions(DragEvent event) {
        if (!mIsPluginMode) {
            return super.requestDragAndDropPermissions(event);
        } else {
            return mRealActivity.requestDragAndDropPermissions(event);
        }
    }

    /**
     * From here through onPostCreate, each override is a framework callback. In plugin mode it
     * does nothing and is not forwarded, so super's default handling, such as filling assist data
     * or building an up-navigation task stack, does not run for this instance.
     */
    @Override
    @TargetApi(18)
    public void onProvideAssistData(Bundle data) {
        if (!mIsPluginMode) {
            super.onProvideAssistData(data);
        } else {
            //ignore
        }
    }

    @Override
    @TargetApi(23)
    public void onProvideAssistContent(AssistContent outContent) {
        if (!mIsPluginMode) {
            super.onProvideAssistContent(outContent);
        } else {
            //ignore
        }
    }


    @Override
    @TargetApi(24)
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (!mIsPluginMode) {
            super.onMultiWindowModeChanged(isInMultiWindowMode);
        } else {
            //ignore
        }
    }


    @Override
    @TargetApi(24)
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (!mIsPluginMode) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        } else {
            //ignore
        }
    }


    @Override
    @TargetApi(16)
    public void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {
        if (!mIsPluginMode) {
            super.onCreateNavigateUpTaskStack(builder);
        } else {
            //ignore
        }
    }

    @Override
    @TargetApi(16)
    public void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
        if (!mIsPluginMode) {
            super.onPrepareNavigateUpTaskStack(builder);
        } else {
            //ignore
        }
    }

    /**
     * The only ignored callback with a result. In plugin mode it returns false, meaning the search
     * was not handled, without consulting super or mRealActivity.
     */
    @Override
    @TargetApi(23)
    public boolean onSearchRequested(SearchEvent searchEvent) {
        if (!mIsPluginMode) {
            return super.onSearchRequested(searchEvent);
        } else {
            //ignore
            return false;
        }
    }

    @Override
    @TargetApi(21)
    public void onActivityReenter(int resultCode, Intent data) {
        if (!mIsPluginMode) {
            super.onActivityReenter(resultCode, data);
        } else {
            //ignore
        }
    }

    @Override
    @TargetApi(21)
    public void onEnterAnimationComplete() {
        if (!mIsPluginMode) {
            super.onEnterAnimationComplete();
        } else {
            //ignore
        }
    }

    /**
     * Only the PersistableBundle overloads of onRestoreInstanceState and onPostCreate are
     * overridden here. In plugin mode both skip super, so nothing in persistentState is restored
     * through them.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        if (!mIsPluginMode) {
            super.onRestoreInstanceState(savedInstanceState, persistentState);
        } else {
            //ignore
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        if (!mIsPluginMode) {
            super.onPostCreate(savedInstanceState, persistentState);
        } else {
            //ignore
        }
    }

    /**
     * Uses getClass(), so the loader is the one that loaded the runtime subclass, not necessarily
     * the one that loaded CompatPluginActivity. A null bundle is ignored. The method is public, so
     * other classes can prepare bundles the same way before passing them on.
     */
    public void changeBundleClassLoader(Bundle bundle){
        if(bundle != null){
            bundle.setClassLoader(getClass().getClassLoader());
        }
    }
}
