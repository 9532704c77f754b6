/*
 * Singleton ApiValue named "Timeout", passing null as its second argument.
 */
package app.network;

public final class TimeoutStatus extends ApiValue {
    public static final TimeoutStatus INSTANCE = new TimeoutStatus();

    private TimeoutStatus() {
        super("Timeout", null);
    }
}
