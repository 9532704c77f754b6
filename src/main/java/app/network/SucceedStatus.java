/*
 * Singleton ApiValue named "Succeed", passing null as its second argument.
 */
package app.network;

public final class SucceedStatus extends ApiValue {
    public static final SucceedStatus INSTANCE = new SucceedStatus();

    private SucceedStatus() {
        super("Succeed", null);
    }
}
