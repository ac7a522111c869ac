/*
 * Installs one shared instance as the process-wide default handler for uncaught exceptions and
 * passes each uncaught throwable's stack trace to a callback as text. init must run first: it
 * stores the callback, keeps the handler that was installed before, and registers this instance.
 */
package com.bravoza.library.handler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 异常崩溃捕捉
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static interface UncaughtException {
		public void uncaughtException();
	    public void handleException(String ex);
	}
	
	private static CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private UncaughtException callback;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	private boolean handleException(Throwable ex) {
		if (ex == null)
			return false;
		final Writer info = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(info);
		ex.printStackTrace(printWriter);
		// After the full trace is printed, the loop walks getCause until null and prints each
		// cause's trace again on its own.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		if (callback != null)
			callback.handleException(info.toString());
		return true;
	}

	public void init(UncaughtException callback) {
		this.callback = callback;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so the saved default handler is
		// used only in that case. Any real exception goes to the callback's handleException and
		// then to its uncaughtException.
		if (!handleException(ex) && mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
		else if(callback!=null)
			callback.uncaughtException();
	}
}
