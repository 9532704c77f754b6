package ui.vector

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Holds an image vector together with the configuration flags it was loaded with.
 */
data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
