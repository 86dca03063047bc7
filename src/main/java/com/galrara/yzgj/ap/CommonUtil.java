package com.galrara.yzgj.ap;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil
{
  private static String sDeviceID;
  private static boolean DebugMode = false;
  private static String ry_sdk_name = "Android";
  private static String ry_sdk_version = "1.0.0";

  private static boolean checkPermissions(Context paramContext, String paramString)
  {
    boolean bool = false;
    if (paramContext == null)
      return false;
    PackageManager localPackageManager = paramContext.getPackageManager();
    if (localPackageManager == null)
      return false;
    try
    {
      // Any result but PERMISSION_GRANTED, or a thrown exception, counts as not granted.
      int i = localPackageManager.checkPermission(paramString, paramContext.getPackageName());
      if (i == PackageManager.PERMISSION_GRANTED)
        bool = true;
    }
    catch (Exception localException)
    {
    }
    return bool;
  }

  /**
   * Builds the device description sent with a campaign id; a failed put leaves the fields added so
   * far and still returns valid JSON text.
   */
  public static String createContext(Context paramContext, String paramString)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("_deviceid", getDeviceID(paramContext));
      localJSONObject.put("_campaignid", paramString);
      // The "_imei" field carries the same cached device id as "_deviceid", so it may hold the
      // Android id when no telephony id was available.
      localJSONObject.put("_imei", getDeviceID(paramContext));
      localJSONObject.put("_androidid", getAndroidId(paramContext));
      localJSONObject.put("_ip", getIpAddressString());
      localJSONObject.put("_tz", getTimeZone());
      localJSONObject.put("_manufacturer", Build.MANUFACTURER);
      localJSONObject.put("_ryos", ry_sdk_name);
      localJSONObject.put("_ryosversion", Build.VERSION.RELEASE);
      localJSONObject.put("_rydevicetype", Build.MODEL);
      localJSONObject.put("_network", getConnectType(paramContext));
      localJSONObject.put("_resolution", getPhoneResolution(paramContext));
      localJSONObject.put("_op", getOperatorName(paramContext));
      localJSONObject.put("_app_version", getVersion(paramContext));
      localJSONObject.put("_lib_version", ry_sdk_version);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return localJSONObject.toString();
  }

  private static String getAndroidId(Context paramContext)
  {
    String str = "unknown";
    try
    {
      str = Settings.Secure.getString(paramContext.getContentResolver(), "android_id");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Both a null and an empty Android id are normalised to "unknown" so callers see a single
    // sentinel.
    if ((str == null) || (str.length() == 0))
      str = "unknown";
    return str;
  }

  private static String getConnectType(Context paramContext)
  {
    String str = "unknown";
    try
    {
      // Without INTERNET permission the method returns "unknown" and only logs in debug mode.
      if (checkPermissions(paramContext, "android.permission.INTERNET"))
      {
        ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first so a device on both reports "WIFI".
        NetworkInfo localNetworkInfo1 = localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo localNetworkInfo2 = localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((localNetworkInfo1 != null) && (localNetworkInfo1.isAvailable()) && (localNetworkInfo1.isConnected()))
          return "WIFI";
        if ((localNetworkInfo2 != null) && (localNetworkInfo2.isAvailable()) && (localNetworkInfo2.isConnected()))
          return getNetworkType(paramContext);
        return str;
      }
      if (DebugMode)
        Log.w(" lost  permission", "lost----> android.permission.INTERNET");
    }
    catch (Exception localException)
    {
    }
    return str;
  }

  // Prefers the telephony device id and falls back to the Android id; the result is cached.
  private static String getDeviceID(Context paramContext)
  {
    // "unknown" is never treated as a cached hit, so a failed lookup is retried on every call
    // rather than stuck for the process lifetime.
    if ((sDeviceID != null) && (!"unknown".equals(sDeviceID)))
      return sDeviceID;
    try
    {
      // Any exception here, including a missing READ_PHONE_STATE permission or a null service,
      // falls back to the Android id instead of propagating.
      sDeviceID = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      if ((sDeviceID == null) || (sDeviceID.length() == 0))
      {
        sDeviceID = getAndroidId(paramContext);
        return sDeviceID;
      }
    }
    catch (Exception localException)
    {
      sDeviceID = getAndroidId(paramContext);
      return sDeviceID;
    }
    return sDeviceID;
  }

  // Returns the first non-loopback IPv4 address found on any interface.
  private static String getIpAddressString()
  {
    try
    {
      Enumeration<NetworkInterface> localEnumeration1 = NetworkInterface.getNetworkInterfaces();
      while (localEnumeration1.hasMoreElements())
      {
        Enumeration<InetAddress> localEnumeration2 = localEnumeration1.nextElement().getInetAddresses();
        while (localEnumeration2.hasMoreElements())
        {
          InetAddress localInetAddress = localEnumeration2.nextElement();
          // IPv6 and loopback addresses are skipped so a LAN or carrier IPv4 address is preferred.
          if ((!(localInetAddress instanceof Inet4Address)) || (localInetAddress.isLoopbackAddress()))
            continue;
          return localInetAddress.getHostAddress();
        }
      }
    }
    catch (SocketException localSocketException)
    {
      localSocketException.printStackTrace();
    }
    // An empty string, not "unknown", means no usable IPv4 address or a socket error.
    return "";
  }

  /**
   * Maps TelephonyManager network type codes to coarse labels; codes not listed, including newer
   * ones, stay "unknown".
   */
  private static String getNetworkType(Context paramContext)
  {
    int i = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
    String str = "unknown";
    if (i == TelephonyManager.NETWORK_TYPE_CDMA)
      str = "2G";
    else if (i == TelephonyManager.NETWORK_TYPE_EDGE)
      str = "2G";
    else if (i == TelephonyManager.NETWORK_TYPE_EVDO_0)
      str = "3G";
    else if (i == TelephonyManager.NETWORK_TYPE_EVDO_A)
      str = "3G";
    else if (i == TelephonyManager.NETWORK_TYPE_GPRS)
      str = "2G";
    else if (i == TelephonyManager.NETWORK_TYPE_HSDPA)
      str = "3G";
    else if (i == TelephonyManager.NETWORK_TYPE_HSPA)
      str = "HSPA";
    else if (i == TelephonyManager.NETWORK_TYPE_HSUPA)
      str = "HSUPA";
    else if (i == TelephonyManager.NETWORK_TYPE_UMTS)
      str = "3G";
    else if (i == TelephonyManager.NETWORK_TYPE_LTE)
      str = "4G";
    else if (i == TelephonyManager.NETWORK_TYPE_UNKNOWN)
      str = "UNKOWN";
    return str;
  }

  public static String getOperatorName(Context paramContext)
  {
    String str = "unknown";
    if (!checkPermissions(paramContext, "android.permission.READ_PHONE_STATE"))
    {
      if (DebugMode)
        Log.w("lost permissioin", "lost----->android.permission.READ_PHONE_STATE");
      return str;
    }
    // Unlike the other lookups this call is outside a try block, so a SecurityException or null
    // service propagates to the caller.
    str = ((TelephonyManager)paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
    if (str != null)
    {
      if (str.equals(""))
        str = "unknown";
      if (DebugMode)
        printLog("commonUtil", "op:" + str);
      return str;
    }
    if (DebugMode)
      Log.w("commonUtil", "deviceId is null");
    return "unknown";
  }

  public static String getPackageName(Context paramContext)
  {
    if (paramContext == null)
      return "unknown";
    return paramContext.getPackageName();
  }

  private static String getPhoneResolution(Context paramContext)
  {
    String str = "unknown";
    try
    {
      WindowManager localWindowManager = (WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
      // Formatted as width*height in pixels, e.g. "1080*1920"; the order follows the current
      // display rotation.
      str = new StringBuilder(String.valueOf(localDisplayMetrics.widthPixels)).append("*").append(localDisplayMetrics.heightPixels).toString();
      return str;
    }
    catch (Exception localException)
    {
    }
    return str;
  }

  // Raw UTC offset in whole hours, with a leading "+" when positive.
  private static String getTimeZone()
  {
    // getRawOffset is in milliseconds and integer division truncates toward zero, so +5:30 gives
    // "+5" and -3:30 gives "-3"; daylight saving is ignored.
    int i = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
    if (i > 0)
      return "+" + i;
    return new StringBuilder(String.valueOf(i)).toString();
  }

  private static String getVersion(Context paramContext)
  {
    String str = "unknown";
    try
    {
      PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
      str = localPackageInfo.versionName;
      // An empty versionName is reported as "unknown" like a missing one.
      if ((str == null) || (str.length() <= 0))
        str = "unknown";
      return str;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  /**
   * Logging is silent unless DebugMode is set; it is false and never changed in this class.
   */
  public static void printLog(String paramString1, String paramString2)
  {
    if (DebugMode)
      Log.d(paramString1, paramString2);
  }
}
