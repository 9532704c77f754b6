package data

import audio.store.AudioItem

/** A recording as the view models hold it (stateLive, currentItemIdLive): an audio_history row. */
typealias Recording = AudioItem
