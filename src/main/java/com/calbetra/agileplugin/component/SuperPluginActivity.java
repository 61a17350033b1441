/*
 * Lets code reach the superclass implementations of activity callbacks on an object whose type is
 * known only at run time. Each helper in the nested Super class takes the target as a plain
 * Object, looks up a public method whose parameter types match, and invokes it. For every helper
 * except showLoadingView, that method's name is the callback's name with a super prefix. Any
 * failure is printed and swallowed, and the helper falls back to a neutral result: nothing for
 * void callbacks, false for boolean ones and null for onCreateView.
 */
package com.calbetra.agileplugin.component;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.reflect.Method;

/**
 * Declares no members beyond the nested Super class, so instances behave exactly like
 * CompatPluginActivity.
 */
public class SuperPluginActivity extends CompatPluginActivity {

    /**
     * The class and its static methods are package-private, so only code in this package can call
     * the helpers. Each call repeats the getMethod lookup, and nothing is kept between calls.
     */
    static class Super {
        static void onRestoreInstanceState(Object instance, Bundle savedInstanceState) {
            try {
                // getMethod searches only public methods, inherited ones included, on the runtime
                // class of instance. A protected or private superOnRestoreInstanceState is not
                // found and raises NoSuchMethodException. A null instance fails at getClass()
                // inside the try, and the catch handles both cases the same way.
                Method method = instance.getClass().getMethod("superOnRestoreInstanceState",
                        Bundle.class);
                method.invoke(instance, savedInstanceState);
            } catch (Exception e) {
                // The printed stack trace is the only sign of failure. The caller carries on as if
                // the callback had run.
                e.printStackTrace();
            }
        }

