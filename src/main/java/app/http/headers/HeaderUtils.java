/*
 * Turns a multi-valued header map into a single-valued one by joining each header's values with ";
 * ".
 */
package app.http.headers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderUtils {

    public static Map<String, String> flattenHeaders(Map<String, List<String>> sourceHeaders) {
        Map<String, String> result = new HashMap<>();
        // A null map throws NullPointerException here, and an empty map yields an empty result.
        if (!sourceHeaders.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : sourceHeaders.entrySet()) {
                StringBuilder sb = new StringBuilder();
                for (String value : entry.getValue()) {
                    sb.append(value).append("; ");
                }
                String joinedValue = sb.toString();
                // For example, ["a","b"] builds "a; b; " and is trimmed to "a; b". An empty list
                // skips the trim and maps to "".
                if (entry.getValue().size() > 0) {
                    // Remove last "; "
                    joinedValue = joinedValue.substring(0, joinedValue.length() - 2);
                }
                result.put(entry.getKey(), joinedValue);
            }
        }
        return result;
    }

}
