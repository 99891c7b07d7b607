/*
 * Sets up the app process and offers two thread hops. runInBackground hands a task to a shared
 * cached thread pool, and runOnMainThread posts one to the main looper, so work can go off the
 * main thread and its result can come back to it.
 */
package com.prisario.sik;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.prisario.sik.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: holds the app context for the helpers and runs presenter work off and back on
 * the main thread.
 */
public class SdkInitializer extends Application {
    public static Context context;

    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries start; anything that reads the static context earlier sees
        // null.
        context = getApplicationContext();
        Logger.initialize(this);
        Fresco.initialize(this);
    }

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
