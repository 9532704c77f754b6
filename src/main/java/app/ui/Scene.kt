package app.ui

import com.cydetro.record.R

/**
 * The scene a recording is tagged with (stored by name in its "scene" column; the first one is
 * the default), shown as a tag on the home list.
 */
enum class Scene(val label: Int) {
    /**
     * Rows keep the constant's name, so renaming strands stored rows; keep General first.
     */
    General(R.string.scene_general),
    Meeting(R.string.scene_meeting),
    Lecture(R.string.scene_lecture),
}
