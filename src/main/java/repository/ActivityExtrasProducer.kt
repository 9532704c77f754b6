package repository

/** The creation-extras producer of the activity-scoped view models (app.home.ui.ExtrasFetcher). */
typealias ActivityExtrasProducer = app.home.ui.ExtrasFetcher
