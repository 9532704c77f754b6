/*
 * Presents an ObjectArrayList as a standard MutableList by forwarding most calls to it, but reads
 * and writes the raw elements array directly in get, set and lastIndexOf. The backing array can be
 * longer than size, so index-based calls pass through FeedbackLauncher.checkIndex before touching
 * it. Iterators and sub-lists are built over this view rather than over the backing object, so
 * their edits go through these forwarding methods.
 */
package app.collections

import app.network.FeedbackLauncher

class ArrayListView(private val backing: ObjectArrayList) : MutableList<Any?> {

    override val size: Int
        get() = backing.size

    override fun add(index: Int, element: Any?) {
        backing.insert(index, element)
    }

    override fun add(element: Any?): Boolean {
        backing.append(element)
        return true
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean =
        backing.insertCollection(index, elements)

    override fun addAll(elements: Collection<Any?>): Boolean =
        backing.insertCollection(backing.size, elements)

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: Any?): Boolean =
        backing.contains(element)

    override fun containsAll(elements: Collection<Any?>): Boolean =
        elements.all { backing.contains(it) }

    override fun get(index: Int): Any? {
        FeedbackLauncher.checkIndex(index, this)
        return backing.elements[index]
    }

    override fun indexOf(element: Any?): Int =
        backing.indexOf(element)

    override fun isEmpty(): Boolean =
        backing.isEmpty()

    override fun iterator(): MutableIterator<Any?> =
        listIterator()

    override fun lastIndexOf(element: Any?): Int {
        // Scans backward from size - 1 so the first hit is the last occurrence; on an empty list
        // the loop never runs and -1 is returned.
        for (i in backing.size - 1 downTo 0) {
            if (element == backing.elements[i]) return i
        }
        return -1
    }

    override fun listIterator(): MutableListIterator<Any?> =
        listIterator(0)

    override fun listIterator(index: Int): MutableListIterator<Any?> =
        ArrayIterator(this, index)

    override fun removeAt(index: Int): Any? {
        FeedbackLauncher.checkIndex(index, this)
        return backing.removeAt(index)
    }

    override fun remove(element: Any?): Boolean =
        backing.removeElement(element)

    override fun removeAll(elements: Collection<Any?>): Boolean {
        var changed = false
        if (elements.isNotEmpty()) {
            val prev = backing.size
            // Each argument element removes every matching occurrence.
            elements.forEach { while (backing.removeElement(it)) {} }
            // Success is judged by comparing sizes, so an argument whose elements are all absent
            // reports false.
            if (prev != backing.size) changed = true
        }
        return changed
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val prev = backing.size
        // Walks from the end so each removeAt only shifts elements already examined; a forward
        // walk would skip the element after each removal.
        for (i in backing.size - 1 downTo 0) {
            if (!elements.contains(backing.elements[i])) {
                backing.removeAt(i)
            }
        }
        return prev != backing.size
    }

    override fun set(index: Int, element: Any?): Any? {
        FeedbackLauncher.checkIndex(index, this)
        val old = backing.elements[index]
        backing.elements[index] = element
        return old
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        FeedbackLauncher.checkRangeIndex(fromIndex, this, toIndex)
        return ArraySubList(this, fromIndex, toIndex)
    }
}
