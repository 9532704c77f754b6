package app.debug

/** Build switches of the debug tools, like BuildConfig.DEBUG: closed in the shipped build. */
class DebugConstants(tag: Any?) {
    /**
     * Being const, it is inlined where used, so a change needs a rebuild.
     */
    companion object {
        /** Opens the About page's hidden entry to the debug screen (which can switch VIP on). */
        const val ENABLED = false
    }
}
