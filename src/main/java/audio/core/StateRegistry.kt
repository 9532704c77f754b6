package audio.core

/** One shared instance per state class, made on first request. */
object StateRegistry {
    private val states = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> obtain(type: Class<T>): T = synchronized(states) {
        // Each class needs a no-argument constructor. The lock makes sure only one instance per
        // class is ever created.
        states.getOrPut(type) { type.getDeclaredConstructor().newInstance() } as T
    }
}
