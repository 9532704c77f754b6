package app.network

/**
 * A call outcome: the Java statuses here (Succeed, Failed, Timeout) and tracking.status extend it.
 */
abstract class ApiValue(
    val value: String
) {
    /** The constructor the Java statuses call (with the decompiled marker argument). */
    constructor(value: String, marker: Any?) : this(value)
}
