/*
 * A memberless class; its private constructor blocks creating instances from outside it.
 */
package app.internal

class UtilityHolder private constructor()
