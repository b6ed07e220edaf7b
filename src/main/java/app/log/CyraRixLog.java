/*
 * Logging goes through a static facade that forwards each call, with a fixed tag, to a pluggable
 * Logger. The facade's calls all check the shared static logger field, which setLogger replaces.
 * LogcatLogger is one Logger implementation, whose static enabled flag gates logError and logInfo.
 * Its message methods pass their arguments through format.
 */
package app.log;

import java.util.Locale;

/**
 * Static facade that forwards every call to the installed Logger under the "CyraRix" tag. Each
 * call does nothing while no logger is set.
 */
public final class CyraRixLog {
    /**
     * Public and static, so it can be assigned directly as well as through setLogger; while it is
     * null, every facade call returns without doing anything.
     */
    public static Logger logger;

    public static void info(String message, Object... args) {
        if (logger != null) {
            logger.logInfo("CyraRix", message, args);
        }
    }

    public static void error(Throwable error) {
        if (logger != null) {
            logger.logError("CyraRix", error);
        }
    }

    public static void debug(String message, Object... args) {
        if (logger != null) {
            logger.logDebug("CyraRix", message, args);
        }
    }

    public static void warning(Throwable error) {
        if (logger != null) {
            logger.logWarning("CyraRix", error);
        }
    }

    public static void verbose(String message, Object... args) {
        if (logger != null) {
            logger.logVerbose("CyraRix", message, args);
        }
    }

    /**
     * Passing null silences all later facade calls.
     */
    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    /**
     * The tag comes first in every method; the error methods take only a Throwable, while the
     * others take a format string plus its arguments.
     */
    public interface Logger {
        void logError(String tag, Throwable error);
        void logWarning(String tag, Throwable error);
        void logInfo(String tag, String message, Object... args);
        void logDebug(String tag, String message, Object... args);
        void logVerbose(String tag, String message, Object... args);
    }

    public static class LogcatLogger implements Logger {
        /**
         * Static, so one flag is shared by every LogcatLogger instance; only logError and logInfo
         * check it.
         */
        public static boolean enabled;
        @Override
        public void logError(String tag, Throwable error) {
            if (!enabled) return;
        }

        @Override
        public void logWarning(String tag, Throwable error) {
        }

        @Override
        public void logInfo(String tag, String message, Object... args) {
            if (!enabled) return;
            format(message, args);
        }

        @Override
        public void logDebug(String tag, String message, Object... args) {
            format(message, args);
        }

        @Override
        public void logVerbose(String tag, String message, Object... args) {
            format(message, args);
        }

        /**
         * With no arguments the message is returned as is, so a lone '%' in it is never parsed as
         * a format specifier.
         */
        public final String format(String message, Object... args) {
            // Locale.US fixes number formatting whatever the device locale, so format("%.1f",
            // 1.5f) always gives "1.5" and never "1,5".
            return args.length > 0 ? String.format(Locale.US, message, args) : message;
        }
    }
}
