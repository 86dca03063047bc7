/*
 * Shows an update prompt with three choices: download, close or stop prompting. Download hands off
 * to the update handler registered with GameApi when one exists, and otherwise opens the given url
 * in a viewing app. The last choice records the skip flag through PreferencesUtils.
 */
package com.selvevik.game.api.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selvevik.game.api.GameApi;

/**
 * 更新提示dialog
 * 
 */
public class DialogUtil {

	private DialogUtil() {
	}

	public static void showNormalUpdateDialog(final Context context,
			final String url) {
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle("更新提示")
				.setMessage("发现新版本，有更好的体验，需要更新下载吗？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (GameApi.getUpdateAppHandler() != null) {
							GameApi.getUpdateAppHandler().optionalUpdate(
									context, null);
						} else {
							Uri uri = Uri.parse(url);

							Intent intent = new Intent(Intent.ACTION_VIEW, uri);

							context.startActivity(intent);
						}
					}
				}).setNeutralButton("关闭", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setNegativeButton("不再提示", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stored under the package-name-prefixed skip key, which fetchUpdateFlag
						// reads back as yes.
						PreferencesUtils.storeUpdateFlag(context,
								PreferencesUtils.LH_UPDATE_SKIP_FLAG_YES);
						dialog.dismiss();
					}
				}).create();
		// Not cancelable, so back presses and outside taps don't close it; only the buttons do.
		dialog.setCancelable(false);
		dialog.show();
	}
}
