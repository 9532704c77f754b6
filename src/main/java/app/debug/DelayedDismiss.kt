/*
 * Holds no members, and its private constructor blocks creating instances from outside the class.
 */
package app.debug

class DelayedDismiss private constructor()
