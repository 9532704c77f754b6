/*
 * Stateless singleton marker; unlike the Failed, Succeed and Timeout statuses, it does not extend
 * ApiValue.
 */
package app.network;

public final class IdleStatus {
    public static final IdleStatus INSTANCE = new IdleStatus();

    private IdleStatus() {}
}
