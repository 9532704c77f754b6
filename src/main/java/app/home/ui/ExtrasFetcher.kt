/*
 * Returns view model creation extras: the producer's result when a producer is supplied, and
 * otherwise the owning activity's defaults.
 */
package app.home.ui

import androidx.lifecycle.viewmodel.CreationExtras

import androidx.activity.ComponentActivity

class ExtrasFetcher(
    val extrasProducer: Function0<CreationExtras>?,
    val owner: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
    }
}
