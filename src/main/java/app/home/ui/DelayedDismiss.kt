/*
 * Declares a memberless class whose private constructor blocks outside instantiation.
 */
package app.home.ui

class DelayedDismiss private constructor()
