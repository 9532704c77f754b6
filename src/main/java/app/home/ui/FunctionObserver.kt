/*
 * Adapts a Kotlin callback to a lifecycle Observer whose equality and hash depend only on the
 * wrapped function. Two wrappers of the same function therefore match, and so does any observer
 * that also exposes that function as its delegate. This lets an observer be found by the function
 * it wraps.
 */
package app.home.ui

/**
 * 把回调函数包装为观察者，并通过 FunctionAdapter 暴露所包装的函数。
 */
class FunctionObserver<T : Any?>(val function: Function1<T, Unit>) : androidx.lifecycle.Observer<T>,
    kotlin.jvm.internal.FunctionAdapter {

    override fun getFunctionDelegate(): Function1<T, Unit> {
        return function
    }

    /**
     * 每次数据变化时直接转发给所包装的函数，不做空值过滤。
     */
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * 与同样是 FunctionAdapter 的观察者按所包装的函数比较。
     */
    override fun equals(other: Any?): Boolean {
        return other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter &&
            function == other.getFunctionDelegate()
    }

    /**
     * 与 equals 保持一致地实现 hashCode。
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
