package task

/** A job the main view model keeps while it runs. */
typealias PendingTask = kotlinx.coroutines.Job
