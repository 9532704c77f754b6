/*
 * Float property for animators: each set call stretches the progress bar's filled rectangle to the
 * value's share of the measured width and redraws.
 */
package app.ui

import android.util.Property
import com.cydetro.record.widget.UploadingProgressBar

class UploadProgressProperty(
    private val progressBar: UploadingProgressBar,
    type:Class<Float>
) : Property<UploadingProgressBar, Float>(type, null) {

    var scale = 0f

    /**
     * Reports the stored scale field, which set does not change.
     */
    override fun get(bar: UploadingProgressBar) = scale

    override fun set(bar: UploadingProgressBar, value: Float) {
        // Example: a 300 px wide bar with value 0.4 fills 0 to 120 px at full height; before
        // layout the measured width is 0 and nothing fills.
        progressBar.progressRect.set(0f, 0f, progressBar.measuredWidth * value, progressBar.measuredHeight.toFloat())
        bar.invalidate()
    }
}
