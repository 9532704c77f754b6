/*
 * Returns the creation extras from the given producer when one is set, and otherwise the owner
 * activity's default view model creation extras.
 */
package app.home.ui

import androidx.lifecycle.viewmodel.CreationExtras

import androidx.activity.ComponentActivity

class DefaultExtrasFetcher(
    val extrasProducer: Function0<CreationExtras>?,
    val owner: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
    }
}
