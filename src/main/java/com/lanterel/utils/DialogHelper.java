/*
 * Keeps at most one progress dialog in a static field: loadingDialog dismisses and drops any
 * earlier dialog before showing the new one, and removeLoadingDialog does nothing when no dialog
 * exists.
 */
package com.lanterel.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;

public class DialogHelper {
	private static ProgressDialog dialog;

	public static void loadingDialog(Context context, String msg, boolean cancelable, OnCancelListener listener) {
		removeLoadingDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(listener);
		dialog.show();
	}

	public static void removeLoadingDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
