package app.network

/**
 * Sealed: every subclass must be declared in this package and module.
 */
sealed class ApiValue(
    val value: String
) {
}
