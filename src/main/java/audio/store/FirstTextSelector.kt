/*
 * Picks a segment's text, turning null into an empty string.
 */
package audio.store

object FirstTextSelector : Function1<RecordSegment, String> {
    override fun invoke(seg: RecordSegment): String {
        return seg.text ?: ""
    }
}
