/*
 * Holds an optional payload and an applink flag, and prints them as, for example, "Applink(x)" or
 * "Unclassified".
 */
package app.link

class LinkSource private constructor(val payload: String?, val isApplink: Boolean) {
    override fun toString() = (if (isApplink) "Applink" else "Unclassified") + (payload?.run { "($this)" } ?: "")

    companion object
}
