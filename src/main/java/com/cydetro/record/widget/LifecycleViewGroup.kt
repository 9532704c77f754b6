/*
 * Abstract ViewGroup that is its own LifecycleOwner. It follows the hosting context's lifecycle
 * for create and destroy, and turns window visibility changes into start/resume and pause/stop
 * events on its own registry. Subclasses supply layout, while measuring hands the parent's specs
 * straight to each child.
 */
package com.cydetro.record.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class LifecycleViewGroup(context: Context) : ViewGroup(context), LifecycleOwner, DefaultLifecycleObserver {
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        // The view registers as an observer only when the context is a LifecycleOwner; otherwise
        // ON_CREATE and ON_DESTROY never arrive and only visibility changes move the registry.
        val owner = context as? LifecycleOwner
        owner?.lifecycle?.addObserver(this)
    }

    override val lifecycle: Lifecycle get() {
        return lifecycleRegistry
    }

    final override fun onCreate(owner: LifecycleOwner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    final override fun onDestroy(owner: LifecycleOwner) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * VISIBLE steps the registry up through START then RESUME; INVISIBLE or GONE steps back
     * through PAUSE then STOP, keeping the paired order the registry expects.
     */
    final override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        } else {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children with margin params are measured with their margins and no space used; other
        // children get the plain spec.
        for (child in children) {
            if (child.layoutParams is MarginLayoutParams) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    var data: Any? = null

    /**
     * JvmName keeps this method's JVM signature apart from the setData accessor that the var
     * property generates.
     */
    @JvmName("putData")
    fun setData(value: Any?) {
        data = value
    }
}
