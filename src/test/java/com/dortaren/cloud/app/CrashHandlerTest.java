/*
 * Checks that CrashHandler reports an uncaught worker-thread exception to the back end as
 * crash_exception_info and then passes the same throwable on to the default handler that was set
 * before it.
 */
package com.dortaren.cloud.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortaren.cloud.AppDriver;

import java.util.Map;

import org.junit.Test;

import standin.BackEnd;

public class CrashHandlerTest extends AppDriver {

	@Test
	public void crashIsReportedThenEndsAsUsual() throws Exception {
		startMain();
		Throwable[] ended = new Throwable[1];
		// the device's own handler (ending the process) stands after the app's
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> ended[0] = e);
		CrashHandler.getInstance().init(app());
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		worker.start();
		// Joining means the handler has finished before the logs are read.
		worker.join();
		Map<String, String> report = BackEnd.logs().stream().filter(l -> "crash_exception_info".equals(l.get("action"))).findFirst().get();
		assertTrue(report.get("errorInfo"), report.get("errorInfo").startsWith("java.lang.IllegalStateException: boom"));
		assertEquals("boom", ended[0].getMessage());
	}
}
