/*
 * Acts as a ViewGroup that is also its own LifecycleOwner, driving a LifecycleRegistry from window
 * visibility so observers follow whether the view's window is showing. It carries an untyped data
 * slot and measures children that have margin layout params.
 */
package com.youdao.record.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ga.FilteredSequence;
import ga.FilteredSequence.FilteredIterator;

import o0.ChildrenIterable;

import x2.ViewExtensions;

public abstract class LifecycleViewGroup extends ViewGroup implements LifecycleOwner {
    public Object data;
    /**
     * Created with this view as owner; it stays in INITIALIZED until the window first reports
     * visibility.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public LifecycleViewGroup(Context context) {
        super(context);
    }

    public final Object getData() {
        return this.data;
    }

    public final void setData(Object obj) {
        this.data = obj;
    }

    @Override
    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only children with margin layout params are measured.
        ChildrenIterable children = ViewExtensions.children(this);
        // The filter matters because measureChildWithMargins casts each child's params to
        // MarginLayoutParams, so other children would throw.
        FilteredSequence sequence = new FilteredSequence<>(children, MarginChildFilter.INSTANCE);
        FilteredIterator it = new FilteredIterator(sequence);
        while (it.hasNext()) {
            measureChildWithMargins((View) it.next(), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE, and INVISIBLE and GONE both take the else branch. Events go in
        // lifecycle order, start then resume on the way up and pause then stop on the way down, so
        // observers see each step.
        if (visibility == 0) {
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        } else {
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }
}
