/*
 * Application object that sets up process-wide services once in onCreate and exposes helpers for
 * cookies, app data and a shared key. onCreate starts Adjust with lifecycle forwarding and
 * installs a PersistentCookieHandler as the default java.net CookieHandler. It then publishes the
 * instance, builds the AppInitializer and PreferenceStore, configures the network layer with a
 * User-Agent request factory, and starts AppsFlyer. clearCookies and setCookie go through the
 * installed handler, while getCookie2 and syncCookies use the WebView CookieManager.
 */
package com.ralrivan.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.Response;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.appsflyer.AppsFlyerLib;
import com.ralrivan.push.NotificationChannelSetup;
import com.ralrivan.tracking.AppsFlyerListener;
import com.ralrivan.util.Utils;
import app.logging.AppLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

public class APPlication extends android.app.Application {
	/**
	 * Assigned partway through onCreate, so getInstance returns null before that point.
	 */
	private static APPlication instance;
	private AppInitializer appManager;
	private PreferenceStore settingsManager;

	private static String key;

	private static PersistentCookieHandler cookieHandler;
	
	public static APPlication getInstance() {
		return instance;
	}

	public void clearCookies() {
		AppLogger.debug("APPlication", "clearCookie()");
		try {
			// Relies on onCreate having installed a PersistentCookieHandler as the default; any
			// other handler makes the cast throw, and that exception is printed and swallowed like
			// any other failure here.
			PersistentCookieHandler ph = (PersistentCookieHandler)CookieHandler.getDefault();
			ph.clearCookies(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("CommitPrefEdits")
	@TargetApi(19)
	public void clearAppData() {
		// commit writes the cleared preferences synchronously, before the wider wipe below.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
		
		// API 19 and later wipe all user data through ActivityManager; older versions delete every
		// entry in the cache directory's parent except the lib folder.
		if(19 <= Build.VERSION.SDK_INT)
			((ActivityManager)getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
		else {
			// delete everything in the app data directory except native libraries
			File cacheDirectory = getCacheDir();
			File applicationDirectory = new File(cacheDirectory.getParent());
			if (applicationDirectory.exists()) {
				String[] fileNames = applicationDirectory.list();
				for (String fileName : fileNames) {
					if (!fileName.equals("lib")) {
						deleteRecursive(new File(applicationDirectory, fileName));
					}
				}
			}
		}
	}

	/**
	 * Deletes depth first and keeps going after a child fails, returning true only if every child
	 * and the entry itself were deleted; null counts as success.
	 */
	private boolean deleteRecursive(File fileOrDirectory) {
		boolean ret = true;

		if (fileOrDirectory != null) {
			if (fileOrDirectory.isDirectory()) {
				for (String child : fileOrDirectory.list()) {
					if (deleteRecursive(new File(fileOrDirectory, child)) && ret) {
						ret = true;
					}
					else {
						ret = false;
					}
				}
				ret = fileOrDirectory.delete() && ret;
			} 
			else {
				ret = fileOrDirectory.delete();
			}
		}

		return ret;
	}  

	public void setCookie(String key, String value) {
		try {
			PersistentCookieHandler ph = (PersistentCookieHandler)CookieHandler.getDefault();
			ph.setCookie(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Splits the domain's cookie string on ';'. The first cookie whose name equals key supplies
	 * the value, which is the text after its first '=', trimmed.
	 */
	public String getCookie2(String domain, String key) {
		String cookies = CookieManager.getInstance().getCookie(domain);
		String result = null;
		if (!TextUtils.isEmpty(cookies)) {
			String[] arr = cookies.split(";");
			for (String cookie : arr) {
				AppLogger.debug("APPlication", "cookie = " + cookie);
				// Names are compared after trimming the text before the first '='. For "a=1; tok=
				// x=y" and key "tok", the value is "x=y".
				if (cookie.split("=", 2)[0].trim().equals(key)) {
					int index = cookie.indexOf("=");
					if (index >= 0) {
						result = cookie.substring(index + 1).trim();
					}
					break;
				}
			}

			// the value is dropped once the auto-login expiry time has passed
			if (!TextUtils.isEmpty(result)) {
				for (String cookie : arr) {
					// Only the first cookie whose text contains autoLoginExpDtime is checked. The
					// text between its first and second '=' is parsed as yyyyMMddHHmmss. A parse
					// failure leaves the result unchanged, and a time already past clears it.
					if(cookie.contains("autoLoginExpDtime")) {
						String[] parts = cookie.split("=");
						String timestampCookie = parts.length > 1 ? parts[1] : null;
						if(!TextUtils.isEmpty(timestampCookie)) {
							try {
								SimpleDateFormat fm = new SimpleDateFormat("yyyyMMddHHmmss");
								Date finalDate = fm.parse(timestampCookie);
								if(new Date().after(finalDate)) {
									AppLogger.debug("APPlication", "---------------------------");
									AppLogger.debug("APPlication", "Cookie Expired!!");
									AppLogger.debug("APPlication", "---------------------------");
									result = null;
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}		

						}

						break;
					}
				}
			}
			AppLogger.debug("APPlication", "CookieValue = " + result);
		}
		// An empty string, never null, is returned when the domain has no cookies, no match or an
		// expired match.
		return TextUtils.isEmpty(result)? "" : result;
	}

	public String getKey2() {
		AppLogger.debug("APPlication", "getKey() : " + key);
		return key;
	}
	
	public AppInitializer getAppManager() {
		return appManager;
	}
	public PreferenceStore getSettingsManager() {
		return settingsManager;
	}
	/**
	 * The key is static, so every caller shares one value; it is written to the debug log on each
	 * set and get.
	 */
	public void setKey2(String key) {
		AppLogger.debug("APPlication", "setKey() : " + key);
		APPlication.key = key;
	}

	public void syncCookies() {
		AppLogger.debug("APPlication", "syncCookie()");
		// Lollipop and later flush CookieManager directly; earlier versions need a
		// CookieSyncManager created before sync is called.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			flushCookies();
		} else {
			CookieSyncManager.createInstance(getApplicationContext());
			CookieSyncManager.getInstance().sync();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void flushCookies()  {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.flush();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLogger.debug("APPlication", "onConfigurationChanged() newConfig = " + newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		AppLogger.debug("APPlication", "APPlicaton onCreate()");
		
		// Adjust is configured first, and the callbacks registered next forward each activity
		// resume and pause to it.
		Adjust.onCreate(new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION));
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        // WebView content debugging is turned on only when c.e.d.a_2.a is true and the API level
        // is 19 or higher.
        if (c.e.d.a_2.a && Build.VERSION.SDK_INT >= 19) {
			WebView.setWebContentsDebuggingEnabled(true);
        }

		// Installed as the process-wide default so that clearCookies and setCookie can cast
		// CookieHandler.getDefault() back to it.
		cookieHandler = new PersistentCookieHandler(getApplicationContext());
		CookieHandler.setDefault(cookieHandler);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        	NotificationChannelSetup.createChannels(this);
        }

		// Reflectively calls getInstance on this class when the platform has it; any failure,
		// including the class being absent, is ignored.
		try {
			final Class<?> clipboardManager = Class
					.forName("android.sec.clipboard.ClipboardUIManager");
			final Method method = clipboardManager.getDeclaredMethod("getInstance",
					Context.class);
			method.invoke(null, this);
		} catch (final Exception e) {
			// ignore
		}
		
		instance = this;
		appManager = new AppInitializer(this);
		appManager.initialize();
		settingsManager = new PreferenceStore();
		
		// Reads through getInstance(), so it depends on instance and appManager having been
		// assigned above; server mode 1 counts as test mode for the builder.
		boolean isTestMode = getInstance().getAppManager().getServerMode() == 1;

        // The builder receives the test-mode value, the request factory below and the same flag
        // used for WebView debugging, and its built result is passed to c.e.f.a.b_2.c.
        c.e.f.a.b_2.a_2 builder = new c.e.f.a.b_2.a_2(this,
                                                                       isTestMode,
                                                                       c.e.d.a_2.a);
        builder.e(new UserAgentRequestFactory());
        builder.d(new c.e.f.a.j.a.a_2());
        builder.c(c.e.d.a_2.a);


        c.e.f.a.b_2.c(builder.a());
		
		// AppsFlyer is initialised with this listener and then started, as the last step of
		// onCreate.
		AppsFlyerListener listener = new AppsFlyerListener(getApplicationContext());

		AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", listener, getApplicationContext());
		AppsFlyerLib.getInstance().start(this);

	}
	
	/**
	 * Adds a User-Agent header from Utils.getUserAgent to each request before wrapping it;
	 * parseNetworkResponse is overridden only to delegate.
	 */
	private static class UserAgentRequestFactory implements c.e.f.a.i.b.b_2 {
		
		@Override
		public <T> Request<T> a(c.e.f.a.h.a_2 request, Class<T> clazz, c.e.f.a.j.a.b_2 parser,
									  Response.Listener<T> callback, Response.ErrorListener errorListener) {
			request.a("User-Agent", Utils.getUserAgent());
			
			return new c.e.f.a.i.a_2<T>(request, clazz, parser, callback, errorListener) {
				@Override
				protected Response<T> parseNetworkResponse(c.a.a.k response) {
					return super.parseNetworkResponse(response);
				}  
			};
		}
	}
	
	/**
	 * Only resume and pause are forwarded to Adjust; the other callbacks do nothing.
	 */
	private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		@Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		
		if (c.e.d.a_2.a) {
			AppLogger.info("APPlication", "------------------------------------");
			AppLogger.info("APPlication", "------------------------------------");
			String what = null;
			switch (level) {
			case TRIM_MEMORY_COMPLETE:
				what = "TRIM_MEMORY_COMPLETE";
				break;
				
			case TRIM_MEMORY_BACKGROUND:
				what = "TRIM_MEMORY_BACKGROUND";
				break;
				
			case TRIM_MEMORY_RUNNING_MODERATE:
				what = "TRIM_MEMORY_RUNNING_MODERATE";
				break;
				
			case TRIM_MEMORY_RUNNING_CRITICAL:
				what = "TRIM_MEMORY_RUNNING_CRITICAL";
				break;
				
			case TRIM_MEMORY_RUNNING_LOW:
				what = "TRIM_MEMORY_RUNNING_LOW";
				break;
				
			case TRIM_MEMORY_UI_HIDDEN:
				what = "TRIM_MEMORY_UI_HIDDEN";
				break;
				
			default:
				what = "Other memory level = " + level;
				break;
			}
			AppLogger.debug("APPlication", what);
			
			ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		    AppLogger.info("APPlication", "AVAIL MEM : " + Utils.getAvailableMemory());

		    AppLogger.info("APPlication", "------------------------------------");
		    AppLogger.info("APPlication", "------------------------------------");

		}
	}
}
