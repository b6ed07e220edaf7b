/*
 * Turns one line of Android log text into a LogEvent made by the supplied factory. parseLine runs
 * a series of whole-line regular expressions, each pulling out one field: month-day, time, the id
 * pair, the tag, and the priority letter. It then splits the line at the priority-and-tag marker
 * to get the message. A pattern that fails to match gives an empty string rather than an error,
 * and fallbacks cover the brief "L/tag: msg" layout. When the built event has no tag, it is
 * replaced by entry.withRawLine(line).
 */
package app.logs.parse;

import app.logcat.model.LogEvent;
import app.logcat.model.LogEventType;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogLineParser {

    public interface EntryFactory {

        LogEvent createEntry(long time,
                             LogEventType type,
                             Integer threadId,
                             String tag,
                             String message);
    }

    /**
     * The patterns must match the whole line; the field is taken from a fixed group, e.g. "03-14
     * 10:22:33.456 ..." gives "03-14" from group 1 here.
     */
    public static Pattern datePattern = Pattern.compile("(\\d{2}-\\d{2})([\\s\\S]+)");
    public static Pattern timePattern = Pattern.compile("([\\s\\S]+)(\\s+\\d{2}:\\d{2}:\\d{2}.\\d{3})([\\s\\S]+)");
    public static Pattern pidTidPattern = Pattern.compile("([\\s\\S]+)(\\s+\\d+[\\s-]+\\d+)([\\s\\S]+)");
    public static Pattern tagPattern = Pattern.compile("([\\s\\S]+)(\\s+\\d+[\\s-]+\\d+)(/\\S+]?)([\\s\\S]+)");
    public static Pattern levelPattern = Pattern.compile("([\\s\\S]+)(\\s+\\d+[\\s-]+\\d+)(\\s+\\S[/\\s])([\\s\\S]+)");
    public static Pattern fullTagPattern = Pattern.compile("([\\s\\S]+)(\\s+\\d+[\\s-]+\\d+)(/\\S+]?)(\\s+\\S[/\\s])([\\s\\S]+)");
    public static Pattern briefPattern = Pattern.compile("(^[A-Z][/\\s])([\\s\\S]+)");
    public static Pattern briefTagPattern = Pattern.compile("(^[A-Z][/\\s])(.*?):([\\s\\S]+)");
    public static Pattern threadTagPattern = Pattern.compile("([\\s\\S]+)(\\s+\\S[/\\s])(.*?):([\\s\\S]+)");

    public final EntryFactory entryFactory;

    public LogLineParser(EntryFactory entryFactory) {
        this.entryFactory = entryFactory;
    }

    public LogEvent parseLine(String line) {
        String month = extractGroup(line, datePattern, 1);
        String time = extractGroup(line, timePattern, 2);
        // When the line has no date or time, the empty strings fail the part count, and the
        // current time is used.
        long timestamp = parseTimestamp(month, time);
        String pidTid = extractGroup(line, pidTidPattern, 2);
        String fullTag = extractGroup(line, tagPattern, 3);
        String tag = fullTag.replace("/", "");
        String level;
        // When no tag is found, the level letter must come straight after the id pair; otherwise
        // it comes after the tag.
        if (tag.isEmpty()) {
            level = extractGroup(line, levelPattern, 3);
        } else {
            level = extractGroup(line, fullTagPattern, 4);
        }
        if (level.isEmpty()) {
            level = extractGroup(line, briefPattern, 1);
        }
        // A bare letter from briefPattern is padded, so "I" becomes "I " and the startsWith check
        // below can tell a line that begins with its level.
        if (level.length() == 1) {
            level += " ";
        }
        String levelName = level.trim().replace("/", "");
        // Splits at the first " X tag:" marker, e.g. "03-14 10:22:33.456  1234  5678 I Am: go"
        // gives two pieces with " go" second. Exactly two pieces are needed for a message, so a
        // message that contains another such marker leaves it empty.
        String[] split = line.split("(\\s+\\S[/\\s])(.*?):");
        if (split.length == 1) {
            split = line.split("(^[A-Z][/\\s])(.*?):");
        }
        String message = "";
        if (split.length == 2) {
            message = split[1].trim();
        }
        // Drop a leftover ':' at the start of the message
        if (!message.isEmpty()) {
            if (message.charAt(0) == ':') {
                message = message.substring(1).trim();
            }
        }
        // Returns the first constant whose name starts with the letter. An empty name matches the
        // first declared constant, and VERBOSE comes back only for null or no match.
        LogEventType priority = parsePriority(levelName);
        // Brief lines start with their level, so they take the tag from briefTagPattern;
        // threadtime lines take it from the text between the level and the first colon.
        if (line.startsWith(level)) {
            tag = extractGroup(line, briefTagPattern, 2).replace(":", "");
        } else {
            tag = extractGroup(line, threadTagPattern, 3).replace(":", "");
        }
        Integer pid = null;
        if (!pidTid.isEmpty()) {
            try {
                // Keeps the first number of the id pair, e.g. "1234  5678" gives 1234; a value
                // that does not parse leaves it null.
                pid = Integer.parseInt(pidTid.split(" ")[0]);
            } catch (Throwable ignored) { }
        }
        LogEvent entry = entryFactory.createEntry(timestamp, priority, pid, tag, message);
        if (hasEmptyTag(entry)) {
            entry = entry.withRawLine(line);
        }
        return entry;
    }

    /**
     * Sets only month, day and time on the current calendar, so year and time zone come from the
     * device. "03-14" with "10:22:33.456" sets month 2 (zero-based), day 14, 10:22:33 and 456 ms.
     */
    public final long parseTimestamp(String month, String time) {
        Calendar calendar = Calendar.getInstance();
        String[] dateStrings = month.split("-");
        String[] timeStrings = time.split("[:.]");
        if (!hasExpectedParts(dateStrings, timeStrings)) {
            return calendar.getTimeInMillis();
        }
        calendar.set(Calendar.MONTH, Integer.parseInt(dateStrings[0]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateStrings[1]));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStrings[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(timeStrings[1]));
        calendar.set(Calendar.SECOND, Integer.parseInt(timeStrings[2]));
        calendar.set(Calendar.MILLISECOND, Integer.parseInt(timeStrings[3]));
        return calendar.getTimeInMillis();
    }

    public final String extractGroup(String line,
                                     Pattern pattern,
                                     int group) {
        Matcher matcher = pattern.matcher(line);
        // Trims the group, so surrounding spaces and padding never reach the callers.
        return matcher.matches() ? matcher.group(group).trim() : "";
    }

    public final LogEventType parsePriority(String value) {
        if (value != null) {
            for (LogEventType priority : LogEventType.values()) {
                if (priority.name().startsWith(value)) {
                    return priority;
                }
            }
        }
        return LogEventType.VERBOSE;
    }

    /**
     * Two date parts and four time parts (hours, minutes, seconds, millis) are the only shape
     * parseTimestamp will parse.
     */
    public final boolean hasExpectedParts(String[] dateStrings, String[] timeStrings) {
        return (dateStrings.length == 2 && timeStrings.length == 4);
    }

    public final boolean hasEmptyTag(LogEvent entry) {
        return entry.tag == null || entry.tag.isEmpty();
    }
}
