/*
 * Holds no members, and its private constructor blocks creating instances from outside the class.
 */
package app.span

class SpanConstants private constructor()
