/*
 * Holds the servers and the main-looper waiting used by every test in the run. The static block
 * starts the shop and Twitter servers once per JVM; tests touch Stands.SHOP in their own static
 * blocks, so the "universpromo.server" property and the twitter4j setup exist before any app code
 * runs. reset drops the WSHelper singleton by reflection, and settle and until idle the main
 * looper repeatedly, with a 10 s limit, until a condition holds.
 */
package com.solrefen.universpromo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrefen.image.ImgThread;
import com.solrefen.stubs.shop.ShopServer;
import com.solrefen.stubs.twitter.TwitterServer;
import com.solrefen.universpromo.web.WebThread;
import com.solrefen.universpromo.webservice.WSHelper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts the stand-in shop and Twitter servers once for the whole run, points the app (system
 * property "universpromo.server") and twitter4j at them, and runs the main looper until the
 * background requests are answered.
 */
public final class Stands {

	public static final ShopServer SHOP = new ShopServer();
	public static final String TWITTER_URL;

	static {
		try {
			// start returns the server's base address; it must be set before any app code reads
			// the property.
			System.setProperty("universpromo.server", SHOP.start());
			TWITTER_URL = TwitterServer.start();
			TwitterServer.configureTwitter4j(TWITTER_URL);
		} catch (Exception e) {
			// A failed start makes the class unusable, so every test that touches Stands fails.
			throw new ExceptionInInitializerError(e);
		}
	}

	private Stands() {
	}

	/** A fresh WSHelper: screens that earlier tests left listening no longer hear this test's answers. */
	public static void reset() throws Exception {
		Field instance = WSHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// With the private static field set to null, the next getInstance call builds a new
		// instance.
		instance.set(null, null);
	}

	/** Runs the main looper until no request or image download is under way and nothing is queued. */
	public static void settle() {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return !working();
			}
		});
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void until(Callable<Boolean> condition) {
		// The 10 s limit is measured on the wall clock, not on the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					// The condition must still hold after a second idle, so that work queued by
					// the tasks run in the first pass also finishes before returning.
					shadowOf(Looper.getMainLooper()).idle();
					if (condition.call()) {
						return;
					}
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("still waiting after 10 s");
				}
				// Gives the background threads time to progress between idles.
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			// Timeout failures pass through unchanged; any other exception, such as one thrown by
			// the condition or by sleep, becomes an AssertionError.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static boolean working() {
		// Every live thread in the JVM is checked; a single live WebThread or ImgThread counts as
		// work under way.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.isAlive() && (t instanceof WebThread || t instanceof ImgThread)) {
				return true;
			}
		}
		return false;
	}
}
