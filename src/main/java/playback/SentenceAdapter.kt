package playback

/** The recording page's live transcript list: the same adapter as the picture-in-picture list. */
typealias SentenceAdapter = audio.store2.RecordingSentenceAdapter
