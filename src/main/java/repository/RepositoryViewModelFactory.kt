package repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import audio.store.CachedAudioDao

class RepositoryViewModelFactory(
    private val repository: CachedAudioDao
) : ViewModelProvider.Factory {
    
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Reflection requires the requested ViewModel to declare a public constructor taking
        // exactly one CachedAudioDao; otherwise getConstructor throws.
        return modelClass
            .getConstructor(CachedAudioDao::class.java)
            .newInstance(repository)
    }
}
