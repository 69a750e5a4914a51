/*
 * Simulates a hardware back-key press, a key down followed by a key up, from a background thread.
 */
package com.seltarel.ecard.utils.uiutils;

import android.app.Instrumentation;
import android.util.Log;
import android.view.KeyEvent;

final class BackKeyThread extends Thread {
	@Override
	public void run() {
		// sendKeyDownUpSync cannot be called from the main thread, so this work runs in its own
		// thread. Any failure is logged, not rethrown.
		try {
			final Instrumentation inst = new Instrumentation();
			inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
		} catch (final Exception e) {
			Log.e("Exception when onBack", e.toString());
		}
	}
}
