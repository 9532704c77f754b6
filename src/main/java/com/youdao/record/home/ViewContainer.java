/*
 * Hosts one full-size child at a time. showView swaps in a view and resets the stack to hold just
 * that view. showViewByClassName builds views by reflection and reuses one instance per class from
 * layoutCache, so a view shown again keeps its state.
 */
package com.youdao.record.home;

import aa.ViewHelper;
import aa.Checks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import p9.ArrayDeque;

import x2.ViewExtensions;

import youdao.smart.voice.recorder.memo.transcribe.free.R;

public class ViewContainer extends ViewGroup {
    public final ArrayDeque<View> viewStack = new ArrayDeque<>();
	/**
	 * Holds one instance per class in insertion order, and nothing in this class removes entries.
	 */
	public final LinkedHashMap<Class<? extends View>, View> layoutCache = new LinkedHashMap<>();

	public ViewContainer(Context context) {
		super(context);
		Checks.checkNotNullParameter(context, "context");
		setId(R.id.base_view_container);
	}

    public final void showView(View newView) {
		attachView(newView);
        this.viewStack.clear();
        this.viewStack.addLast(newView);
    }

    public final void attachView(View newView) {
        // Re-showing the current child does nothing, so it is neither removed nor re-added.
        if (indexOfChild(newView) != -1) return;

        removeAllViews();
        addView(newView, new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final void showViewByClassName(String className) {
        try {
            Class clazz = Class.forName(className);
            LinkedHashMap cache = this.layoutCache;
            Object obj = cache.get(clazz);
            if (obj == null) {
				// The class needs a public constructor taking a single Context; otherwise
				// getConstructor throws.
				obj = clazz.getConstructor(Context.class).newInstance(getContext());
				Checks.checkNotNullExpressionValue(obj, "clazz.getConstructor(Con\u2026ava).newInstance(context)");
				View it = (View)obj;
				cache.put(clazz, it);
				}
			showView((View)obj);
			} catch (Throwable e) {
			// Reflection failures such as ClassNotFoundException reach the caller as the original
			// exception, not wrapped.
			throw rethrowUnchecked(e);
        }
    }

	public final Map<Class<? extends View>, View> getLayoutCache() {
		return this.layoutCache;
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Iterator<View> childIterator = ViewExtensions.children(this).iterator();
		while (childIterator.hasNext()) {
			View child = childIterator.next();
			LayoutParams startParams = child.getLayoutParams();
			if (!(startParams instanceof MarginLayoutParams)) {
				startParams = null;
			}

			MarginLayoutParams marginLayoutParams = (MarginLayoutParams) startParams;
			int startMargin = marginLayoutParams != null ? marginLayoutParams.leftMargin : 0;
			LayoutParams topParams = child.getLayoutParams();
			if (!(topParams instanceof MarginLayoutParams)) {
				topParams = null;
			}

			MarginLayoutParams marginLayoutParams2 = (MarginLayoutParams) topParams;
			int topMargin = (marginLayoutParams2 != null ? marginLayoutParams2.topMargin : 0);
			// With the params set in attachView these margins are 0, so each child starts at the
			// container's top-start corner.
			ViewHelper.layoutAt(child, startMargin, topMargin, Gravity.START);
		}

	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Iterator<View> childIterator = ViewExtensions.children(this).iterator();
		while (childIterator.hasNext()) {
			View child = childIterator.next();
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
		}

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original throwable escapes without a checked declaration. The return type only lets
		// callers write throw.
		throw (T) thrown;
	}
}
