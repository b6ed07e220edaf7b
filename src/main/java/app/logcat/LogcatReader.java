/*
 * Runs a logcat child process and turns its output into LogEvent callbacks. start records the
 * callback, stops any earlier process and launches a new one from the parameters. It then hands
 * the process to a StreamReader, whose lines are parsed by LogLineParser and forwarded. stop ends
 * both the stream reader and the process.
 */
package app.logcat;

import app.logs.parse.LogLineParser;
import app.logs.stream.StreamReader;

import app.logcat.model.LogEvent;
import app.logcat.model.LogcatParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.common.util.Checks;

public final class LogcatReader {

    public interface LogcatCallback {
        void onEntry(LogEvent logEvent);

        void onError(String s);
    }

    public final LogLineParser eventDispatcher;
    public final StreamReader streamReader;

    public LogcatParameters parameters;

    public Process process;
    public LogcatCallback callback;

    public LogcatReader(LogcatParameters parameters, LogLineParser.EntryFactory factory) {
        Checks.checkNotNull(parameters, "parameters can't be null");

        this.parameters = parameters;
        this.streamReader = new StreamReader();
        this.eventDispatcher = new LogLineParser(factory);
    }

    /**
     * Builds the command line from the parameters. With pid 42, no regex, tag "Net" and a priority
     * that prints as D, this gives logcat --pid=42 CyraRix:S *:S Net:D. With null parameters the
     * command is just logcat.
     */
    public static Process startLogcatProcess(LogcatParameters parameters) throws IOException {
        List<String> cmdLine = new ArrayList();
        cmdLine.add("logcat");
        if (parameters != null) {
            if (parameters.getPid() != null) {
                cmdLine.add("--pid=" + parameters.getPid());
            }

            if (parameters.getRegex() != null) {
                cmdLine.add("-e");
                cmdLine.add(parameters.getRegex());
            }

            // The CyraRix tag is always silenced. When a tag is set, every other tag is silenced
            // too, so only that tag shows at the given priority.
            cmdLine.add("CyraRix:S");
            String source = "*";
            if (parameters.getTag() != null) {
                cmdLine.add("*:S");
                source = parameters.getTag();
            }

            cmdLine.add(source + ":" + parameters.getPriority());
        }

        return (new ProcessBuilder()).command(cmdLine).start();
    }

    public void start(LogcatCallback callback) throws IOException {
        this.callback = callback;
        // Any earlier process is ended before a new one is launched.
        this.stop();
        this.process = startLogcatProcess(this.parameters);
        this.streamReader.start(this.process, new StreamReader.LineListener() {
            @Override
            public void onLine(String line) {
                callback.onEntry(getEventDispatcher(LogcatReader.this).parseLine(line));
            }

            @Override
            public void onError(Throwable error) {
                callback.onError("Could not take logs data  " + error.getMessage());
            }
        });
    }

    public static LogLineParser getEventDispatcher(LogcatReader reader) {
        return reader.eventDispatcher;
    }

    public boolean isStarted() {
        // Started means a callback has been set. stop does not clear the callback, so a stopped
        // reader still reports started and can be restarted.
        return this.callback != null;
    }

    public void restart() throws IOException {
        Checks.checkState(this.isStarted(), "Process has not started yet");
        this.stop();
        this.start(this.callback);
    }

    public void stop() {
        this.streamReader.stop();
        if (this.process != null) {
            this.process.destroy();
            this.process = null;
        }

    }
}
