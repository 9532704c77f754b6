/*
 * Keeps a growable object array where only the first size slots are live and the rest of elements
 * is spare capacity. Each insert first calls ensureCapacity, then uses ArrayCopier to move the
 * tail aside before writing new items; removals move the tail back and null the freed slot. asList
 * hands out one cached ArrayListView that reads this object's fields on every call, so it sees
 * later changes, including an array replaced by ensureCapacity.
 */
package app.collections

import app.arrays.ArrayCopier
import java.util.Arrays
import java.util.RandomAccess

class ObjectArrayList(internal var elements: Array<Any?>, internal var size: Int) : RandomAccess {

    private var listView: ArrayListView? = null

    fun insert(index: Int, element: Any?) {
        ensureCapacity(size + 1)
        val arr = elements
        if (index != size) {
            // Copying the tail [index, size) one slot right opens a gap at index; when index
            // equals size nothing needs to move.
            ArrayCopier.copyInto(arr, arr, index + 1, index, size)
        }
        arr[index] = element
        size++
    }

    fun append(element: Any?) {
        ensureCapacity(size + 1)
        elements[size++] = element
    }

    fun insertArray(index: Int, other: ObjectArrayList) {
        if (other.isEmpty()) return
        ensureCapacity(size + other.size)
        val arr = elements
        if (index != size) {
            // The tail moves right by other.size: inserting 2 items at index 1 into a list of size
            // 4 moves elements 1..3 to 3..5.
            ArrayCopier.copyInto(arr, arr, index + other.size, index, size)
        }
        ArrayCopier.copyInto(other.elements, arr, index, 0, other.size)
        size += other.size
    }

    fun insertList(index: Int, list: List<Any?>) {
        if (list.isEmpty()) return
        ensureCapacity(size + list.size)
        val arr = elements
        if (index != size) {
            ArrayCopier.copyInto(arr, arr, index + list.size, index, size)
        }
        for (i in list.indices) {
            arr[index + i] = list[i]
        }
        size += list.size
    }

    fun insertCollection(index: Int, collection: Collection<Any?>): Boolean {
        if (collection.isEmpty()) return false
        ensureCapacity(size + collection.size)
        val arr = elements
        if (index != size) {
            ArrayCopier.copyInto(arr, arr, index + collection.size, index, size)
        }
        collection.forEachIndexed { i, item -> arr[index + i] = item }
        size += collection.size
        return true
    }

    fun asList(): MutableList<Any?> {
        return listView ?: ArrayListView(this).also { listView = it }
    }

    fun clear() {
        for (i in size - 1 downTo 0) {
            // Nulling each live slot drops the references so cleared objects can be garbage
            // collected; capacity is kept.
            elements[i] = null
        }
        size = 0
    }

    fun contains(element: Any?): Boolean {
        for (i in 0 until size) {
            if (elements[i] == element) return true
        }
        return false
    }

    fun ensureCapacity(minSize: Int) {
        val current = elements
        if (current.size < minSize) {
            // Growth at least doubles: capacity 4 needing 5 becomes 8, while an empty array
            // needing 1 becomes 1, since 2 * 0 is 0.
            elements = current.copyOf(maxOf(minSize, 2 * current.size))
        }
    }

    fun indexOf(element: Any?): Int {
        for (i in 0 until size) {
            if (element == elements[i]) return i
        }
        return -1
    }

    fun isEmpty(): Boolean = size == 0

    fun isNotEmpty(): Boolean = size != 0

    fun removeElement(element: Any?): Boolean {
        val index = indexOf(element)
        return if (index >= 0) {
            removeAt(index)
            true
        } else {
            false
        }
    }

    fun removeAt(index: Int): Any? {
        val arr = elements
        val removed = arr[index]
        if (index != size - 1) {
            ArrayCopier.copyInto(arr, arr, index, index + 1, size)
        }
        // The vacated last slot is nulled so the removed object is no longer referenced beyond
        // size.
        elements[--size] = null
        return removed
    }

    fun removeRange(fromIndex: Int, toIndex: Int) {
        if (toIndex > fromIndex) {
            if (toIndex < size) {
                ArrayCopier.copyInto(elements, elements, fromIndex, toIndex, size)
            }
            val newSize = size - (toIndex - fromIndex)
            // Slots between the new and old size are cleared; removing [1, 3) from size 5 gives
            // newSize 3 and nulls indexes 3 and 4.
            for (i in newSize until size) {
                elements[i] = null
            }
            size = newSize
        }
    }

    fun sort(comparator: Comparator<Any?>) {
        Arrays.sort(elements, 0, size, comparator)
    }
}
