package process

/** A summary/translation process as the server reports it (stored on a record as summaryJson). */
typealias ProcessInfo = summary.SummarizeProcess
