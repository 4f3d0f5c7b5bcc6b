package com.zalveto.scaleapo.utilit;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

	/***
	 * Shows a dialog with a title, a message and an OK button that closes it
	 */
	public static void showMessage(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
