/*
 * Supplies the activity's ViewModelStore on demand, as a no-argument function.
 */
package repository

import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: androidx.activity.ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
