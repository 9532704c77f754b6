package search

import audio.store.AudioItem

/** A search result: the record and the texts of it that matched [keyword]. */
data class SearchMatch(val keyword: String, val item: AudioItem, val keywords: List<String>)
