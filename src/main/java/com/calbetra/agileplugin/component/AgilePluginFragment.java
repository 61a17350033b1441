/*
 * Adapts a framework Fragment so that a subclass hosted by a plugin activity reads context,
 * resources and inflated views from that activity. onAttach(Activity) unwraps the activity through
 * AgilePluginRuntime and switches to plugin mode when it reports the plugin type. The overridden
 * framework callbacks then call the underscore hooks, which subclasses override. Those hooks call
 * the framework super methods, and the getters choose the plugin or framework source by
 * mIsPluginMode.
 */
package com.calbetra.agileplugin.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 重载
 */

public class AgilePluginFragment extends Fragment {
    /**
     * In plugin mode, returns the unwrapped plugin activity kept from attach, not the framework's
     * host activity.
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
     * Strings and text in plugin mode come from the plugin activity's Resources, so resource ids
     * are resolved there instead of through the fragment.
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
     * A no-op hook. onAttach(Activity) calls it with the stored context, and onCreate calls it
     * only when onAttach(Activity) never ran, so the context may be null.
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
     * Unless overridden, the fragment has no view: null is returned.
     */
    public View _onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        return null;
    }

    private Activity mAttachActivity = null;
    private Context mAttachContext = null;
    private boolean mIsPluginMode = false;
    /**
     * Set by onAttach(Activity) to stop onCreate from repeating the _onAttach(Context) call.
     */
    private boolean mCalled = false;


    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        if (mIsPluginMode) {
            _onInflate(mAttachContext, attrs, savedInstanceState);
        } else {
            _onInflate(context, attrs, savedInstanceState);
        }
        // mCallSuper is always false, so this framework call never runs; the _ helpers already
        // reach super.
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

        // The cloned inflater is bound to the plugin activity, so views inflated in _onCreateView
        // pick up its resources and theme.
        if (mIsPluginMode) {
            return _onCreateView(inflater.cloneInContext(mAttachActivity), container, savedInstanceState);
        } else {
            return _onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Covers the case where onAttach(Activity) was never invoked, passing on the context kept
        // by onAttach(Context), which may be null.
        if (!mCalled) {
            _onAttach(mAttachContext);
            mCalled = true;
        }

        // Because the framework super.onCreate is skipped here, _onCreate has to call it or the
        // framework's super-call check throws.
        _onCreate(savedInstanceState);
        if (mCallSuper) {
            super.onCreate(savedInstanceState);
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        // Kept before super, because the framework's onAttach(Context) forwards to
        // onAttach(Activity) when a host activity exists, where this context is handed to
        // _onAttach.
        mAttachContext = context;
        super.onAttach(mAttachContext);
    }

    @Override
    public void onAttach(Activity activity) {
        mCalled = true;
        // Becomes the result of the activity's public getPluginActivity method, or stays the same
        // activity when it has none.
        mAttachActivity = AgilePluginRuntime.getPluginActivity(activity);
        if (AgilePluginRuntime.isPluginActivity(mAttachActivity)) {
            mIsPluginMode = true;
            // Unlike AgilePluginDialogFragment, the stored context is the plugin activity's base
            // context, and _onAttach(Context) below receives that same value.
            mAttachContext = mAttachActivity.getBaseContext();
        }
        _onAttach(mAttachContext);
        // The framework's super.onAttach check is met through _onAttach(Activity), so an override
        // of it must call super.
        _onAttach(mAttachActivity);
        if (mCallSuper) {
            super.onAttach(activity);
        }
    }

    private boolean mCallSuper = false;
}
