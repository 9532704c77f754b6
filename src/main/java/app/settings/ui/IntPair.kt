/*
 * Immutable holder for two integers, each defaulting to zero when omitted.
 */
package app.settings.ui

class IntPair(val first: Int = 0, val second: Int = 0)
