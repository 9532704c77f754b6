package human.ui

import android.widget.ImageView
import com.cydetro.record.R

/** The order illustration between the record rows and the contact rows of the order page. */
object ImageViewStyler : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        // Only the image is set; nothing else about the view changes.
        imageView.setImageResource(R.drawable.ic_transcript_order)
    }
}
