/*
 * Holds a single mutable count, starting at zero, with data-class equality.
 */
package app.counter

data class DeltaCounter(var count: Int = 0)
