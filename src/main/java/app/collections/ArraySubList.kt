/*
 * Exposes the slice [offset, end) of another MutableList as a list of its own, adding offset to
 * each view index before calling the parent. offset stays fixed while end moves with every
 * insertion or removal made through this view, so size is end - offset; for offset 2 and end 5 the
 * size is 3 and view index 0 is parent index 2. end is not adjusted for changes made to the parent
 * by other means.
 */
package app.collections

import app.network.FeedbackLauncher

class ArraySubList(
    private val list: MutableList<Any?>,
    private val offset: Int,
    private var end: Int
) : MutableList<Any?> {

    override val size: Int
        get() = end - offset

    override fun add(index: Int, element: Any?) {
        list.add(index + offset, element)
        end++
    }

    override fun add(element: Any?): Boolean {
        // end++ inserts at the old end, just past the slice's last element, and then grows the
        // slice by one.
        list.add(end++, element)
        return true
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        list.addAll(index + offset, elements)
        end += elements.size
        return elements.isNotEmpty()
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        list.addAll(end, elements)
        end += elements.size
        return elements.isNotEmpty()
    }

    override fun clear() {
        // Removes from the back so the indexes still to be removed do not shift; end then
        // collapses onto offset, leaving an empty view.
        for (i in end - 1 downTo offset) {
            list.removeAt(i)
        }
        end = offset
    }

    override fun contains(element: Any?): Boolean {
        for (i in offset until end) {
            if (list[i] == element) return true
        }
        return false
    }

    override fun containsAll(elements: Collection<Any?>): Boolean =
        elements.all { contains(it) }

    override fun get(index: Int): Any? {
        FeedbackLauncher.checkIndex(index, this)
        return list[index + offset]
    }

    override fun indexOf(element: Any?): Int {
        for (i in offset until end) {
            // Subtracting offset turns the parent position back into a view index; with offset 2,
            // a match at parent index 4 returns 2.
            if (list[i] == element) return i - offset
        }
        return -1
    }

    override fun isEmpty(): Boolean =
        offset == end

    override fun iterator(): MutableIterator<Any?> =
        listIterator(0)

    override fun lastIndexOf(element: Any?): Int {
        for (i in end - 1 downTo offset) {
            if (list[i] == element) return i - offset
        }
        return -1
    }

    override fun listIterator(): MutableListIterator<Any?> =
        listIterator(0)

    override fun listIterator(index: Int): MutableListIterator<Any?> =
        ArrayIterator(this, index)

    override fun removeAt(index: Int): Any? {
        FeedbackLauncher.checkIndex(index, this)
        val target = index + offset
        val removed = list.removeAt(target)
        end--
        return removed
    }

    override fun remove(element: Any?): Boolean {
        for (i in offset until end) {
            if (list[i] == element) {
                // Only the first match is removed, and end shrinks by one so the slice still stops
                // at the same element.
                list.removeAt(i)
                end--
                return true
            }
        }
        return false
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        val prev = end
        // Each argument element removes every occurrence inside the view.
        elements.forEach { while (remove(it)) { } }
        return prev != end
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val prev = end
        for (i in end - 1 downTo offset) {
            if (!elements.contains(list[i])) {
                list.removeAt(i)
                end--
            }
        }
        return prev != end
    }

    override fun set(index: Int, element: Any?): Any? {
        FeedbackLauncher.checkIndex(index, this)
        return list.set(index + offset, element)
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        FeedbackLauncher.checkRangeIndex(fromIndex, this, toIndex)
        // Wraps this view rather than the parent, so edits made through the nested slice also move
        // this view's end.
        return ArraySubList(this, fromIndex, toIndex)
    }
}
