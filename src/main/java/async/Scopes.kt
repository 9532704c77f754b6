package async

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** A fresh scope for background work that outlives any screen. */
object Scopes {
    /**
     * Each call makes a new scope that nothing here cancels. Under SupervisorJob, one failed child
     * leaves its siblings running.
     */
    fun create() = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
