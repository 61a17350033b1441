/*
 * Lets one Activity subclass run either as an ordinary activity or as a plugin hosted inside
 * another activity. initContext switches an instance into plugin mode by storing the host activity
 * and a plugin context and attaching that context as the base; it is the only place in this class
 * that sets mIsPluginMode. After that, each override tests the flag. In normal mode it calls the
 * Activity implementation. In plugin mode it forwards the call to the host activity, hands it with
 * the host to Super, or does nothing and returns a fixed value. The host, the plugin context and
 * the flag are inherited fields shared by every method, so initContext must run before any
 * plugin-mode behavior is expected.
 */
package com.calbetra.agileplugin.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;

@SuppressWarnings("unused")
public abstract class AgilePluginActivity extends SuperPluginActivity {

	/**
	 * Value returned by getActivityType; public and static so callers can compare against it
	 * without an instance.
	 */
	public  static final int ACTIVITY_TYPE_PLUGIN = 1;

    /**
     * Puts this instance into plugin mode. The host receives forwarded window, intent, content and
     * navigation calls, while the plugin context becomes this activity's base context. Call it
     * before the instance is used; until it runs, every method takes the normal Activity path.
     */
    public void initContext(Activity hostActivity,Context pluginContext) {
        mRealActivity = hostActivity;
		mApplication = pluginContext;
		// Attaching comes before the flag is raised, so by the time any method takes the plugin
		// path, getBaseContext already returns the plugin context that _getApplication and
		// getSystemService rely on.
		attachBaseContext(mApplication);
        mIsPluginMode = true;
    }

    /**
     * Returns ACTIVITY_TYPE_PLUGIN in both modes without consulting mIsPluginMode, so it cannot
     * tell a plugin-mode instance from a normal one; isPluginMode does that.
     */
    public int getActivityType(){
        return ACTIVITY_TYPE_PLUGIN;
    }

	/**
	 * Stays true once initContext has run; nothing in this class sets it back to false.
	 */
	public boolean isPluginMode() {
		return mIsPluginMode;
	}

	/**
	 * This getter and the ones that follow read host state in plugin mode, so the plugin sees the
	 * host's fragments, intent, window, loaders and focus rather than state of its own.
	 */
	@Override
    public android.app.FragmentManager getFragmentManager() {
        if (!mIsPluginMode) {
            return super.getFragmentManager();
        }
		return mRealActivity.getFragmentManager();
    }

    /**
     * In plugin mode the new intent replaces the host's, so a later getIntent, which also reads
     * the host, returns it.
     */
    @Override
    public void setIntent(android.content.Intent newIntent) {
        if (!mIsPluginMode) {
            super.setIntent(newIntent);
        } else {
			mRealActivity.setIntent(newIntent);
        }
    }

    @Override
    public android.content.Intent getIntent() {
        if (!mIsPluginMode) {
            return super.getIntent();
        }
		return mRealActivity.getIntent();
    }

    @Override
    public android.view.WindowManager getWindowManager() {
        if (!mIsPluginMode) {
            return super.getWindowManager();
        }
		return mRealActivity.getWindowManager();
    }

    @Override
    public android.app.LoaderManager getLoaderManager() {
        if (!mIsPluginMode) {
            return super.getLoaderManager();
        }
		return mRealActivity.getLoaderManager();
    }

    @Override
    public android.view.View getCurrentFocus() {
        if (!mIsPluginMode) {
            return super.getCurrentFocus();
        }
		return mRealActivity.getCurrentFocus();
    }

