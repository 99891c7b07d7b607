/*
 * Opens LoginActivity from the given activity with a plain explicit intent and no extras.
 */
package com.prisario.sik.navigation;

import android.app.Activity;
import android.content.Intent;

import com.prisario.sik.activity.LoginActivity;

public class LoginLauncher {

	public static void startLogin(Activity context){
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
}
