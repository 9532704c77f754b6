package app.home.ui

import androidx.lifecycle.ViewModelStore

import androidx.activity.ComponentActivity as ComponentActivityOwner

class ViewModelStoreOwnerFetcher(val owner: ComponentActivityOwner) :
    () -> ViewModelStore {

    /**
     * The store is read on every call, not captured when this object is built.
     */
    override fun invoke(): ViewModelStore {
        return owner.viewModelStore
    }
}
