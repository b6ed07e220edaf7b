/*
 * Sizes HTTP request and status lines as character counts of their joined text.
 */
package app.net.telemetry;

public class LineSizes {
    // Length of the parts joined by single spaces, plus two.
    public static long lineSizeOfStrings(final String head, final String middle, final String tail) {
        return new StringBuilder().append(head).append(' ').append(middle).append(' ').append(tail).length() + 2;
    }

    /**
     * Same count with the code in decimal form: "HTTP/1.1", 200 and "OK" give 15 + 2 = 17.
     */
    public static long lineSizeWithInt(final String head,
                                       final int code,
                                       final String tail) {
        return new StringBuilder().append(head).append(' ').append(code).append(' ').append(tail).length() + 2;
    }
}
