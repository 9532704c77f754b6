package app.network

/** The rate-dialog launcher, reached here by the play screen. */
typealias FeedbackLauncher = feedback.FeedbackLauncher
