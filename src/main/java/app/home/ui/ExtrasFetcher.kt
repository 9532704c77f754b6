package app.home.ui

import androidx.lifecycle.viewmodel.CreationExtras

import androidx.activity.ComponentActivity as ComponentActivityOwner

class ExtrasFetcher(
    val extrasProducer: Function0<CreationExtras>?,
    val owner: ComponentActivityOwner
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // The owner's default extras are used only when extrasProducer is null.
        return extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
    }
}
