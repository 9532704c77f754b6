package jobs

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** kotlinx launch in the argument order of the decompiled calls (scope, context, start, block, mask). */
object Launcher {
    /**
     * A null start means CoroutineStart.DEFAULT.
     */
    fun launch(scope: CoroutineScope, context: CoroutineContext, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context, start ?: CoroutineStart.DEFAULT, block)
}
