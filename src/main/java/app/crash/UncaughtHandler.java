/*
 * Default uncaught-exception handler that reports the throwables its filter accepts and then
 * chains to whatever handler was installed before it.
 */
package app.crash;

import app.log.CyraRixLog;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final ErrorReporter reporter;
    public final ExceptionFilter filter;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public static void install(ErrorReporter reporter, ExceptionFilter filter) {
        // The constructor runs before the setter, so the new handler captures the previous default
        // handler rather than itself.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(reporter, filter));
    }

    public UncaughtHandler(ErrorReporter reporter, ExceptionFilter filter) {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.reporter = reporter;
        this.filter = filter;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Reporting comes before logging and delegation. If the reporter blocks, as
        // SentryErrorReporter.send does, the previous handler runs only after the report finishes.
        if (filter.accepts(throwable)) {
            reporter.reportUncaught(throwable);

            CyraRixLog.info("Handle uncaught exception thread=%s", thread);
            CyraRixLog.error(throwable);
        }

        // Always pass the exception on to the previously installed handler
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
