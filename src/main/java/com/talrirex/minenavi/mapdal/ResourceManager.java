/*
 * Swaps an app's resources and theme for those in an external skin package found by file path, and
 * serves drawables, strings, colors, layouts, animations and interpolators from whichever set is
 * active. Call init once with a context, then switchToResources to select a skin or "default". All
 * state is static and shared. When a skin is active, inflate temporarily writes the custom
 * Resources and Theme into private framework fields of the target context through reflection,
 * inflates, and puts the saved originals back. One saved original pair exists at a time, so switch
 * and restore calls must alternate.
 */
package com.talrirex.minenavi.mapdal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The manager of resources, using to replace resources of the sdk inner.
 *
 */
public class ResourceManager {
	private static final String TAG = "[ResourceManager]";
	/**
	 * Gate for every public entry except inflate, isUsingDefault, the loaders and
	 * dialogApplyTheme; set by init and cleared by cleanup.
	 */
	private static boolean mInited;
	/**
	 * True means every lookup goes to the application context's own resources; false only after
	 * switchToResources was given an existing skin path.
	 */
	private static boolean mUseDefault = true;
	/**
	 * Path of the skin package added to the custom AssetManager; null whenever the default set is
	 * in use.
	 */
	private static String mResourcesJarPath;
	private static Context mContext;
	/**
	 * These three are built together from mResourcesJarPath and cleared together when switching
	 * back to default or cleaning up.
	 */
	private static AssetManager mCustomAssets;
	private static Resources mCustomResources;
	private static Resources.Theme mCustomTheme;
	/**
	 * Single slot for the originals displaced by switchToCustomResources; non-null means a restore
	 * is pending, and restoreDefaultResources relies on that.
	 */
	private static Resources mDefaultResources;
	private static Resources.Theme mDefaultTheme;
	/**
	 * Reflected private fields, looked up once in init; any of them stays null if its lookup
	 * failed there.
	 */
	private static Field mActivityThemeField;
	private static Field mContextThemeField;
	private static Field mContextResourcesField;
	/**
	 * True only while an outer inflate has swapped resources, so nested inflate calls skip a
	 * second swap that would overwrite the saved originals.
	 */
	private static boolean mInflating;
	
	private ResourceManager() {}
	
