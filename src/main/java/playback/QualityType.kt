package playback

/** The scene a new recording is tagged with; its names are the "scene" column's values. */
typealias QualityType = app.ui.Scene

/** One scene choice: its name and whether it is the default one. */
class TypeOption(val value: String, val selected: Boolean)
