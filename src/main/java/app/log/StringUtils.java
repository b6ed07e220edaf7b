/*
 * Upper-cases the first character of a string and leaves the rest as it is; a null or empty input
 * gives "".
 */
package app.log;

import android.text.TextUtils;

public final class StringUtils {
    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        char first = str.charAt(0);
        // If the first character is already upper case, the string is returned without building a
        // new one.
        if (!Character.isUpperCase(first)) {
            first = Character.toUpperCase(first);
            str = first + str.substring(1);
        }

        return str;
    }
}
