package human.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import audio.store.AudioItem

/** State of the expert-transcription order page (HumanTranscriptionActivity). */
class TranscriptionViewModel : ViewModel() {
    /** The "id" extra: the audio_history row to order for. */
    val recordId = MutableLiveData<Long?>()
    /** The loaded record. */
    val data = MutableLiveData<AudioItem?>()
    /**
     * The same LiveData as [data], under another name.
     */
    val result get() = data
    /** The server's price quote for the record. */
    val detail = MutableLiveData<PriceEstimate?>()
    /**
     * Set true when an order is sent, and false again on failure. It is null before the first
     * send.
     */
    val loading = MutableLiveData<Boolean?>()
    val progressMessage = MutableLiveData<Int?>()
    /** 1 when the order was placed, -1 when it failed. */
    val submitResult = MutableLiveData<Int?>()
}
