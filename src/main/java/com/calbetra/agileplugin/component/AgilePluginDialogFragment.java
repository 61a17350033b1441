/*
 * Lets a framework DialogFragment work inside a plugin activity by sending context, resource and
 * inflation requests to the plugin activity found at attach time. onAttach(Activity) asks
 * AgilePluginRuntime for that activity and sets plugin mode when it qualifies. After that, each
 * _get* method and onCreateView use it instead of the framework's values. Framework lifecycle
 * methods call the underscore methods, which subclasses override; those call the framework super
 * implementations, so its super-call checks still pass.
 */
package com.calbetra.agileplugin.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DialogFragment 代理类
 */

public class AgilePluginDialogFragment extends DialogFragment {

    /**
     * In plugin mode, returns the activity unwrapped at attach, whereas super.getActivity()
     * reports whichever activity the framework attached.
     */
    public Activity _getActivity() {
        if (mIsPluginMode) {
            return mAttachActivity;
        } else {
            return super.getActivity();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public Context _getContext() {
        if (mIsPluginMode) {
            return mAttachActivity;
        } else {
            return super.getContext();
        }
    }

    /**
     * In plugin mode, ids are looked up in the plugin activity's Resources rather than the
     * fragment's; _getText and both _getString variants take the same route.
     */
    public Resources _getResources() {
        if (mIsPluginMode) {
            return mAttachActivity.getResources();
        } else {
            return super.getResources();
        }
    }

    public CharSequence _getText(int resId) {
        if (mIsPluginMode) {
            return mAttachActivity.getResources().getText(resId);
        } else {
            return super.getText(resId);
        }
    }

    public String _getString(int resId) {
        if (mIsPluginMode) {
            return mAttachActivity.getResources().getString(resId);
        } else {
            return super.getString(resId);
        }
    }

    public String _getString(int resId, Object... formatArgs) {
        if (mIsPluginMode) {
            return mAttachActivity.getResources().getString(resId, formatArgs);
        } else {
            return super.getString(resId, formatArgs);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void _onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
    }

    public void _onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    /**
     * Empty in this class. It is reached from onAttach(Activity), or from onCreate when that never
     * ran, and may then receive null if no context was stored.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void _onAttach(Context context) {
    }

    public void _onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void _onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null unless overridden, so the fragment supplies no content view of its own.
     */
    public View _onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        return null;
    }

    private Activity mAttachActivity = null;
    private Context mAttachContext = null;
    private boolean mIsPluginMode = false;
    /**
     * Records that onAttach(Activity) ran, so onCreate does not make a second _onAttach call.
     */
    private boolean mCalled = false;


    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        // Plugin mode, and so mAttachContext, come from an earlier onAttach(Activity); before that
        // the framework's context is used.
        if (mIsPluginMode) {
            _onInflate(mAttachContext, attrs, savedInstanceState);
        } else {
            _onInflate(context, attrs, savedInstanceState);
        }
        // mCallSuper is always false here, so the framework super call is skipped; the _ methods
        // above already call super.
        if (mCallSuper) {
            super.onInflate(context, attrs, savedInstanceState);
        }
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        if (mIsPluginMode) {
            _onInflate(mAttachActivity, attrs, savedInstanceState);
        } else {
            _onInflate(activity, attrs, savedInstanceState);
        }
        if (mCallSuper) {
            super.onInflate(activity, attrs, savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // cloneInContext yields an inflater bound to the plugin activity, so layouts inflated in
        // _onCreateView use its resources and theme.
        if (mIsPluginMode) {
            return _onCreateView(inflater.cloneInContext(mAttachActivity), container, savedInstanceState);
        } else {
            return _onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When onAttach(Activity) never ran, this makes the one _onAttach(Context) call with
        // whatever context onAttach(Context) stored, possibly null.
        if (!mCalled) {
            _onAttach(mAttachContext);
            mCalled = true;
        }

        // With mCallSuper false, _onCreate must reach super.onCreate, or the framework throws
        // SuperNotCalledException.
        _onCreate(savedInstanceState);
        if (mCallSuper) {
            super.onCreate(savedInstanceState);
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        // The context is stored before super, because the framework's onAttach(Context) calls
        // onAttach(Activity) when a host activity exists, and the non-plugin branch there passes
        // this context on.
        mAttachContext = context;
        super.onAttach(mAttachContext);
    }

    @Override
    public void onAttach(Activity activity) {
        mCalled = true;
        // Yields what a public getPluginActivity method on the activity returns, or the argument
        // itself when there is none.
        mAttachActivity = AgilePluginRuntime.getPluginActivity(activity);
        if (AgilePluginRuntime.isPluginActivity(mAttachActivity)) {
            mIsPluginMode = true;
            // Here the stored context is the plugin activity, while _onAttach(Context) receives
            // its base context; AgilePluginFragment stores the base context instead.
            mAttachContext = mAttachActivity;
            _onAttach(mAttachActivity.getBaseContext());
        } else {
            _onAttach(mAttachContext);
        }
        // _onAttach(Activity) carries the framework super.onAttach call; an override that skips
        // super fails the framework's check.
        _onAttach(mAttachActivity);
        if (mCallSuper) {
            super.onAttach(activity);
        }
    }

    private boolean mCallSuper = false;

}
