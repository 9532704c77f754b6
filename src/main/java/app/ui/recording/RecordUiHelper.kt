/*
 * Holds no members, and its private constructor blocks creating instances elsewhere.
 */
package app.ui.recording

class RecordUiHelper private constructor()
