/*
 * Declares a sealed lookup that tests for and returns values keyed by LazyAction.
 */
package taskgraph

sealed class Dispatcher {
    abstract fun contains(key: LazyAction): Boolean
    abstract fun get(viewTreeParent: LazyAction): Any
}