        static void showLoadingView(Object instance) {
            try {
                // Unlike the other helpers, the name has no super prefix, so the target must
                // expose a public no-argument showLoadingView.
                Method method = instance.getClass().getMethod("showLoadingView");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        static void onCreate(Object instance, Bundle savedInstanceState){
            try {
                // Only a method taking exactly one Bundle is matched. A superOnCreate with any
                // other signature is not found.
                Method method = instance.getClass().getMethod("superOnCreate", Bundle.class);
                // invoke wraps anything thrown inside superOnCreate in InvocationTargetException.
                // Errors from the target's own code are therefore caught below as well and never
                // reach the framework.
                method.invoke(instance, savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onPostCreate(Object instance, Bundle savedInstanceState) {
            try {
                Method method = instance.getClass().getMethod("superOnPostCreate", Bundle.class);
                method.invoke(instance, savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onStart(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnStart");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onRestart(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnRestart");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onResume(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnResume");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onPostResume(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnPostResume");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onPause(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnPause");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        static void onStop(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnStop");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        static void onDestroy(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnDestroy");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onSaveInstanceState(Object instance, Bundle bundle) {
            try {
                Method method = instance.getClass().getMethod("superOnSaveInstanceState",
                        Bundle.class);
                // The same Bundle object is handed to the target, so anything it writes there is
                // visible to the caller afterwards.
                method.invoke(instance, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onConfigurationChanged(Object instance, Configuration newConfig) {
            try {
                Method method = instance.getClass().getMethod("superOnConfigurationChanged",
                        Configuration.class);
                method.invoke(instance, newConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onLowMemory(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnLowMemory");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        static void onTrimMemory(Object instance, int level) {
            try {
                // int.class matches only a parameter declared as primitive int; a method taking
                // Integer would not be found. The boxed level is unboxed again by invoke.
                Method method = instance.getClass().getMethod("superOnTrimMemory", int.class);
                method.invoke(instance, level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onAttachFragment(Object instance, Fragment fragment) {
            try {
                Method method = instance.getClass().getMethod("superOnAttachFragment", Fragment.class);
                method.invoke(instance, fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static void onWindowAttributesChanged(Object instance, WindowManager.LayoutParams params) {
            try {
                Method method = instance.getClass().getMethod("superOnWindowAttributesChanged",
                        WindowManager.LayoutParams.class);
                method.invoke(instance, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null on any failure, the same value a view factory returns when it creates no
         * view, so a failed call cannot be told apart from declining to create one.
         */
        static View onCreateView(Object instance, View parent, String name, Context context, AttributeSet attrs) {
            try {
                Method method = instance.getClass().getMethod("superOnCreateView", View.class, String.class,
                        Context.class, AttributeSet.class);
                // If the target returns something other than a View, the cast throws
                // ClassCastException, which is caught and yields null.
                return ((View) method.invoke(instance, parent, name, context, attrs));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        static boolean dispatchKeyEvent(Object instance, KeyEvent event) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superDispatchKeyEvent", KeyEvent.class);
                // The (boolean) cast unboxes the Boolean that invoke returns. A null return throws
                // NullPointerException, which is caught, so ret becomes false. Example: if
                // superDispatchKeyEvent throws, invoke raises InvocationTargetException and the
                // event is reported as not consumed.
                ret = ((boolean) method.invoke(instance, event));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean dispatchKeyShortcutEvent(Object instance, KeyEvent event) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superDispatchKeyShortcutEvent", KeyEvent.class);
                ret = ((boolean) method.invoke(instance, event));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean dispatchTouchEvent(Object instance, MotionEvent ev) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superDispatchTouchEvent", MotionEvent.class);
                ret = ((boolean) method.invoke(instance, ev));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean dispatchTrackballEvent(Object instance, MotionEvent ev) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superDispatchTrackballEvent", MotionEvent.class);
                ret = ((boolean) method.invoke(instance, ev));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean dispatchGenericMotionEvent(Object instance, MotionEvent ev) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superDispatchGenericMotionEvent", MotionEvent.class);
                ret = ((boolean) method.invoke(instance, ev));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean dispatchPopulateAccessibilityEvent(Object instance, AccessibilityEvent event) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superDispatchPopulateAccessibilityEvent", AccessibilityEvent.class);
                ret = ((boolean) method.invoke(instance, event));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean onKeyDown(Object instance, int keyCode, KeyEvent event) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superOnKeyDown", int.class, KeyEvent.class);
                // keyCode is autoboxed to Integer for invoke and unboxed back to match the
                // int.class parameter. Arguments must follow the same order as the types given to
                // getMethod.
                ret = ((boolean) method.invoke(instance, keyCode, event));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean onKeyLongPress(Object instance, int keyCode, KeyEvent event) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superOnKeyLongPress", int.class, KeyEvent.class);
                ret = ((boolean) method.invoke(instance, keyCode, event));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean onKeyUp(Object instance, int keyCode, KeyEvent event) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superOnKeyUp", int.class, KeyEvent.class);
                ret = ((boolean) method.invoke(instance, keyCode, event));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean onKeyMultiple(Object instance, int keyCode, int repeatCount, KeyEvent event) {
            boolean ret;
            try {
                // Matches only a method whose parameters are, in this order, int, int and
                // KeyEvent.
                Method method = instance.getClass().getMethod("superOnKeyMultiple", int.class, int.class,
                        KeyEvent.class);
                ret = ((boolean) method.invoke(instance, keyCode, repeatCount, event));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * If this fails, back handling is simply skipped, and no return value reports it.
         */
        static void onBackPressed(Object instance) {
            try {
                Method method = instance.getClass().getMethod("superOnBackPressed");
                method.invoke(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        static boolean onKeyShortcut(Object instance, int keyCode, KeyEvent event) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superOnKeyShortcut", int.class, KeyEvent.class);
                ret = ((boolean) method.invoke(instance, keyCode, event));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean onTouchEvent(Object instance, MotionEvent ev) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superOnTouchEvent", MotionEvent.class);
                // false means the touch was not handled, which is also the answer when the lookup
                // or the call fails.
                ret = ((boolean) method.invoke(instance, ev));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean onTrackballEvent(Object instance, MotionEvent ev) {
            boolean ret;
            try {
                Method method = instance.getClass().getMethod("superOnTrackballEvent", MotionEvent.class);
                ret = ((boolean) method.invoke(instance, ev));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }

        static boolean onGenericMotionEvent(Object instance, MotionEvent ev) {
            boolean ret;
            try {
                // As with the other boolean helpers, the result is false when the target has no
                // public superOnGenericMotionEvent(MotionEvent).
                Method method = instance.getClass().getMethod("superOnGenericMotionEvent", MotionEvent.class);
                ret = ((boolean) method.invoke(instance, ev));
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }

            return ret;
        }


    }
}