	/**
	 * The application context is stored, not the given one, so the static reference does not hold
	 * on to an Activity. A second call only logs and returns.
	 */
	public static void init(Context appContext) {
		NativeEnv.enforceMainThread();
		if (!mInited) {
			if (MineNaviConfig.DEBUG) Logger.d(TAG, "Before Initializing ...");
			mContext = appContext.getApplicationContext();
			
			// Each lookup group has its own try, so a failure finding the ContextThemeWrapper
			// field does not stop the ContextImpl lookups; failures are only logged.
			try {
				if (MineNaviConfig.DEBUG) Logger.d(TAG, "Before get the field `mTheme` in android.view.ContextThemeWrapper");
				Class<?> activityThemeClass = Class.forName("android.view.ContextThemeWrapper");
				mActivityThemeField = activityThemeClass.getDeclaredField("mTheme");
				mActivityThemeField.setAccessible(true);
				if (MineNaviConfig.DEBUG) Logger.d(TAG, "After get the field `mTheme` in android.view.ContextThemeWrapper");
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
			}
			
			try {
				if (MineNaviConfig.DEBUG) Logger.d(TAG, "Before get the field `mTheme` in android.app.ContextImpl");
				Class<?> contextImplCLass = Class.forName("android.app.ContextImpl");
				mContextThemeField = contextImplCLass.getDeclaredField("mTheme");
				mContextThemeField.setAccessible(true);
				if (MineNaviConfig.DEBUG) Logger.d(TAG, "After get the field `mTheme` in android.app.ContextImpl");
				
				if (MineNaviConfig.DEBUG) Logger.d(TAG, "Before get the field `mResources` in android.app.ContextImpl");
				mContextResourcesField = contextImplCLass.getDeclaredField("mResources");
				mContextResourcesField.setAccessible(true);
				if (MineNaviConfig.DEBUG) Logger.d(TAG, "After get the field `mResources` in android.app.ContextImpl");
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
			}
			
			// Set even if reflection failed; later switch calls then hit a null Field inside their
			// try blocks and return false rather than crashing.
			mInited = true;
			if (MineNaviConfig.DEBUG) Logger.d(TAG, "After Initializing ...");
			
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "Has been initialized somewhere!");
			return;
		}
	}

	/**
	 * Drops the skin and the context but keeps the reflected Field objects; until init runs again
	 * the getters return null, or -1 for getColor.
	 */
	public static void cleanup() {
		NativeEnv.enforceMainThread();
		if (mInited) {
			if (MineNaviConfig.DEBUG) Logger.d(TAG, "Before Cleanup ...");
			mInited = false;
			mUseDefault = true;
			mResourcesJarPath = null;
			mCustomAssets = null;
			mCustomResources = null;
			mCustomTheme = null;
			mContext = null;
			if (MineNaviConfig.DEBUG) Logger.d(TAG, "After Cleanup ...");
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[cleanup] -> Uninitialized!");
			return;
		}
	}
	
	/** This method must be invoked after initialize.
	 */
	public static boolean switchToResources(String resourcePath) {
		// In debug builds a missing path other than "default" throws; in release builds the same
		// input silently falls back to the default set. The check for "default" ignores case.
		if (mInited) {
			File f = new File(resourcePath);
			if (MineNaviConfig.DEBUG) {
				if (!resourcePath.equalsIgnoreCase("default") && !f.exists()) {
					throw new RuntimeException("Skin package is not existent: " + resourcePath);
				} else {
					Logger.d(TAG, "Switch to skin: " + resourcePath);
				}
			}
			// A path that does not exist is treated exactly like "default" here.
			if (resourcePath.equalsIgnoreCase("default") || !f.exists()) {
				mUseDefault = true;
				mResourcesJarPath = null;
				mCustomAssets = null;
				mCustomResources = null;
				mCustomTheme = null;
				
			} else {
				// The order matters: mUseDefault must be false and mResourcesJarPath set before
				// getCustomAssets, which otherwise returns the app's own AssetManager; resources
				// need the assets, and the theme needs the resources. Clearing mDefaultResources
				// makes a pending restore return early.
				mUseDefault = false;
				mDefaultResources = null;
				mResourcesJarPath = resourcePath;
				mCustomAssets = getCustomAssets();
				mCustomResources = getCustomResources();
				mCustomTheme = getCustomTheme();
			}
			return true;
			
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[switchResources] -> Uninitialized!");
			return false;
		}
	}
	
	/**
	 * Swaps the Activity's base context resources and the Activity's own theme. A second call
	 * before a restore only logs, then overwrites the saved pair, losing the first originals.
	 */
	public static boolean switchToCustomResources(Activity activity) {
		if (mInited) {
			if (mDefaultResources != null) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, "[switchToCustomResources(Activity)] -> ### You should restore " 
						+ "the default resources for the old Activity firstly! ###");
			}
			try {
				Context baseContext = activity.getBaseContext();
				// Originals are read before anything is written, so a failed read leaves the
				// Activity untouched and returns false.
				mDefaultResources = (Resources) mContextResourcesField.get(baseContext);
				mDefaultTheme = (Resources.Theme) mActivityThemeField.get(activity);
				
				// If the theme write below fails, the resources stay swapped while this still
				// returns false and the saved pair is kept.
				mContextResourcesField.set(baseContext, mCustomResources);
				mActivityThemeField.set(activity, mCustomTheme);
				
				return true;
				
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
				return false;
			}
			
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[switchToCustomResources(Activity)] -> Uninitialized!");
			return false;
		}
	}
	
	/**
	 * Puts back the pair saved by switchToCustomResources(Activity); the Activity passed must be
	 * the one that was switched.
	 */
	public static boolean restoreDefaultResources(Activity activity) {
		if (mInited) {
			if (mDefaultResources == null) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, "[restoreDefaultResources(Activity)] -> ### You should switch to " 
						+ "the custom resources for this Activity firstly! ###");
				return false;
			}
			try {
				Context baseContext = activity.getBaseContext();
				mContextResourcesField.set(baseContext, mDefaultResources);
				mActivityThemeField.set(activity, mDefaultTheme);
				
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
			} finally {
				// Cleared even when a write failed, so the slot is always free for the next
				// switch.
				mDefaultResources = null;
			}
			
			return false;
			
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[restoreDefaultResources(Activity)] -> Uninitialized!");
			return false;
		}
	}
	
	/**
	 * Works on the context object itself through ContextImpl fields, so the context must be a
	 * ContextImpl instance; any other type makes the reflective get throw and this returns false.
	 */
	public static boolean switchToCustomResources(Context context) {
		if (mInited) {
			if (mDefaultResources != null) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, "[switchToCustomResources(Context)] -> ### You should restore " 
						+ "the default resources for the old ContextWrapper firstly! ###");
			}
			try {
				// As with the Activity variant, the originals are read first so a failed read
				// changes nothing.
				mDefaultResources = (Resources) mContextResourcesField.get(context);
				mDefaultTheme = (Resources.Theme) mContextThemeField.get(context);
				
				mContextResourcesField.set(context, mCustomResources);
				mContextThemeField.set(context, mCustomTheme);
				
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
				return false;
			}
			
			return true;
			
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[swtichToCustomResources(Context)] -> Uninitialized!");
			return false;
		}
	}
	
	/**
	 * Counterpart of switchToCustomResources(Context); it must receive the same context object
	 * that was switched.
	 */
	public static boolean restoreDefaultResources(Context context) {
		if (mInited) {
			if (mDefaultResources == null) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, "[restoreDefaultResources(Context)] -> ### You should switch to " 
						+ "the custom resources for this ContextWrapper firstly! ###");
				return false;
			}
			try {
				mContextResourcesField.set(context, mDefaultResources);
				mContextThemeField.set(context, mDefaultTheme);
				
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
			} finally {
				// Freed in every case so a later switch does not log a stale warning.
				mDefaultResources = null;
			}
			
			return false;
			
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[restoreDefaultResources(Context)] -> Uninitialized!");
			return false;
		}
	}
	
	/** Gets the resources in use, custom ones if a skin is active.
	 * @return The resources
	 */
	public static Resources getResources() {
		// Custom resources are returned only when a skin is selected and they were built;
		// otherwise the application context's resources are used.
		if (mInited) {
			if (!mUseDefault && mCustomResources != null) {
				return mCustomResources;
			} else {
				if (MineNaviConfig.DEBUG && mCustomResources == null) Logger.w(TAG, "Custom resources is null!");
				return mContext.getResources();
			}
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getResources] -> Uninitialized!");
			return null;
		}
	}
	
	/** Like getResources().getDrawable(resId).
	 */
	public static Drawable getDrawable(int resId) {
		// Uses the same choice as getResources; null when not initialized.
		if (mInited) {
			if (!mUseDefault && mCustomResources != null) {
				return mCustomResources.getDrawable(resId);
			} else {
				return mContext.getResources().getDrawable(resId);
			}
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getDrawable] -> Uninitialized!");
			return null;
		}
	}
	
	/** Like getResources().getString(resId).
	 */
	public static String getString(int resId) {
		if (mInited) {
			if (!mUseDefault && mCustomResources != null) {
				return mCustomResources.getString(resId);
			} else {
				// The default branch goes through the context's getString, which reads the same
				// application resources.
				return mContext.getString(resId);
			}
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getString] -> Uninitialized!");
			return null;
		}
	}
	
	/**
	 * Returns -1 when not initialized.
	 */
	public static int getColor(int resId) {
		if (mInited) {
			if (!mUseDefault && mCustomResources != null) {
				return mCustomResources.getColor(resId);
			} else {
				return mContext.getResources().getColor(resId);
			}
		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getDrawable] -> Uninitialized!");
			return -1;
		}
	}
	
	/**
	 * Passes whatever getDrawable returns, so before init the drawable passed is null.
	 */
	public static void setViewBackgroud(View view, int resId) {
		view.setBackgroundDrawable(getDrawable(resId));
	}
	
	/** Inflate a new view hierarchy from the specified xml resource.
	 * An alternative to LayoutInflater.from(activity).inflate(resId, root).
	 */
	public static View inflate(Activity activity, int resId, ViewGroup root) {
		// In default mode the layout XML comes from the application resources rather than the
		// Activity's, though the Activity's inflater still creates the views.
		View v = null;
		if (mUseDefault) {
			Resources defaultResources = mContext.getResources();
			XmlResourceParser parser = defaultResources.getXml(resId);
			v = LayoutInflater.from(activity).inflate(parser, root);
			
		} else {
			// A nested call made while an outer inflate is running reads the layout through the
			// Activity, whose resources the outer call has already swapped.
			if (mInflating) {
				Resources activityResources = activity.getResources();
				XmlResourceParser parser = activityResources.getXml(resId);
				v = LayoutInflater.from(activity).inflate(parser, root);
				
			} else {
				// The parser is opened from the skin first; if the swap then fails, inflation
				// still uses this skin parser, but views resolve their references through the
				// Activity's unswapped resources.
				XmlResourceParser parser = mCustomResources.getXml(resId);
				boolean needRestore = false;
				try {
					// The activity is only restored when the switch succeeded.
					needRestore = switchToCustomResources(activity);
					// Set only after the swap so nested inflations triggered by this one take the
					// branch that does not swap again.
					mInflating = true;
					v = LayoutInflater.from(activity).inflate(parser, root);
					
				} catch (Throwable e) {
					if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
					throw e;
					
				} finally {
					// Reset, restore and close happen in the finally block, so an exception thrown
					// during inflation still leaves the Activity with its original resources and
					// theme.
					mInflating = false;
					if (needRestore) { 
						restoreDefaultResources(activity);
					}
					if (parser != null) parser.close();
				}
			}
		}
		
		return v;
	}
	
	/**
	 * Inflate a new view hierarchy from the specified xml resource.
	 * An alternative to LayoutInflater.from(context).inflate(resId, root).
	 */
	public static View inflate(Context context, int resId, ViewGroup root) {
		// Activities are routed to the Activity variant because their theme lives in
		// ContextThemeWrapper, not in ContextImpl.
		View v = null;
		if (context instanceof Activity) {
			v = inflate((Activity)context, resId, root);
			
		} else {
			if (mUseDefault) {
				Resources defaultResources = mContext.getResources();
				XmlResourceParser parser = defaultResources.getXml(resId);
				v = LayoutInflater.from(context).inflate(parser, root);
				
			} else {
				// Same nesting guard as the Activity variant, sharing the single mInflating flag.
				if (mInflating) {
					Resources contextResources = context.getResources();
					XmlResourceParser parser = contextResources.getXml(resId);
					v = LayoutInflater.from(context).inflate(parser, root);
					
				} else {
					XmlResourceParser parser = mCustomResources.getXml(resId);
					boolean needRestore = false;
					try {
						// Returns false for any context that is not a ContextImpl, in which case
						// nothing is restored afterwards.
						needRestore = switchToCustomResources(context);
						mInflating = true;
						v = LayoutInflater.from(context).inflate(parser, root);
						
					} catch (Throwable e) {
						if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
						throw e;
						
					} finally {
						mInflating = false;
						if (needRestore) {
							restoreDefaultResources(context);
						}
						if (parser != null) parser.close();
					}
				}
			}
		}
		
		return v;
	}

	/** Load animation by resource id, like AnimationUtils.loadAnimation(context, id),
	 *  but from the resources currently in use.
	 */
	public static Animation loadAnimation(Context context, int id) throws Resources.NotFoundException {
		// The XML is read from getResources(), so the skin's animation file is used when a skin is
		// active.
		Animation animation = null;
		XmlResourceParser parser = null;
		try {
			parser = getResources().getAnimation(id);
			animation = createAnimation(context, parser);
			
		} catch (XmlPullParserException ex) {
			// Parse and IO failures both become NotFoundException with the cause attached; an
			// unknown tag throws a RuntimeException that is not wrapped.
			Resources.NotFoundException rnf = new Resources.NotFoundException("Can't found animation resource ID #0x"
					+ Integer.toHexString(id));
			rnf.initCause(ex);
			throw rnf;
			
		} catch (IOException ex) {
			Resources.NotFoundException rnf = new Resources.NotFoundException("Can't found animation resource ID #0x" 
					+ Integer.toHexString(id));
			rnf.initCause(ex);
			throw rnf;
			
		} finally {
			if (parser != null) parser.close();
		}
		
		return animation;
	}

	public static LayoutAnimationController loadLayoutAnimation(Context context, int id) throws Resources.NotFoundException {
		LayoutAnimationController controller = null;
		XmlResourceParser parser = null;
		try {
			// Same error wrapping as loadAnimation; the element checks are done in
			// createLayoutAnimation.
			parser = getResources().getAnimation(id);
			controller = createLayoutAnimation(context, parser);
			
		} catch (XmlPullParserException ex) {
			Resources.NotFoundException rnf = new Resources.NotFoundException("Can't found animation resource ID #0x"
					+ Integer.toHexString(id));
			rnf.initCause(ex);
			throw rnf;
			
		} catch (IOException ex) {
			Resources.NotFoundException rnf = new Resources.NotFoundException("Can't found animation resource ID #0x" 
					+ Integer.toHexString(id));
			rnf.initCause(ex);
			throw rnf;
			
		} finally {
			if (parser != null) parser.close();
		}
		
		return controller;
	}
	
	public static Interpolator loadInterpolator(Context context, int id) throws Resources.NotFoundException {
		XmlResourceParser parser = null;
		try {
			// Interpolator XML is also stored as an animation resource, hence getAnimation.
			parser = getResources().getAnimation(id);
			return createInterpolator(context, parser);
			
		} catch (Exception ex) {
			return null;
			
		} finally {
			if (parser != null) parser.close();
		}
	}
	
	public static boolean isUsingDefault() {
		return mUseDefault;
	}
	
	/**
	 * Gets the value of a resource ID by its fully qualified name, like "com.talrirex.demo.R.drawable.navi_search".
	 * 
	 * @param name fully qualified resource name
	 * @return the ID value, or -1 if it can't be found
	 */
	public static int getInnerRIdValue(String name) {
		// Returns -1 before init or on any failure, including a name with no ".R." part, where the
		// prefix becomes only the first character and the class lookup fails.
		int id = -1;
		if (mInited) {
			try {
				// For "com.android.internal.R.style.Theme_Holo", ".R." is found at 20, so the
				// prefix is the first 22 characters, "com.android.internal.R". The last dot yields
				// field "Theme_Holo" and type path "com.android.internal.R.style", whose last
				// segment gives type "style".
				int posFlag = name.indexOf(".R.");
				String prefix = name.substring(0, posFlag + 2);
				posFlag = name.lastIndexOf(".");
				String fieldName = name.substring(posFlag + 1, name.length());
				String typePath = name.substring(0, posFlag);
				posFlag = typePath.lastIndexOf(".");
				String type = typePath.substring(posFlag + 1, typePath.length());
				// Nested R classes are named with "$", so the example loads
				// com.android.internal.R$style and reads its static int field.
				Class<?> clazz = Class.forName(prefix + "$" + type);
				id = clazz.getDeclaredField(fieldName).getInt(null);
				if (MineNaviConfig.DEBUG) Logger.d(TAG, "Get resource: " + typePath + " = 0x" + Integer.toHexString(id));

			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) Logger.d(TAG, e.toString());
			}

		} else {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getInnerRIdValue] -> Uninitialized!");
		}
		
		return id;
	}
	
	/**
	 * Does not depend on init. It reads the Dialog's private context, which must be a
	 * ContextThemeWrapper, and replaces that wrapper's theme; a different context type causes a
	 * ClassCastException that is caught, so this returns false.
	 */
	public static boolean dialogApplyTheme(Dialog dialog, Resources.Theme theme) {
		try {
			Class<?> dialogCls = Class.forName("android.app.Dialog");
			Field contextField = dialogCls.getDeclaredField("mContext");
			contextField.setAccessible(true);
			ContextThemeWrapper ctx = (ContextThemeWrapper) contextField.get(dialog);
			Class<?> contextThemeClass = Class.forName("android.view.ContextThemeWrapper");
			Field themeField = contextThemeClass.getDeclaredField("mTheme");
			themeField.setAccessible(true);
			themeField.set(ctx, theme);
			
			return true;
		} catch (Throwable e) {
			if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
			return false;
		}
	}
	
	private static Resources getCustomResources() {
		// The device's display metrics are copied, so density-specific values from the skin
		// resolve against the device density.
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setTo(mContext.getResources().getDisplayMetrics());
		
		// The application's current configuration is used, so locale and orientation qualifiers in
		// the skin match the running app.
		Configuration config = mContext.getResources().getConfiguration();
		return new Resources(mCustomAssets, metrics, config);
	}
	
	/**
	 * When mUseDefault is true the app's own AssetManager is returned and no skin is loaded.
	 */
	private static AssetManager getCustomAssets() {
		AssetManager assets = null;
		if (mUseDefault) {
			assets = mContext.getAssets();
		} else {
			try {
				// AssetManager is created and filled through reflection; addAssetPath points it at
				// the skin file.
				Class<?> assertManagerCls = Class.forName("android.content.res.AssetManager");
				Constructor<?> assertMagConstructor = assertManagerCls.getConstructor();
				assets = (AssetManager) assertMagConstructor.newInstance();

				Method addAssetPath = assertManagerCls.getDeclaredMethod("addAssetPath", String.class);
				addAssetPath.invoke(assets, mResourcesJarPath);
				
			} catch (Throwable e) {
				if (MineNaviConfig.DEBUG) Logger.e(TAG, e.toString());
			}
		}
		
		return assets;
	}
	
	/**
	 * Builds a theme in the skin's resources using the app's declared theme id, so that id must
	 * exist in the skin package too.
	 */
	private static Resources.Theme getCustomTheme() {
		// Fills in the assets and resources if they are missing, so the method also works when
		// called without the setup done in switchToResources.
		if (mCustomAssets == null) mCustomAssets = getCustomAssets();
		if (mCustomResources == null) mCustomResources = getCustomResources();
		
		Resources.Theme theme = mCustomResources.newTheme();
		int themeId = mContext.getApplicationInfo().theme;
		// A theme id of 0 means the app declares no theme, so a platform theme is chosen by API
		// level: 10 or lower uses Theme, 11 to 13 use Theme_Holo, and later levels use
		// Theme_DeviceDefault, each looked up by reflection.
		if (themeId <= 0) {
			int sdkInt = Build.VERSION.SDK_INT;
			if (sdkInt <= 10) themeId = getInnerRIdValue("com.android.internal.R.style.Theme");
			else if (sdkInt <= 13) themeId = getInnerRIdValue("com.android.internal.R.style.Theme_Holo");
			else themeId = getInnerRIdValue("com.android.internal.R.style.Theme_DeviceDefault");
		}
		theme.applyStyle(themeId, true);
		
		return theme;
	}
	
	/**
	 * Reads elements until the end tag at the starting depth or the end of the document. Each set
	 * recurses with itself as parent, so its children are added to it. The result is the last
	 * animation built at this level.
	 */
	private static Animation createAnimation(Context context, XmlPullParser parser, 
			AnimationSet parent, AttributeSet attrs) throws XmlPullParserException, IOException {
		Animation animation = null;
		String name;
		int depth = parser.getDepth();
		
		// For <set><alpha/><scale/></set>, the outer call starts at depth 0 and meets set. The
		// recursive call at depth 1 adds alpha and scale to it and stops at set's end tag. The
		// outer loop then reaches the end of the document and returns the set.
		while (((parser.next() != XmlPullParser.END_TAG) || (parser.getDepth() > depth)) 
				&& (parser.getEventType() != XmlPullParser.END_DOCUMENT)) {
			if (parser.getEventType() != XmlPullParser.START_TAG) continue;
			
			name = parser.getName();
			// Because attrs is a view of the live parser, each constructor reads the attributes of
			// the tag the parser is currently on.
			if (name.equals("set")) {
				animation = new AnimationSet(context, attrs);
				// The recursion consumes everything up to the set's closing tag, so the outer loop
				// never sees the children.
				createAnimation(context, parser, (AnimationSet) animation, attrs);
				
			} else if (name.equals("alpha")) {
				animation = new AlphaAnimation(context, attrs);
				
			} else if (name.equals("scale")) {
				animation = new ScaleAnimation(context, attrs);
				
			} else if (name.equals("rotate")) {
				animation = new RotateAnimation(context, attrs);
				
			} else if (name.equals("translate")) {
				animation = new TranslateAnimation(context, attrs);
				
			} else {
				// Any tag outside the five supported names aborts with an unchecked exception,
				// which loadAnimation does not convert.
				throw new RuntimeException("Unknow animation name: " + name);
			}
			
			if (MineNaviConfig.DEBUG) Logger.d(TAG, "New Animation: " + name);
			// Top-level elements have no parent; children of a set are attached here in document
			// order.
			if (parent != null) {
				parent.addAnimation(animation);
			}
		}
		
		return animation;
	}
	
	private static Animation createAnimation(Context context, XmlPullParser parser) 
			throws XmlPullParserException, IOException {
		// One AttributeSet is made for the whole parse and passed down through every recursion
		// level.
		return createAnimation(context, parser, null, Xml.asAttributeSet(parser));
	}
	
	private static LayoutAnimationController createLayoutAnimation(Context context, XmlPullParser parser, 
			AttributeSet attrs) throws XmlPullParserException, IOException {
		String name;
		int depth = parser.getDepth();
		
		while (((parser.next() != XmlPullParser.END_TAG) || (parser.getDepth() > depth)) 
				&& (parser.getEventType() != XmlPullParser.END_DOCUMENT)) {
			if (parser.getEventType() != XmlPullParser.START_TAG) continue;
			
			name = parser.getName();
			// Any start tag other than layoutAnimation or gridLayoutAnimation throws.
			if (!name.equals("layoutAnimation") && !name.equals("gridLayoutAnimation")) {
				throw new RuntimeException("Unknow layout animation name: " + name);
			}
			
			if (MineNaviConfig.DEBUG) Logger.d(TAG, "New LayoutAnimationController: " + name);
		}
		
		return null;
	}
	
	private static LayoutAnimationController createLayoutAnimation(Context context, XmlPullParser parser) 
			throws XmlPullParserException, IOException {
		return createLayoutAnimation(context, parser, Xml.asAttributeSet(parser));
	}
	
	private static Interpolator createInterpolator(Context context, XmlResourceParser parser) 
			throws XmlPullParserException, IOException {
		int depth = parser.getDepth();
		int type;
		BaseInterpolator interpolator = null;
		// The event type is captured once per step here, unlike the animation loop, which queries
		// the parser again.
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
			if (type != XmlPullParser.START_TAG) continue;
			
			// A fresh attribute view is made for each tag, and the constructors read that tag's
			// attributes.
			AttributeSet attrs = Xml.asAttributeSet(parser);
			String name = parser.getName();
			
			if (name.equals("linearInterpolator")) {
				interpolator = new LinearInterpolator(context, attrs);
				
			} else if (name.equals("accelerateInterpolator")) {
				interpolator = new AccelerateInterpolator(context, attrs);
				
			} else if (name.equals("decelerateInterpolator")) {
				interpolator = new DecelerateInterpolator(context, attrs);
				
			} else if (name.equals("accelerateDecelerateInterpolator")) {
				interpolator = new AccelerateDecelerateInterpolator(context, attrs);
				
			} else if (name.equals("cycleInterpolator")) {
				interpolator = new CycleInterpolator(context, attrs);
				
			} else if (name.equals("anticipateInterpolator")) {
				interpolator = new AnticipateInterpolator(context, attrs);
				
			} else if (name.equals("overshootInterpolator")) {
				interpolator = new OvershootInterpolator(context, attrs);
				
			} else if (name.equals("anticipateOvershootInterpolator")) {
				interpolator = new AnticipateOvershootInterpolator(context, attrs);
				
			} else if (name.equals("bounceInterpolator")) {
				interpolator = new BounceInterpolator(context, attrs);
				
			} else {
				throw new RuntimeException("Unknown interpolator name: " + name);
			}
		}
		
		// If several interpolator tags appear, the last one wins; null if the file contains none.
		return interpolator;
	}
}
