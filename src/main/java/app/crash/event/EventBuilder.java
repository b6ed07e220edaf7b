/*
 * Turns a throwable into an Event. build reads the app and device details from InfoProvider at
 * each call and stamps a fresh id and UTC time. It leaves the cause chain to exceptionValues.
 * reportCaught and reportUncaught only choose the handled flag.
 */
package app.crash.event;

import app.crash.InfoProvider;
import app.crash.ReportInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Builds crash reports with the app's details: level "error" for caught throwables, "fatal" for
 * uncaught ones.
 */
public final class EventBuilder {

    public final InfoProvider infoProvider;

    public EventBuilder(InfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    public Event reportCaught(Throwable throwable) {
        return build(throwable, true);
    }

    public Event reportUncaught(Throwable throwable) {
        return build(throwable, false);
    }

    public final Event build(Throwable throwable, boolean handled) {
        ReportInfo info = infoProvider.getInfo();
        Map<String, String> tags = new HashMap<>();
        tags.put("platform", info.platform);
        // String.valueOf turns a null deviceInfo into the text "null" instead of failing.
        tags.put("session_state", String.valueOf(info.deviceInfo));

        // A new formatter is made per call, since SimpleDateFormat is not thread-safe. The pattern
        // has no zone suffix, so the text is UTC only because of the next line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        return new Event(UUID.randomUUID().toString().replace("-", ""),
                format.format(new Date()),
                handled ? "error" : "fatal",
                info.packageName + "@" + info.versionName + "+" + info.versionCode,
                tags,
                Collections.singletonMap("values", exceptionValues(throwable, handled)));
    }

    /**
     * The innermost cause comes first, as the store expects; a cycle in the causes ends the chain.
     */
    public final List<Event.ExceptionValue> exceptionValues(Throwable throwable, boolean handled) {
        List<Event.ExceptionValue> values = new ArrayList<>();
        // Compares by identity rather than equals. A cause that leads back to an earlier throwable
        // stops the loop, because add then returns false.
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        for (Throwable t = throwable; t != null && seen.add(t); t = t.getCause()) {
            List<Map<String, Object>> frames = new ArrayList<>();
            for (StackTraceElement element : t.getStackTrace()) {
                Map<String, Object> frame = new LinkedHashMap<>();
                frame.put("module", element.getClassName());
                frame.put("function", element.getMethodName());
                frame.put("filename", element.getFileName());
                frame.put("lineno", element.getLineNumber());
                // Inserting at 0 reverses getStackTrace, which lists the throw site first.
                frames.add(0, frame);
            }
            Map<String, Object> mechanism = new HashMap<>();
            mechanism.put("type", handled ? "generic" : "UncaughtExceptionHandler");
            mechanism.put("handled", handled);
            // Inserting at 0 also reverses the chain: for A caused by B, the list is [B, A].
            values.add(0, new Event.ExceptionValue(t.getClass().getName(), t.getMessage(), mechanism,
                    Collections.singletonMap("frames", frames)));
        }
        return values;
    }
}
