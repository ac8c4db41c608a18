package com.SylaNia;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lookupserver.LookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the lookup server replacement for each test, with the JVM's proxy settings pointing the
 * app's HTTPS requests at it, and launches MainActivity from the manifest's launch intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The query of every request the server got, in order. */
	protected final List<String> queries = new CopyOnWriteArrayList<String>();
	/** What answers the app's requests; a test may put another handler in its place. */
	protected HttpHandler answer;
	protected PausedExecutorService background = new PausedExecutorService();
	protected MainActivity activity;
	private Closeable server;

	@Before
	public void startServer() throws Exception {
		answer = new LookupServer(LookupServer.DATA);
		server = LookupServer.start(exchange -> {
			queries.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
			answer.handle(exchange);
		});
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	/** Launches the app and waits for the server's date that onCreate's thread fetches. */
	protected MainActivity launch() throws InterruptedException {
		MainActivity.context = null; // as in a new process
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 500 && ReflectionHelpers.getField(activity, "stringFromServer") == null; i++)
			Thread.sleep(10);
		assertNotNull("the server's date", ReflectionHelpers.getField(activity, "stringFromServer"));
		return activity;
	}

	/** Types the number and presses Reverse, then runs the lookup task to its end. */
	protected void search(String number) {
		((EditText) activity.findViewById(R.id.numbersPhone)).setText(number);
		activity.findViewById(R.id.buttonReverseNumber).performClick();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
