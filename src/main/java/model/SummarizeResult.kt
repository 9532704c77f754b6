package model

/** The answer of /interds/summarize (TranscribeApi.summarize): the summary text. */
data class SummarizeResult(val summary: String? = null)
