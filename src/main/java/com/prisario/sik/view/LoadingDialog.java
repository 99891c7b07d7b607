/*
 * Builds a loading dialog with an animated spinner and keeps the latest one in a static field.
 * Each call replaces the previous dialog, dismissing it first if it is still showing. The dialog
 * is returned without being shown; showing it is left to the caller.
 */
package com.prisario.sik.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.prisario.sik.R;

/**
 * 程序加载时的进度框（菊花）显示
 */
public class LoadingDialog {

	private static Dialog loadingDialog;

	public static Dialog showLoading(Context context,boolean isCancel, final Runnable r) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = new Dialog(context, R.style.dialog);
		// ColorDrawable(0) makes the window background fully transparent, so only the layout is
		// visible.
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		loadingDialog.setContentView(R.layout.dialog_loading);
		loadingDialog.setCancelable(isCancel);
		// r runs when the user cancels the dialog.
		if (r != null) {
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					r.run();
				}
			});
		}

		ImageView img = (ImageView) loadingDialog
				.findViewById(R.id.imageView_dialog_loading);

		// This cast requires the layout's image drawable to be an AnimationDrawable.
		AnimationDrawable a = (AnimationDrawable) img.getDrawable();
		a.start();

		return loadingDialog;
	}
}
