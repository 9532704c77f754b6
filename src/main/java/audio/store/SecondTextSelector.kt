/*
 * Picks a segment's translation, turning null into an empty string.
 */
package audio.store

object SecondTextSelector : Function1<RecordSegment, String> {
    override fun invoke(seg: RecordSegment): String {
        return seg.translation ?: ""
    }
}
