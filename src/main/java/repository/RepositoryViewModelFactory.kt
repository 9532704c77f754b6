package repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import audio.store.CachedAudioDao
import data.RecordRepository

class RepositoryViewModelFactory(
    private val repository: CachedAudioDao
) : ViewModelProvider.Factory {
    
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Reflection requires the requested ViewModel to declare a public constructor taking
        // exactly one RecordRepository (made here over the dao); otherwise getConstructor throws.
        val recordRepository = RecordRepository(repository)
        return modelClass
            .getConstructor(RecordRepository::class.java)
            .newInstance(recordRepository).also { recordRepository.owner = it }
    }
}
