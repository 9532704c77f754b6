/*
 * Creates a new cached thread pool on each call, so INSTANCE shares the provider object and not a
 * pool.
 */
package app.gps

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CachedThreadPoolProvider : Function0<ExecutorService> {
    override fun invoke(): ExecutorService = Executors.newCachedThreadPool()

    companion object {
        val INSTANCE = CachedThreadPoolProvider()
    }
}
