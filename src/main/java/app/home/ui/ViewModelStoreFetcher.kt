/*
 * On each call, returns the owner activity's view model store, read at call time.
 */
package app.home.ui

import androidx.lifecycle.ViewModelStore

import androidx.activity.ComponentActivity

class ViewModelStoreFetcher(val owner: ComponentActivity) : () -> ViewModelStore      {
    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
