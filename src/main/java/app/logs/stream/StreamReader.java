/*
 * Reads a process's standard output line by line on a background thread and hands each line to a
 * listener. start stops any earlier reader and then runs a new task on a fresh thread. Only the
 * latest thread is kept in the field for stop to interrupt. The task reports lines until end of
 * stream, passes any exception to onError, and closes the reader whether or not it failed.
 */
package app.logs.stream;

import app.log.CyraRixLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamReader {

    public interface LineListener {

        void onLine(String line);

        void onError(Throwable error);
    }

    public Thread thread;

    public StreamReader() { }

    public void stop() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    public final Runnable createReaderTask(final Process process,
                                           final LineListener listener) {
        return new Runnable() {

            @Override
            public void run() {
                BufferedReader reader = null;
                try {
                    InputStream inputStream = process.getInputStream();
                    if (inputStream != null) {
                        // Decodes with the platform default charset.
                        reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            listener.onLine(line);
                        }
                    } else {
                        // A missing stream goes to the listener's onError as an IOException with
                        // no message, like any other read failure.
                        throw new IOException();
                    }
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            CyraRixLog.warning(e);
                        }
                    }
                }
            }

        };
    }

    public void start(Process process,
                      LineListener listener) {
        // Interrupts the previous reader thread before its reference is overwritten.
        stop();
        thread = new Thread(createReaderTask(process, listener));
        thread.start();
    }

}
