package app.logcat.model;

/**
 * What a logcat reader asks for. The defaults read every tag of any process at every priority;
 * null leaves a filter out.
 */
public final class LogcatParameters {

    public Integer pid;
    public String regex;
    public String tag;
    public String priority = "V";

    public Integer getPid() {
        return pid;
    }

    public String getRegex() {
        return regex;
    }

    public String getTag() {
        return tag;
    }

    public String getPriority() {
        return priority;
    }
}
