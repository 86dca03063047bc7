/*
 * Gathers device, network, display and app details and packs them with a campaign id into one JSON
 * string through createContext, which reads every private getter. Most getters catch their own
 * failures and fall back to "unknown" (or an empty string for the IP), so one missing value does
 * not stop the others. The device id is cached in a static field after a successful lookup, and
 * DebugMode gates the Log calls.
 */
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
  /**
   * Cached device id; null or "unknown" makes getDeviceID look it up again.
   */
  private static String sDeviceID;
  /**
   * With this false, no Log call here runs; only the stack traces printed on failure still appear.
   */
  private static boolean DebugMode = false;
  private static String ry_sdk_name = "Android";
  private static String ry_sdk_version = "1.0.0";

  /**
   * Checks against this app's own package; a null context or package manager yields false.
   */
  private static boolean checkPermissions(Context context, String permission)
  {
    boolean bool = false;
    if (context == null)
      return false;
    PackageManager packageManager = context.getPackageManager();
    if (packageManager == null)
      return false;
    try
    {
      // Any result but PERMISSION_GRANTED, or a thrown exception, counts as not granted.
      int i = packageManager.checkPermission(permission, context.getPackageName());
      if (i == PackageManager.PERMISSION_GRANTED)
        bool = true;
    }
    catch (Exception e)
    {
    }
    return bool;
  }

  /**
   * Builds the payload; a JSONException stops the remaining puts, but the partial object is still
   * returned as a string. The device id fills both _deviceid and _imei, so the two keys carry the
   * same value.
   */
  public static String createContext(Context context, String campaignId)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("_deviceid", getDeviceID(context));
      json.put("_campaignid", campaignId);
      json.put("_imei", getDeviceID(context));
      json.put("_androidid", getAndroidId(context));
      json.put("_ip", getIpAddressString());
      json.put("_tz", getTimeZone());
      json.put("_manufacturer", Build.MANUFACTURER);
      json.put("_ryos", ry_sdk_name);
      json.put("_ryosversion", Build.VERSION.RELEASE);
      json.put("_rydevicetype", Build.MODEL);
      json.put("_network", getConnectType(context));
      json.put("_resolution", getPhoneResolution(context));
      json.put("_op", getOperatorName(context));
      json.put("_app_version", getVersion(context));
      json.put("_lib_version", ry_sdk_version);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return json.toString();
  }

  private static String getAndroidId(Context context)
  {
    String str = "unknown";
    try
    {
      str = Settings.Secure.getString(context.getContentResolver(), "android_id");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Settings may return null or empty, which is normalized to "unknown" just as a thrown
    // exception is.
    if ((str == null) || (str.length() == 0))
      str = "unknown";
    return str;
  }

  private static String getConnectType(Context context)
  {
    String str = "unknown";
    try
    {
      // Without the INTERNET permission the result stays "unknown".
      if (checkPermissions(context, "android.permission.INTERNET"))
      {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first so a device on both reports "WIFI".
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((wifiInfo != null) && (wifiInfo.isAvailable()) && (wifiInfo.isConnected()))
          return "WIFI";
        // Mobile data is reported by radio generation via getNetworkType; a connected network of
        // neither kind gives "unknown".
        if ((mobileInfo != null) && (mobileInfo.isAvailable()) && (mobileInfo.isConnected()))
          return getNetworkType(context);
        return str;
      }
      if (DebugMode)
        Log.w(" lost  permission", "lost----> android.permission.INTERNET");
    }
    catch (Exception e)
    {
    }
    return str;
  }

  // Prefers the telephony device id and falls back to the Android id; the result is cached.
  private static String getDeviceID(Context context)
  {
    // Only a real value is reused; an "unknown" left by an earlier fallback is retried on each
    // call.
    if ((sDeviceID != null) && (!"unknown".equals(sDeviceID)))
      return sDeviceID;
    try
    {
      // A null or empty telephony id, or any exception such as a missing service, falls back to
      // the Android id.
      sDeviceID = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
      if ((sDeviceID == null) || (sDeviceID.length() == 0))
      {
        sDeviceID = getAndroidId(context);
        return sDeviceID;
      }
    }
    catch (Exception e)
    {
      sDeviceID = getAndroidId(context);
      return sDeviceID;
    }
    return sDeviceID;
  }

  // Returns the first non-loopback IPv4 address found on any interface.
  private static String getIpAddressString()
  {
    try
    {
      Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
      while (interfaces.hasMoreElements())
      {
        Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
        while (addresses.hasMoreElements())
        {
          InetAddress address = addresses.nextElement();
          // IPv6 and loopback addresses are skipped; with no match or a SocketException the result
          // is an empty string.
          if ((!(address instanceof Inet4Address)) || (address.isLoopbackAddress()))
            continue;
          return address.getHostAddress();
        }
      }
    }
    catch (SocketException e)
    {
      e.printStackTrace();
    }
    return "";
  }

  private static String getNetworkType(Context context)
  {
    int i = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
    String str = "unknown";
    // Maps the radio type to a generation label, e.g. LTE gives "4G"; HSPA and HSUPA keep their
    // own names and any type not listed stays "unknown".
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

  public static String getOperatorName(Context context)
  {
    String str = "unknown";
    // Without READ_PHONE_STATE the result is "unknown"; an empty operator name is also mapped to
    // "unknown".
    if (!checkPermissions(context, "android.permission.READ_PHONE_STATE"))
    {
      if (DebugMode)
        Log.w("lost permissioin", "lost----->android.permission.READ_PHONE_STATE");
      return str;
    }
    str = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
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

  public static String getPackageName(Context context)
  {
    if (context == null)
      return "unknown";
    return context.getPackageName();
  }

  private static String getPhoneResolution(Context context)
  {
    String str = "unknown";
    try
    {
      WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics metrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(metrics);
      // Formatted as width*height, e.g. 1080*1920.
      str = metrics.widthPixels + "*" + metrics.heightPixels;
      return str;
    }
    catch (Exception e)
    {
    }
    return str;
  }

  // Raw UTC offset in whole hours, with a leading "+" when positive.
  private static String getTimeZone()
  {
    // Integer division truncates toward zero, so +5:30 (19800000 ms) gives 5 and -3:30 gives -3; a
    // zero offset yields "0" with no sign. Daylight saving is not counted because only the raw
    // offset is read.
    int i = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
    if (i > 0)
      return "+" + i;
    return String.valueOf(i);
  }

  private static String getVersion(Context context)
  {
    String str = "unknown";
    try
    {
      // Flag 0 requests no extra package data; a missing or empty versionName becomes "unknown".
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      str = packageInfo.versionName;
      if ((str == null) || (str.length() <= 0))
        str = "unknown";
      return str;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return str;
  }

  /**
   * Writes at debug level only when DebugMode is set.
   */
  public static void printLog(String tag, String msg)
  {
    if (DebugMode)
      Log.d(tag, msg);
  }
}
