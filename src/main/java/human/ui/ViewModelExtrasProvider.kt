/*
 * Supplies creation extras for a view model.
 */
package human.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider(
    private val extrasProducer: Function0<CreationExtras>?,
    private val owner: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        // The producer's extras are used first; when the producer is null or returns null, the
        // activity's default extras are used.
        return extras ?: owner.defaultViewModelCreationExtras
    }
}
