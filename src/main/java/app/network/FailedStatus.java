/*
 * Singleton ApiValue named "Failed", passing null as its second argument.
 */
package app.network;

public final class FailedStatus extends ApiValue {
    public static final FailedStatus INSTANCE = new FailedStatus();

    private FailedStatus() {
        super("Failed", null);
    }
}
