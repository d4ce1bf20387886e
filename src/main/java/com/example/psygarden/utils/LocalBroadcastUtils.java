/*
 * Wraps one LocalBroadcastManager for in-process broadcasts as a lazily created singleton. Callers
 * register and unregister receivers through it and send bare-action intents.
 */
package com.example.psygarden.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播
 */
public class LocalBroadcastUtils {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static LocalBroadcastUtils instance;
	private final LocalBroadcastManager manager;

	private LocalBroadcastUtils(Context context) {
		// The application context is kept, so the singleton holds no Activity; only the first
		// caller's context is ever used.
		manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
	}

	/**
	 * synchronized stops two threads from each creating an instance on the first call.
	 */
	public static synchronized LocalBroadcastUtils getInstance(Context context) {
		if (instance == null) {
			instance = new LocalBroadcastUtils(context);
		}
		return instance;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		manager.registerReceiver(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}

	/** 发送只带 action 的广播 */
	public void senBroadcast(String action) {
		// The intent has no extras, so receivers can only react to the action itself.
		manager.sendBroadcast(new Intent(action));
	}
}
