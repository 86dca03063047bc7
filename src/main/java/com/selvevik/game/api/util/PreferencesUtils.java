package com.selvevik.game.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Class PreferencesUtils.
 */
public class PreferencesUtils {

	/** The Constant LH_INT_EMPTY_VALUE. */
	public static final int LH_INT_EMPTY_VALUE = -1;

	/** The Constant LH_TSI_FILE_NAME. */
	private static final String LH_TSI_FILE_NAME = "lh_tsi_file_name";

	/** Key of the flag that skips update prompts. */
	private static String LH_SKIP_UPDATE = "skip_update";

	/** Skip-update value: skip the prompts. */
	public static String LH_UPDATE_SKIP_FLAG_YES = "yes";

	/** Skip-update value: keep prompting. */
	public static String LH_UPDATE_SKIP_FLAG_NO = "no";

	/** Key of the bulletin flag. */
	public static String LH_BULLETIN_FLAG = "bulletin_flag";

	/** Key of the protocol flag. */
	public static String LH_PROTOCOL_FLAG = "protocol_flag";

	/** Key of the upgrade flag. */
	public static String LH_UPGRADE_FLAG = "upgrade_flag";

	/** Key of the agreement version the player accepted. */
	public static String SH_PERMISS_OLDVERSION = "permiss_oldversion";

	/** Key of the current agreement version. */
	public static String SH_PERMISS_NEWVERSION = "permiss_newversion";

	/** Key of the agreement page URL. */
	public static String SH_PERMISS_URL = "permiss_url";

	/** Key of the teen play-time mode. */
	public static String SH_TEENREQUEST_WAY = "teenrequest_way";

	/** Key of the teen heartbeat interval in minutes. */
	public static String SH_TEENREQUEST_MIN = "teenrequest_min";

	/** Key of the bulletin page URL. */
	public static String LH_BULLETIN_URL = "bunlletin_url";

	/**
	 * Instantiates a new preferences utils.
	 */
	private PreferencesUtils() {
	}

	/**
	 * All keys are prefixed with the package name, so apps sharing this file name keep separate
	 * values. Defaults to "no" when the flag was never stored.
	 */
	public static String fetchUpdateFlag(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences(
				LH_TSI_FILE_NAME, Context.MODE_PRIVATE);


		// For example package a.b gives the key "a.bskip_update".
		return sp.getString(activity.getPackageName() + LH_SKIP_UPDATE, LH_UPDATE_SKIP_FLAG_NO);

	}

	public static void storeUpdateFlag(Context activity, String value) {
		SharedPreferences sp = activity.getSharedPreferences(
				LH_TSI_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(activity.getPackageName() + LH_SKIP_UPDATE, value);

		// commit writes synchronously, so the value is on disk before the method returns.
		editor.commit();
	}

	/**
	 * 获取int类型标识
	 *
	 * @param flag
	 *            the flag
	 * @return the int flag
	 */
	public static int fetchIntFlag(Context context, String flag) {
		SharedPreferences sp = context.getSharedPreferences(
				LH_TSI_FILE_NAME, Context.MODE_PRIVATE);

		// Returns -1 when the flag is absent, so -1 cannot be told apart from a stored -1.
		return sp.getInt(context.getPackageName() + flag, LH_INT_EMPTY_VALUE);
	}

	/**
	 * Store int flag.
	 *
	 * @param activity
	 *            the activity
	 * @param flag
	 *            the flag
	 * @param value
	 *            the value
	 */
	public static void storeIntFlag(Context activity, String flag, int value) {
		SharedPreferences sp = activity.getSharedPreferences(
				LH_TSI_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt(activity.getPackageName() + flag, value);

		editor.commit();
	}

	/**
	 * 获取字符串类型标识
	 *
	 * @param context
	 *            the context
	 * @param flag
	 *            the flag
	 * @return the string flag
	 */
	public static String fetchStringFlag(Context context, String flag) {
		SharedPreferences sp = context.getSharedPreferences(
				LH_TSI_FILE_NAME, Context.MODE_PRIVATE);

		// Returns null when the flag is absent.
		return sp.getString(context.getPackageName() + flag, null);
	}

	/**
	 * Store string flag.
	 *
	 * @param activity
	 *            the activity
	 * @param flag
	 *            the flag
	 * @param value
	 *            the value
	 */
	public static void storeStringFlag(Context activity, String flag,
			String value) {
		SharedPreferences sp = activity.getSharedPreferences(
				LH_TSI_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(activity.getPackageName() + flag, value);

		editor.commit();
	}
}
