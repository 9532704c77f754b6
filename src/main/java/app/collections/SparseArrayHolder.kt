/*
 * Wraps an Android SparseArray, created through the public constructor with a default capacity of
 * 10.
 */
package app.collections

import android.util.SparseArray

class SparseArrayHolder private constructor(val sparseArray: SparseArray<Any>) {
    constructor(capacity: Int = 10) : this(SparseArray<Any>(capacity))
}
