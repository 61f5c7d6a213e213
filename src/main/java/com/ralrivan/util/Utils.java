/*
 * Static helpers for AES string encryption under a key kept by APPlication, decryption with a key
 * from a native method, device and app inspection, navigation intents and permission dialogs.
 * Loading the class runs two static initializers in order: the first loads the native library
 * behind getDefaultKey, the second looks up a TextLine cache field by reflection below API 29.
 * encrypt and decrypt derive key and IV the same way from the stored key string, and encrypt
 * creates and stores a random key when none exists. getDefaultKeyDecoded and decryptWithDefaultKey
 * form a separate path that uses the native key with a zero IV.
 */
package com.ralrivan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.t;

import c.a.a.u;

import com.ralrivan.APPlication;
import com.ralrivan.config.AppConfig;
import com.ralrivan.config.ServerConfig;
import com.ralrivan.ui.home.MainActivity;
import com.ralrivan.util.log.Logger;
import com.ralrivan.util.permission.PermissionCallback;
import com.ralrivan.util.permission.PermissionDialogFragment;
import com.ralrivan.util.pref.PreferenceKey;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class Utils
{
	
	
	/**
	 * Runs when Utils is first initialized, so any call into Utils, even dpToPx, needs the
	 * library; if it cannot be loaded, UnsatisfiedLinkError is thrown and the class fails to
	 * initialize.
	 */
	static
	{
		// 네이티브 키 라이브러리 로드
		System.loadLibrary("oliveyoungkeys");
	}
	
	/**
	 * Compares two dotted version names segment by segment, so "1.2.10" is newer than "1.2.9"; a
	 * missing segment counts as 0. A segment that is not a number makes parseInt throw.
	 */
	public static int compareVersions(String a, String b) {
		String[] left = a.split("\\.");
		String[] right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			// Example: "1.2" against "1.2.0" pads the left with "0" and returns 0; "1.10" against
			// "1.9" returns 10 - 9 = 1.
			int diff = Integer.parseInt(i < left.length ? left[i] : "0") - Integer.parseInt(i < right.length ? right[i] : "0");
			if (diff != 0) return diff;
		}
		return 0;
	}

	public static int dpToPx(Context context, float dp)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// applyDimension multiplies dp by the display density and the cast truncates, so 7dp at
		// density 2.625 gives 18.375 and returns 18.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
		return px;
	}
	

	
	public static String decrypt(String src) {
		String ret = "";
		String keyString = APPlication.getInstance().getCipherKey();

		// Empty or null input returns "", while an empty stored key returns the input unchanged
		// and logs an error.
		if (TextUtils.isEmpty(src)) return ret;

		if (TextUtils.isEmpty(keyString)) {
			Logger.error("Utils", "SimpleDecrypt() key is empty") ;
			return src;
		}

		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// Key material is the first 16 UTF-8 bytes of the key string, zero-padded if shorter;
			// a 36-character UUID key is cut to its first 16 characters, and the same 16 bytes
			// also serve as the IV, exactly as in encrypt.
			byte[] key = new byte[16];
			byte[] b = keyString.getBytes("UTF-8");
			int len = b.length;
			if (len > key.length) len = key.length;
			System.arraycopy(b, 0, key, 0, len);
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(key);

			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

			// Flag 0 is Base64.DEFAULT, the same flag encrypt writes with.
			ret = new String(cipher.doFinal(Base64.decode(src, 0)), "UTF-8");
		} catch (Exception e) {
			// Any failure, such as input that is not Base64 or was made with another key, returns
			// the input as it is, so a caller cannot tell plain input from a failed decrypt.
			ret = src;
		}
		return ret;
	}
	
	public static String encrypt( String input ) {
		String cipherText = input;
		
		String keyString = APPlication.getInstance().getCipherKey();
		// The key is created and stored before the input check, so even an empty input leaves a
		// stored key behind.
		if (TextUtils.isEmpty(keyString)) keyString = generateAndSaveKey();
		if (TextUtils.isEmpty(input)) return "";
		if (TextUtils.isEmpty(keyString)) return "";
		
		try
		{
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			
			byte []key = new byte[16];
			byte []bytes = keyString.getBytes("UTF-8");
			int length = bytes.length;
			if( length > key.length ) length = key.length;
			System.arraycopy(bytes, 0, key, 0, length );
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(key);
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			
			byte[] encrypted = cipher.doFinal(input.getBytes("UTF-8"));
			// Base64.DEFAULT wraps long output and ends with a newline, so the result carries line
			// breaks; decrypt reads it with the same flag.
			cipherText = Base64.encodeToString(encrypted, 0);
		
		} catch (Exception e)
		{
		}
		// On any cipher failure the plain input is returned, because cipherText starts out as
		// input.
		return cipherText;
		
	}
	
	/** 플랫폼 기본 인증서 검증을 사용하는 SSL 설정을 기본값으로 지정한다. */
	public static void bypassCertificateCheck()
	{
		Logger.debug("Utils", "certificateByPass()");
		try
		{
			// Initializing the factory with a null KeyStore makes it use the platform's default
			// trust store.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();
			
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, trustManagers, new java.security.SecureRandom());
			// This replaces the default socket factory for every later HttpsURLConnection in the
			// process; on failure the earlier default stays and only the trace is printed.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds TextLine.sCached below API 29, or null on API 29 and above or when the lookup fails;
	 * clearTextLineCache does nothing while it is null.
	 */
	@SuppressWarnings("rawtypes")
	private static final Field textLineCacheField;
	
	// API 29 미만에서 TextLine 캐시 필드를 리플렉션으로 얻어 둔다.
	static
	{
		Field tempField = null;
		if (Build.VERSION.SDK_INT < 29)
		{
			try
			{
				Class cls = Class.forName("android.text.TextLine");
				tempField = cls.getDeclaredField("sCached");
				tempField.setAccessible(true);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		textLineCacheField = tempField;
	}
	
	public static void clearTextLineCache()
	{
		if (textLineCacheField == null) return;
		
		Object textLineCache = null;
		try
		{
			// The field is static, so get takes a null receiver; a failure leaves textLineCache
			// null and the method returns.
			textLineCache = textLineCacheField.get(null);
		} catch (Exception e)
		{
		}
		if (textLineCache == null) return;
		
		// Only the array's elements are set to null; the array itself stays in place with its
		// length unchanged.
		for (int i = 0, ii = Array.getLength(textLineCache); i < ii; ++i)
		{
			Array.set(textLineCache, i, null);
		}
	}
	
	private static String generateAndSaveKey()
    {
        // A random 36-character UUID string becomes the stored cipher key, of which encrypt and
        // decrypt use only the first 16 bytes.
        String keyString = UUID.randomUUID().toString();
        APPlication.getInstance().setCipherKey(keyString);
        return keyString;
    }
	/**
	 * Implemented in the native library loaded by the first static block.
	 */
	public static native String getDefaultKey();

	public static String getDefaultKeyDecoded()
	{
		String defaultKey = null;
		String serverKeyString = getDefaultKey();
		
		// Returns null when the native string is empty; the decoded bytes become a String in the
		// platform default charset.
		if (!TextUtils.isEmpty(serverKeyString)) defaultKey = new String(Base64.decode(serverKeyString, 0));
		
		return defaultKey;
	}

	public static String decryptWithDefaultKey(Context context, String encryptedData)
	{
		if (TextUtils.isEmpty(encryptedData)) return null;
		// The decoded key string's bytes are the AES key, so their length must be 16, 24 or 32,
		// otherwise cipher init fails and decryptAes returns null.
		SecretKey key = new SecretKeySpec(getDefaultKeyDecoded().getBytes(), "AES");
		String decryptedText = decryptAes(encryptedData, key, null);
		return decryptedText;
	}

	private static String decryptAes(String encodedData, SecretKey key, byte[] iv)
	{
		try
		{
			byte[] encryptedData = Base64.decode(encodedData, 0);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// iv가 없으면 블록 크기만큼 0으로 채운 iv를 사용한다.
			if (iv == null) iv = new byte[cipher.getBlockSize()];

			IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
			String decrypted = new String(cipher.doFinal(encryptedData), "UTF-8");
			// Surrounding whitespace is trimmed from the plaintext; any failure prints the trace
			// and returns null.
			return decrypted.trim();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 	SharedPreference키에서 uuid를 얻어온다.
	 */
	public static String getUniqueId()
	{
		// Created once and stored under PREFERENCE_UNIQUE_ID, so later calls return the same value
		// until that preference is cleared.
		String uuid = APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_UNIQUE_ID, "");
		if (TextUtils.isEmpty(uuid))
		{
			uuid = UUID.randomUUID().toString();
			APPlication.getInstance().getPreferences().put(PreferenceKey.PREFERENCE_UNIQUE_ID, uuid);
			Logger.debug("Utils", "created UUID : " + uuid);
		}
		if (TextUtils.isEmpty(uuid))
		{
			Logger.error("Utils", "No uuid is exist!!. This case should not be happen.");
		}
		return uuid;
	}
	
	public static String getAndroidId(Context mContext)
	{
		// String concatenation turns a null ANDROID_ID into the text "null", so this never returns
		// null.
		String android_Id = "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		Logger.debug("Utils", "getAndroidId() : " + android_Id);
		
		return android_Id;
	}

	/** AndroidManifest.xml 에서 versionName 정보를 읽어서 stirng으로 return 한다. */
	public static String getAppVersionName()
	{
		String appVersionName = null;
		try
		{
			// Flag 0 asks for no extra package data; only versionName is read, and null is
			// returned on failure.
			PackageInfo pInfo = APPlication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(APPlication.getInstance().getApplicationContext().getPackageName(), 0);
			appVersionName = pInfo.versionName;
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return appVersionName;
	}

	/** 현재 app 을 종료한다. */
	public static void finishApplication()
	{
		Logger.debug("Utils", "finishApplication()");

		// When AppConfig.CLEAR_CUST_INFO is set, the custInfo cookie for the base URL plus "/m" is
		// removed first.
		if (AppConfig.CLEAR_CUST_INFO)
		{
			String url = ServerConfig.getBaseUrl() + "/m";
			APPlication.getInstance().removeCookie(url, "custInfo");
		}

		// The process is killed only when there is no activity stack or it is empty; otherwise
		// finishAll is called and the process is not killed here.
		if (APPlication.getInstance().getActivityStack() != null && !APPlication.getInstance().getActivityStack().isEmpty())
		{
			APPlication.getInstance().getActivityStack().finishAll();
		}
		else {
			Process.killProcess(Process.myPid());
		}
	}
	
	/** 네이티브 힙 사용량을 MB 단위 문자열로 반환한다. */
	public static String getMemoryInfo()
	{
		// Byte counts are divided by 1048576 (1024 × 1024) to give megabytes with two decimals, so
		// 52428800 bytes prints as 50.00.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / ((double) 1048576);
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		String memoryInfo = "Heap Allocated:" + df.format(allocated) + "MB " + "Available:" + df.format(available) + "MB " + "Free:" + df.format(free) + "MB";

		return memoryInfo;
	}

	/** goHome. 홈으로 이동한다. */
	public static void goHome(Context c)
	{
		Logger.debug("Utils", "goHome()");
		Intent mIntent = new Intent(c, MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mIntent.putExtra("INTENT_EXTRA_GOHOME", "INTENT_EXTRA_GOHOME");
		// The stack is cleared before startActivity; CLEAR_TOP with SINGLE_TOP reuses a
		// MainActivity already in the task and removes the activities above it, and the intent
		// carries the INTENT_EXTRA_GOHOME extra.
		APPlication.getInstance().getActivityStack().clear();
		c.startActivity(mIntent);
	}

	/** goMarket. Market 으로 이동한다. */
	public static void goMarket(Context c, String packageName)
	{
		Logger.debug("Utils", "goMarket() = " + packageName);
		
		try
		{
			Uri uri_market = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri_market);
			// NEW_TASK lets a non-activity context start the intent; if no app handles market
			// URIs, the ActivityNotFoundException is caught and printed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** goMarket. Market 으로 이동한다. Url 이 전체 경로로 들어 오는 경우에 처리하기 위해. */
	public static void goMarketWithUrl(Context c, String url)
	{
		Logger.debug("Utils", "goMarketWithUrl() = " + url);
		
		try
		{
			// The URL is parsed as given, so its own scheme decides which app handles it.
			Uri uri_market = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri_market);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/** 전달받은 콜백으로 권한 다이얼로그를 띄운다. */
	public static void showPermissionDialog(FragmentActivity activity, u callback, PermissionCallback permissionCallback)
	{
		try
		{
			// Both callbacks go to PermissionDialogFragment.newInstance; the fragment is then
			// passed with tag "Utils" to a transaction from the activity's support fragment
			// manager, and any exception is logged instead of thrown.
			PermissionDialogFragment dialog = PermissionDialogFragment.newInstance(permissionCallback, callback);
			
			t ft = activity.getSupportFragmentManager().i();
			ft.d(dialog, "Utils");
			ft.i();
			
		} catch (Exception e)
		{
			Logger.logException("Utils", "", e);
		}
	}
	
	/** 위치 권한 다이얼로그를 띄운다. */
	public static void showLocationDialog(Context c, u callback)
	{
		
		// The cast to Activity sits outside the try, so a non-Activity context throws
		// ClassCastException to the caller; a finishing or destroyed activity shows nothing.
		if (!isActivityAlive((Activity) c) )
		{
			return;
		}
		
		try
		{
			// This permission callback only logs the permit value.
			PermissionCallback permissionCallback = permit -> Logger.debug("Utils", "showLocDlg() onDialogSelected permit = " + permit);
			
			PermissionDialogFragment dialog = PermissionDialogFragment.newInstance(permissionCallback, callback);
			
			// This cast needs an AppCompatActivity; any other context fails here inside the try
			// and is only logged.
			t ft = ((AppCompatActivity) c).getSupportFragmentManager().i();
			ft.d(dialog, "Utils");
			ft.i();
			
		} catch (Exception e)
		{
			Logger.logException("Utils", "", e);
		}
	}
	
	/** 해당 액티비티가 살아 있는지 Check. destroyed 와 finished 상태를 확인. */
	public static boolean isActivityAlive(Activity a)
	{
		if (a == null) return false;
		
		// isDestroyed exists from API 17, so older devices check only isFinishing.
		if (Build.VERSION.SDK_INT >= 17) return !a.isDestroyed() && !a.isFinishing();
		else return !a.isFinishing();
	}

	/**
	 * Indicate the presence of emulator
	 */
	public static boolean isEmulator2()
	{
		String build = Build.FINGERPRINT;
		String brand = Build.BRAND;
		String prodt = Build.PRODUCT;
		String manuf = Build.MANUFACTURER;
		String model = Build.MODEL;
		String hardw = Build.HARDWARE;

		try
		{
			// A single match among the fingerprint, brand, product, manufacturer, model and
			// hardware values is enough to return true; a null field throws NullPointerException,
			// which is caught and gives false.
			if (build.startsWith("generic") || build.startsWith("unknown") || brand.startsWith("generic")
					|| brand.startsWith("unknown")
					|| prodt.equals("google_sdk") || prodt.equals("sdk") || manuf.contains("Genymotion")
					|| model.equals("google_sdk") || model.equals("sdk") || model.equals("SDK")
					|| hardw.contains("goldfish")
					|| prodt.equals("nox") || manuf.equals("bignox") || hardw.equals("nox")
					|| prodt.contains("msm")
					)
			{
				Logger.debug("Utils", "isEmulator() is true");
				Logger.debug("Utils", "isEmulator() build = " + build + ", brand = " + brand);
				Logger.debug("Utils", "prodt = " + prodt + ", manuf = " + manuf);
				Logger.debug("Utils", "model = " + model + ", hardw = " + hardw);

				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Helper method to detect network state
	 */
	public static boolean isNetworkOn2(Context context)
	{
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// SDK Version 21 미만에서는 이 코드를 사용하면 된다.
			if (Build.VERSION.SDK_INT < 21)
			{
				// We also have to check if connected to a network
				NetworkInfo.State mwifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
				// Below API 21, Wi-Fi is checked before mobile, and a CONNECTING state counts the
				// same as CONNECTED.
				if (mwifi == NetworkInfo.State.CONNECTED || mwifi == NetworkInfo.State.CONNECTING) return true; // Connected to wifi

				NetworkInfo.State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
				if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) return true; // Connected to Mobile
			}
			else
			{

				// Case 21 and default share one body, so every level from API 21 up returns true
				// for an active Wi-Fi or mobile network; other types such as Ethernet break out
				// and return false.
				switch (android.os.Build.VERSION.SDK_INT)
				{
					case 21:
					default:
						NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
						if (activeNetworkInfo == null)
						{
							Logger.debug("Utils", "isNetworkOn() is false");
							return false;
						}

						if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
						{
							Logger.debug("Utils", "isNetworkOn(WIFI) is true");
							return true;
						}

						if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
						{
							Logger.debug("Utils", "isNetworkOn(MOBILE) is true");
							return true;
						}

						break;
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Indicate Root state for the host device
	 */
	public static boolean isRooted2()
	{
		try
		{
			// Each directory string is joined directly with "su", so "/sbin/" becomes "/sbin/su";
			// the first existing file returns true.
			String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "data/local/xbin/", "data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
			for (String path : paths)
			{
				if (new File(path + "su").exists())
				{
					Logger.debug("Utils", "isRooted() is true : " + path + "su");
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}

	public static String getAppSignature(Context context)
	{
		String ret = null;
		try
		{
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures.length > 0)
			{
				Signature signature = signatures[0];
				// Only the first signature is hashed; "SHA" is SHA-1, a 20-byte digest that
				// Base64.DEFAULT encodes as 28 characters plus a trailing newline.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				ret = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				// Dropping the last character removes that newline, leaving 28 characters.
				ret = ret.substring(0, ret.length() - 1);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(ret)) Logger.warn("Utils", "getAppSignature : Failed");

		return ret;
	}
	
	/** isUrl 체크 */
	public static boolean isUrl(String url)
	{
		if(TextUtils.isEmpty(url)) return false;
		
		if( url.startsWith("http") )
		{
			return true;
		}
		if( url.startsWith("javascript") )
		{
			return true;
		}
		return 	false;
	}
	
	/**
	 * 진행 할때 헤더에 붙여줄 묶음들     <br/>
	 * appVer : 앱버전     <br/>
	 * osType : osType     <br/>
	 * osVer : osVer     <br/>
	 * deviceModel : deviceModel
	 * deviceId  : deviceId
	 */
	public static String getUserAgent()
	{
		// The string starts with a space; a model "A B" becomes deviceModel/A_B, a null version
		// name prints as appVer/null, and deviceId is empty when PREFERENCE_DEVICE_ID is unset.
		String userAgent = " appVer/" + Utils.getAppVersionName() + " osType/20 osVer/" + Build.VERSION.RELEASE
				+ " deviceModel/" + Build.MODEL.replace(' ', '_')
				+ " deviceId/" + APPlication.getInstance().getPreferences().get(PreferenceKey.PREFERENCE_DEVICE_ID, "");


		return userAgent;
	}
}
