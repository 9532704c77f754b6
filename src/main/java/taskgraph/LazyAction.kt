/*
 * Declares a sealed base that holds a deferred action producing a nullable value.
 */
package taskgraph

sealed class LazyAction(val action: () -> Any?)
