package interpolation;

/** String joins used by logstats: "key_" + value, carrier + " 2G". */
public final class StringFormatter {
    /**
     * Returns the builder so callers can keep appending.
     */
    public static StringBuilder prefix(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String suffix(String first, String second) {
        // A null part is written as "null".
        return first + second;
    }
}