    /**
     * In plugin mode the layout is inflated here, through this activity, and the finished view
     * tree is installed into the host's window.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (!mIsPluginMode) {
            super.setContentView(layoutResID);
        } else {
			// LayoutInflater.from calls getSystemService for the layout inflater service, and in
			// plugin mode that name falls through to the inherited implementation in
			// getSystemService. The inflater is therefore bound to this activity, and layout IDs
			// are looked up through it rather than through the host.
			android.view.LayoutInflater inflater = android.view.LayoutInflater.from(this);
			// The inflater is cached, so a second layout finds the factory already set.
			if (inflater.getFactory2() == null) inflater.setFactory2(this);
			// With a null root, the XML root's layout_width and layout_height are not turned into
			// layout params, and setContentView(View) sizes the view to MATCH_PARENT both ways.
			// For example, a root declared 200dp wide still fills the host's content area.
			android.view.View v = inflater.inflate(layoutResID, null);
			mRealActivity.setContentView(v);
        }
    }

    @Override
    public void setContentView(android.view.View view) {
        if (!mIsPluginMode) {
            super.setContentView(view);
        } else {
			mRealActivity.setContentView(view);
        }
    }

    @Override
    public void setContentView(android.view.View view,android.view.ViewGroup.LayoutParams params) {
        if (!mIsPluginMode) {
            super.setContentView(view,params);
        } else {
			mRealActivity.setContentView(view,params);
        }
    }
    
    @Override
    public void addContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        if (!mIsPluginMode) {
            super.addContentView(view, params);
        } else {
			mRealActivity.addContentView(view, params);
        }  
    }
    
    @Override
    public android.view.Window getWindow() {
        if (!mIsPluginMode) {
            return super.getWindow();
        }
		return mRealActivity.getWindow();
    }
    
    /**
     * In plugin mode the bundle passes through changeBundleClassLoader before Super receives it
     * with the host; onCreate, onPostCreate and onSaveInstanceState keep the same order.
     */
    @Override
    protected void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        if (!mIsPluginMode) {
            super.onRestoreInstanceState(savedInstanceState);
        } else {
			changeBundleClassLoader(savedInstanceState);
            Super.onRestoreInstanceState(mRealActivity,savedInstanceState);
        }
    }
    
    /**
     * Activity's own onCreate is skipped in plugin mode; Super gets the host and the bundle
     * instead.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        if (!mIsPluginMode) {
            super.onCreate(savedInstanceState);
        } else {
			// getIntent here returns the host's intent. Setting its extras class loader to the
			// loader of this class lets Parcelable extras whose classes come from the plugin be
			// unmarshalled when read. The null check covers a host that has no intent.
			android.content.Intent intent = getIntent();
			if(intent != null) {
				intent.setExtrasClassLoader(getClass().getClassLoader());
			}
			changeBundleClassLoader(savedInstanceState);
            Super.onCreate(mRealActivity,savedInstanceState);
        }
    }
    
    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        if (!mIsPluginMode) {
            super.onPostCreate(savedInstanceState);
        } else {
			changeBundleClassLoader(savedInstanceState);
            Super.onPostCreate(mRealActivity,savedInstanceState);
        }
    }
    
    /**
     * From onStart through onDestroy, plugin mode forwards each lifecycle step to Super with the
     * host instead of running Activity's handling on this instance.
     */
    @Override
    protected void onStart() {
        if (!mIsPluginMode) {
            super.onStart();
        } else {
            Super.onStart(mRealActivity);
        }
    }
    
    @Override
    protected void onRestart() {
        if (!mIsPluginMode) {
            super.onRestart();
        } else {
            Super.onRestart(mRealActivity);
        }
    }
 
    /**
     * In plugin mode this callback does nothing at all. So do several below, including
     * onNewIntent, onUserLeaveHint, onRequestPermissionsResult and the window attach and detach
     * callbacks.
     */
    @Override
    public void onStateNotSaved() {
        if (!mIsPluginMode) {
            super.onStateNotSaved();
        }
    }
    
    @Override
    protected void onResume() {
        if (!mIsPluginMode) {
            super.onResume();
        } else {
           Super.onResume(mRealActivity);
        }
    }
    
    @Override
    protected void onPostResume() {
        if (!mIsPluginMode) {
            super.onPostResume();
        } else {
           Super.onPostResume(mRealActivity);
        }
    }
    
    @Override
    protected void onPause() {
        if (!mIsPluginMode) {
            super.onPause();
        } else {
           Super.onPause(mRealActivity);
        }
    }
    
    @Override
    protected void onStop() {
        if (!mIsPluginMode) {
            super.onStop();
        } else {
           Super.onStop(mRealActivity);
        }
    }
    
    @Override
    protected void onDestroy() {
        if (!mIsPluginMode) {
            super.onDestroy();
        } else {
           Super.onDestroy(mRealActivity);
        }
    }
    
    @Override
    protected void onNewIntent(android.content.Intent intent) {
        if (!mIsPluginMode) {
            super.onNewIntent(intent);
        }
    }
    
    /**
     * The outgoing bundle gets the same changeBundleClassLoader pass as the incoming one in
     * onCreate and onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(android.os.Bundle outState) {
        if (!mIsPluginMode) {
            super.onSaveInstanceState(outState);
        } else {
			changeBundleClassLoader(outState);
            Super.onSaveInstanceState(mRealActivity, outState);
        }
    }
    
    @Override
    public void onProvideKeyboardShortcuts(java.util.List<android.view.KeyboardShortcutGroup> data,android.view.Menu menu,int deviceId) {
        if (!mIsPluginMode) {
            super.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }
    
    /**
     * Configuration, low-memory and trim-memory notices reach Super with the host in plugin mode,
     * with the same arguments Activity would receive.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        if (!mIsPluginMode) {
            super.onConfigurationChanged(newConfig);
        } else {
			Super.onConfigurationChanged(mRealActivity,newConfig);
        }
    }
    
    @Override
    public void onLowMemory() {
        if (!mIsPluginMode) {
            super.onLowMemory();
        } else {
			Super.onLowMemory(mRealActivity);
        }
    }
    
    @Override
    public void onTrimMemory(int level) {
        if (!mIsPluginMode) {
            super.onTrimMemory(level);
        } else {
			Super.onTrimMemory(mRealActivity,level);
        }
    }

	@Override
    public void onAttachFragment(android.app.Fragment fragment) {
        if (!mIsPluginMode) {
            super.onAttachFragment(fragment);
        } else {
            Super.onAttachFragment(mRealActivity,fragment);
        }
    }

	@Override
    public void onWindowAttributesChanged(android.view.WindowManager.LayoutParams params) {
        if (!mIsPluginMode) {
            super.onWindowAttributesChanged(params);
        } else {
			Super.onWindowAttributesChanged(mRealActivity,params);
        }
    }  
    
    @Override
    public void onAttachedToWindow() {
        if (!mIsPluginMode) {
            super.onAttachedToWindow();
        }
    }

	@Override
    public void onDetachedFromWindow() {
        if (!mIsPluginMode) {
            super.onDetachedFromWindow();
        }
    }

	@Override
    protected void onUserLeaveHint() {
        if (!mIsPluginMode) {
            super.onUserLeaveHint();
        }
    }

	/**
	 * Plugin mode draws no thumbnail; returning false tells the caller the bitmap was left
	 * untouched.
	 */
	@Override
    public boolean onCreateThumbnail(android.graphics.Bitmap outBitmap,android.graphics.Canvas canvas) {
        if (!mIsPluginMode) {
            return super.onCreateThumbnail(outBitmap,canvas);
        }
		return false;
    }  

	@Override
    public int getChangingConfigurations() {
        if (!mIsPluginMode) {
            return super.getChangingConfigurations();
        }
		return mRealActivity.getChangingConfigurations();
    }    

	/**
	 * Reads the host's retained object, while onRetainNonConfigurationInstance returns null in
	 * plugin mode. A plugin therefore retains nothing of its own across a configuration change and
	 * sees only what the host kept.
	 */
	@Override
    public Object getLastNonConfigurationInstance() {
        if (!mIsPluginMode) {
            return super.getLastNonConfigurationInstance();
        }
		return mRealActivity.getLastNonConfigurationInstance();
    }      

    @Override
    public void startManagingCursor(android.database.Cursor c) {
        if (!mIsPluginMode) {
            super.startManagingCursor(c);
        } else {
			mRealActivity.startManagingCursor(c);
        }
    }
    
    @Override
    public void stopManagingCursor(android.database.Cursor c) {
        if (!mIsPluginMode) {
            super.stopManagingCursor(c);
        } else {
			mRealActivity.stopManagingCursor(c);
        }
    }  
    
    @Override
    public android.app.ActionBar getActionBar() {
        if (!mIsPluginMode) {
            return super.getActionBar();
        }
		return mRealActivity.getActionBar();
    }  
    
    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        if (!mIsPluginMode) {
            super.setFinishOnTouchOutside(finish);
        } else {
			mRealActivity.setFinishOnTouchOutside(finish);
        }
    }
    
    /**
     * Key, touch, trackball, generic-motion and accessibility dispatch, and the on-event handlers
     * after them, go to Super with the host in plugin mode. Their boolean result is returned
     * unchanged as the consumed flag.
     */
    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        if (!mIsPluginMode) {
            return super.dispatchKeyEvent(event);
        }
		return Super.dispatchKeyEvent(mRealActivity,event);
    }

	@Override
    public boolean dispatchKeyShortcutEvent(android.view.KeyEvent event) {
        if (!mIsPluginMode) {
            return super.dispatchKeyShortcutEvent(event);
        }
		return Super.dispatchKeyShortcutEvent(mRealActivity,event);
    }  

	@Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        if (!mIsPluginMode) {
            return super.dispatchTouchEvent(event);
        }
		return Super.dispatchTouchEvent(mRealActivity,event);
    }                

	@Override
    public boolean dispatchTrackballEvent(android.view.MotionEvent event) {
        if (!mIsPluginMode) {
            return super.dispatchTrackballEvent(event);
        }
		return Super.dispatchTrackballEvent(mRealActivity,event);
    }    

	@Override
    public boolean dispatchGenericMotionEvent(android.view.MotionEvent event) {
        if (!mIsPluginMode) {
            return super.dispatchGenericMotionEvent(event);
        }
		return Super.dispatchGenericMotionEvent(mRealActivity,event);
    }	
        
	@Override
    public boolean dispatchPopulateAccessibilityEvent(android.view.accessibility.AccessibilityEvent event) {
        if (!mIsPluginMode) {
            return super.dispatchPopulateAccessibilityEvent(event);
        }
		return Super.dispatchPopulateAccessibilityEvent(mRealActivity,event);
    }
    
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (!mIsPluginMode) {
            return super.onKeyDown(keyCode, event);
        }
		return Super.onKeyDown(mRealActivity,keyCode,event);
    }
        
    @Override
    public boolean onKeyLongPress(int keyCode, android.view.KeyEvent event) {
        if (!mIsPluginMode) {
            return super.onKeyLongPress(keyCode, event);
        }
		return Super.onKeyLongPress(mRealActivity,keyCode,event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (!mIsPluginMode) {
            return super.onKeyUp(keyCode, event);
        }
		return Super.onKeyUp(mRealActivity,keyCode,event);
    }
    
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, android.view.KeyEvent event) {
        if (!mIsPluginMode) {
            return super.onKeyMultiple(keyCode, repeatCount, event);
        }
		return Super.onKeyMultiple(mRealActivity,keyCode, repeatCount, event);
    }
    
    @Override
    public void onBackPressed() {
        if (!mIsPluginMode) {
            super.onBackPressed();
        } else {
			Super.onBackPressed(mRealActivity);
        }
    }
 
    @Override
    public boolean onKeyShortcut(int keyCode, android.view.KeyEvent event) {
        if (!mIsPluginMode) {
            return super.onKeyShortcut(keyCode, event);
        }
		return Super.onKeyShortcut(mRealActivity,keyCode,event);
    }
    
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (!mIsPluginMode) {
            return super.onTouchEvent(event);
        }
		return Super.onTouchEvent(mRealActivity,event);
    }  
    
    @Override
    public boolean onTrackballEvent(android.view.MotionEvent event) {
        if (!mIsPluginMode) {
            return super.onTrackballEvent(event);
        }
		return Super.onTrackballEvent(mRealActivity,event);
    }

	@Override
    public boolean onGenericMotionEvent(android.view.MotionEvent event) {
        if (!mIsPluginMode) {
            return super.onGenericMotionEvent(event);
        }
		return Super.onGenericMotionEvent(mRealActivity,event);
    }    
    
    /**
     * Panel callbacks report false in plugin mode, so this activity supplies no panel menu of its
     * own.
     */
    @Override
    public boolean onCreatePanelMenu(int featureId, android.view.Menu menu) {
        if (!mIsPluginMode) {
            return super.onCreatePanelMenu(featureId, menu);
        }
		return false;
    }
    
    @Override
    public boolean onPreparePanel(int featureId, android.view.View view,android.view.Menu menu) {
        if (!mIsPluginMode) {
            return super.onPreparePanel(featureId, view, menu);
        }
		return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, android.view.Menu menu) {
        if (!mIsPluginMode) {
            return super.onMenuOpened(featureId, menu);
        }
		return false;
    }    
    
    @Override
    public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
        if (!mIsPluginMode) {
            return super.onMenuItemSelected(featureId, item);
        }
		return false;
    }  
    
    @Override
    public void onPanelClosed(int featureId, android.view.Menu menu) {
        if (!mIsPluginMode) {
            super.onPanelClosed(featureId, menu);
        }
    }

	@Override
    public void invalidateOptionsMenu() {
        if (!mIsPluginMode) {
            super.invalidateOptionsMenu();
        } else {
			mRealActivity.invalidateOptionsMenu();
        }
    }  
    
    /**
     * The options-menu callbacks return true in plugin mode without adding any items. Item
     * selection returns false, meaning no item is handled here.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        if (!mIsPluginMode) {
            return super.onCreateOptionsMenu(menu);
        }
		return true;
    }  

    
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        if (!mIsPluginMode) {
            return super.onPrepareOptionsMenu(menu);
        }
		return true;
    }   
    
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (!mIsPluginMode) {
            return super.onOptionsItemSelected(item);
        }
		return false;
    }    
    public boolean onNavigateUp() {
        if (!mIsPluginMode) {
            return super.onNavigateUp();
        }
		return false;
    }    
    
    @Override
    public boolean onNavigateUpFromChild(android.app.Activity child) {
        if (!mIsPluginMode) {
            return super.onNavigateUpFromChild(child);
        }
		return false;
    }       
    
    @Override
    public void onOptionsMenuClosed(android.view.Menu menu) {
        if (!mIsPluginMode) {
            super.onOptionsMenuClosed(menu);
        }
    }  
    
    /**
     * Opening and closing options menus, and registering, opening and closing context menus, all
     * act on the host in plugin mode.
     */
    @Override
    public void openOptionsMenu() {
        if (!mIsPluginMode) {
            super.openOptionsMenu();
        } else {
			mRealActivity.openOptionsMenu();
        }
    } 
    
    @Override
    public void closeOptionsMenu() {
        if (!mIsPluginMode) {
            super.closeOptionsMenu();
        } else {
			mRealActivity.closeOptionsMenu();
        }
    }   

    @Override
    public void registerForContextMenu(android.view.View view) {
        if (!mIsPluginMode) {
            super.registerForContextMenu(view);
        } else {
			mRealActivity.registerForContextMenu(view);
        }
    }
    
    @Override
    public void unregisterForContextMenu(android.view.View view) {
        if (!mIsPluginMode) {
            super.unregisterForContextMenu(view);
        } else {
			mRealActivity.unregisterForContextMenu(view);
        }
    }
    
    @Override
    public void openContextMenu(android.view.View view) {
        if (!mIsPluginMode) {
            super.openContextMenu(view);
        } else {
			mRealActivity.openContextMenu(view);
        }
    }
    
    @Override
    public void closeContextMenu() {
        if (!mIsPluginMode) {
            super.closeContextMenu();
        } else {
			mRealActivity.closeContextMenu();
        }
    }

   @Override
   public boolean onContextItemSelected(android.view.MenuItem item) {
        if (!mIsPluginMode) {
            return super.onContextItemSelected(item);
        }
		return false;
    }
    
    @Override
    public void onContextMenuClosed(android.view.Menu menu) {
        if (!mIsPluginMode) {
            super.onContextMenuClosed(menu);
        }
    }

    /**
     * Menu XML is inflated through the host's MenuInflater rather than one built on this activity.
     */
    @Override
    public android.view.MenuInflater getMenuInflater() {
        if (!mIsPluginMode) {
            return super.getMenuInflater();
        }
		return mRealActivity.getMenuInflater();
    }
        
    @Override
    protected void onApplyThemeResource(android.content.res.Resources.Theme theme,int resid, boolean first) {
        if (!mIsPluginMode) {
            super.onApplyThemeResource(theme,resid,first);
        }
    }    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!mIsPluginMode) {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    
    @Override
    public void setVisible(boolean visible) {
        if (!mIsPluginMode) {
            super.setVisible(visible);
        } else {
			mRealActivity.setVisible(visible);
        }
    }
    
    @Override
    public boolean isFinishing() {
        if (!mIsPluginMode) {
            return super.isFinishing();
        }
		return mRealActivity.isFinishing();
    }  
    
    @Override
    public boolean isChangingConfigurations() {
        if (!mIsPluginMode) {
            return super.isChangingConfigurations();
        }
		return mRealActivity.isChangingConfigurations();
    }  
    
    @Override
    public void recreate() {
        if (!mIsPluginMode) {
            super.recreate();
        } else {
			mRealActivity.recreate();
        }
    }
    
    /**
     * In plugin mode this finishes the host activity itself, not just the plugin's content inside
     * it.
     */
    @Override
    public void finish() {
        if (!mIsPluginMode) {
            super.finish();
        } else {
			mRealActivity.finish();
        }
    }  
    
    @Override
    public void finishFromChild(android.app.Activity child) {
        if (!mIsPluginMode) {
            super.finishFromChild(child);
        } else {
			mRealActivity.finishFromChild(child);
        }
    }
            
    @Override
    public void finishActivity(int requestCode) {
        if (!mIsPluginMode) {
            super.finishActivity(requestCode);
        } else {
			mRealActivity.finishActivity(requestCode);
        }
    }
        
    @Override
    public android.app.PendingIntent createPendingResult(int requestCode,android.content.Intent data,int flags) {
        if (!mIsPluginMode) {
            return super.createPendingResult(requestCode,data,flags);
        }
		return mRealActivity.createPendingResult(requestCode,data,flags);
    }    
    
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (!mIsPluginMode) {
            super.setRequestedOrientation(requestedOrientation);
        } else {
			mRealActivity.setRequestedOrientation(requestedOrientation);
        }
    } 
    
    @Override
    public int getRequestedOrientation() {
        if (!mIsPluginMode) {
            return super.getRequestedOrientation();
        }
		return mRealActivity.getRequestedOrientation();
    }   
    
    @Override
    public int getTaskId() {
        if (!mIsPluginMode) {
            return super.getTaskId();
        }
		return mRealActivity.getTaskId();
    }
    
    @Override
    public boolean isTaskRoot() {
        if (!mIsPluginMode) {
            return super.isTaskRoot();
        }
		return mRealActivity.isTaskRoot();
    }  
    
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        if (!mIsPluginMode) {
            return super.moveTaskToBack(nonRoot);
        }
		return mRealActivity.moveTaskToBack(nonRoot);
    }    
    
    @Override
    public String getLocalClassName() {
        if (!mIsPluginMode) {
            return super.getLocalClassName();
        }
		return mRealActivity.getLocalClassName();
    } 
    
    @Override
    public android.content.ComponentName getComponentName() {
        if (!mIsPluginMode) {
            return super.getComponentName();
        }
		return mRealActivity.getComponentName();
    }      
    
    @Override
    public void setTitle(CharSequence title) {
        if (!mIsPluginMode) {
            super.setTitle(title);
        } else {
			mRealActivity.setTitle(title);
        }
    }  
    
    @Override
    public void startActivityForResult(android.content.Intent intent,int requestCode) {
        if (!mIsPluginMode) {
            super.startActivityForResult(intent,requestCode);
        } else {
			mRealActivity.startActivityForResult(intent,requestCode);
        }
    }
   
	// The four-argument variant is hidden in Activity, so the host's is reached through reflection.
	@Override
    public void startActivityForResult(String who,android.content.Intent intent,int requestCode,android.os.Bundle options) {
		try{
			if (!mIsPluginMode) {
				// In normal mode the standard Activity implementation handles the call.
				super.startActivityForResult(who,intent,requestCode,options);
			} else {
				// The method is looked up on Activity.class on every call, not cached.
				// getDeclaredMethod finds it although it is not public, and setAccessible permits
				// the invoke.
				Method method = android.app.Activity.class.getDeclaredMethod("startActivityForResult",
					 String.class,android.content.Intent.class,int.class,android.os.Bundle.class);
				method.setAccessible(true);
				// options gets the same changeBundleClassLoader pass used for lifecycle bundles
				// before the host launches with it.
				changeBundleClassLoader(options);
				 method.invoke(mRealActivity,who,intent,requestCode,options);
			}
		} catch (Exception e) {
			// A failure of the launch itself reaches the caller, as it does from Activity.
			Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
		    // Anything else is only printed, and the call returns as if the launch had been made.
		    // That covers NoSuchMethodException when the lookup fails, and an Error raised inside
		    // the host's method, which arrives wrapped as a non-runtime cause.
		    e.printStackTrace();
		}
    }
	
	
    /**
     * Factory2 callback. setContentView(int) registers this activity as the inflater's Factory2,
     * so in plugin mode every tag inflated there is offered here and answered by Super with the
     * host. A null result makes LayoutInflater fall back to creating the view itself.
     */
    @Override
    public View onCreateView(View parent,String name,android.content.Context context,android.util.AttributeSet attrs) {
        if (!mIsPluginMode) {
            return super.onCreateView(parent,name,context,attrs);
        }
		return Super.onCreateView(mRealActivity,parent,name,context,attrs);
    }    
    
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        if (!mIsPluginMode) {
            super.onTitleChanged(title,color);
        }
    }   
    
    @Override
    public void onVisibleBehindCanceled() {
        if (!mIsPluginMode) {
            super.onVisibleBehindCanceled();
        }
    }   
    
    @Override
    public android.view.ActionMode startActionMode(android.view.ActionMode.Callback callback) {
        if (!mIsPluginMode) {
            return super.startActionMode(callback);
        }
		return mRealActivity.startActionMode(callback);
    }    
    
    /**
     * Returning null in plugin mode leaves the window to start a default action mode, while
     * startActionMode itself is sent straight to the host.
     */
    @Override
    public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback) {
        if (!mIsPluginMode) {
            return super.onWindowStartingActionMode(callback);
        }
		return null;
    }
    
    @Override
    public android.view.ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback,int type) {
        if (!mIsPluginMode) {
            return super.onWindowStartingActionMode(callback,type);
        }
		return null;
    }    
    
    @Override
    public CharSequence onCreateDescription() {
        if (!mIsPluginMode) {
            return super.onCreateDescription();
        }
		return null;
    }    
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        if (!mIsPluginMode) {
            return super.onRetainNonConfigurationInstance();
        }
		return null;
    }    
    
    @Override
    public void onUserInteraction() {
        if (!mIsPluginMode) {
            super.onUserInteraction();
        }
    }    
    
    @Override
    public void onContentChanged() {
        if (!mIsPluginMode) {
            super.onContentChanged();
        }
    }     
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!mIsPluginMode) {
            super.onWindowFocusChanged(hasFocus);
        }
    }   
    
    @Override
    public View onCreatePanelView(int featureId) {
        if (!mIsPluginMode) {
            return super.onCreatePanelView(featureId);
        }
		return null;
    }    
    
    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu,android.view.View v,android.view.ContextMenu.ContextMenuInfo menuInfo) {
        if (!mIsPluginMode) {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }      
    
	/**
	 * Managed dialogs are not created in plugin mode; both onCreateDialog forms return null and
	 * onPrepareDialog does nothing.
	 */
	@Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        if (!mIsPluginMode) {
            return super.onCreateDialog(id);
        }
		return null;
    }
    
    @Deprecated
    protected Dialog onCreateDialog(int id,android.os.Bundle args) {
        if (!mIsPluginMode) {
            return super.onCreateDialog(id,args);
        }
		return null;
    }    
    
    @Deprecated
    protected void onPrepareDialog(int id,Dialog dialog) {
        if (!mIsPluginMode) {
            super.onPrepareDialog(id,dialog);
        }
    }  
    
        
    @Override
    public boolean onSearchRequested() {
        if (!mIsPluginMode) {
            return super.onSearchRequested();
        }
        return false;
    }
	
    /**
     * Plugin mode skips the base handling, yet a subclass override still runs whenever something
     * calls it. Results for launches forwarded to the host are delivered to the host, which
     * started them.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (!mIsPluginMode) {
            super.onActivityResult(requestCode,resultCode,data);
        }
	}      
      
        
	@Override
    protected void onChildTitleChanged(android.app.Activity childActivity,CharSequence title) {
        if (!mIsPluginMode) {
            super.onChildTitleChanged(childActivity,title);
        }
    } 

    /**
     * The three-argument Factory form returns null in plugin mode, so LayoutInflater goes on to
     * create the view itself. Layouts inflated by setContentView(int) reach the four-argument form
     * instead.
     */
    @Override
    public View onCreateView(String name,android.content.Context context,android.util.AttributeSet attrs) {
        if (!mIsPluginMode) {
            return super.onCreateView(name,context,attrs);
        }
		return null;
    }  
    

    @Override
    public void onActionModeStarted(android.view.ActionMode mode) {
        if (!mIsPluginMode) {
            super.onActionModeStarted(mode);
        }
    } 
    
    @Override
    public void onActionModeFinished(android.view.ActionMode mode) {
        if (!mIsPluginMode) {
            super.onActionModeFinished(mode);
        }
    }   
           
   /**
    * In plugin mode, only window and search lookups are redirected; everything else is answered as
    * for any activity.
    */
   @Override
   public Object getSystemService(String name) {
        if(!mIsPluginMode) {
            return super.getSystemService(name);
        }
		// Activity answers these two names from its own window and search state. Taking them from
		// the host matches the window that the forwarded setContentView calls fill.
		if(android.content.Context.WINDOW_SERVICE.equals(name) || android.content.Context.SEARCH_SERVICE.equals(name)){
			return mRealActivity.getSystemService(name);
		}
		// Every other name, including the layout inflater service used by
		// LayoutInflater.from(this), goes to the inherited implementation and so resolves through
		// this activity and its base context.
		return super.getSystemService(name);
	}
   
	/**
	 * The leading underscore means it does not override getApplication. In plugin mode it casts
	 * the base context attached in initContext, so that context must be an Application or the cast
	 * throws ClassCastException.
	 */
	public android.app.Application _getApplication() {
        if (!mIsPluginMode) {
            return super.getApplication();
        }
		return (android.app.Application)getBaseContext();
	}    
    /**
     * The transition is applied to the host, the same activity that forwarded launches and finish
     * calls act on.
     */
    @Override
    public void overridePendingTransition(int enterAnim,int exitAnim) {
        if (!mIsPluginMode) {
            super.overridePendingTransition(enterAnim,exitAnim);
        } else {
			mRealActivity.overridePendingTransition(enterAnim,exitAnim);
        }
    }
	
	/**
	 * Plugin mode returns LayoutInflater.from(this), the same cached inflater that
	 * setContentView(int) configures. Once that has run, its Factory2 also applies to layouts a
	 * subclass inflates through getLayoutInflater.
	 */
	@Override
    public android.view.LayoutInflater getLayoutInflater() {
        if (!mIsPluginMode) {
            return super.getLayoutInflater();
        }
		return android.view.LayoutInflater.from(this);
    }
	
	/**
	 * Plugin mode ignores theme changes, so this context keeps its current theme;
	 * onApplyThemeResource is skipped the same way.
	 */
	@Override
    public void setTheme(int resid) {
        if (!mIsPluginMode) {
            super.setTheme(resid);
        }
    }

    /**
     * Returns this instance in both modes, never the host.
     */
    public Activity getPluginActivity() {
        return this;
    }

}
