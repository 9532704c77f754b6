/*
 * On each call, returns the view model store currently held by the owner activity.
 */
package app.home.ui

import androidx.lifecycle.ViewModelStore

import androidx.activity.ComponentActivity

class ViewModelStoreOwnerFetcher(val owner: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
