package app.feedback

/** The rate-dialog launcher, reached here by the More tab's rate row. */
typealias FeedbackLauncher = feedback.FeedbackLauncher
