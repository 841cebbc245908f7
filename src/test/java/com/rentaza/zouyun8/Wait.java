package com.rentaza.zouyun8;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the app's background requests reach the stand-in server and their answers reach the UI.
 */
public final class Wait {

	private Wait() {
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the app sends the stand-in server nothing more for a while. */
	public static void settled() throws Exception {
		int[] seen = {-1};
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			int sent = ShopServer.get().requests().size();
			boolean quiet = sent == seen[0];
			seen[0] = sent;
			return quiet;
		});
	}
}
