/*
 * Shows one page at a time: showView replaces all children with the given view sized match-parent,
 * and setCurrentView also resets backStack to that single view. layoutCache keeps page instances
 * keyed by class so repeated navigation reuses them, while backStack entries are pushed by callers
 * and handled on back press by ContainerBackCallback. Only a container placed directly under
 * android.R.id.content of an AppCompatActivity registers that callback.
 */
package com.cydetro.record.home

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.core.view.doOnAttach
import com.cydetro.record.R
import homeactions.ContainerBackCallback
import app.view.util.setXY

open class ViewContainer(context: Context) : ViewGroup(context) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val layoutCache: MutableMap<Class<out View>, View> = LinkedHashMap()
    val backStack = ArrayDeque<View>()


    init {
        id = R.id.soul_mate
        // A context that is not an AppCompatActivity gives null, and then no back callback is
        // registered.
        val activity = context as? AppCompatActivity
        val callback = ContainerBackCallback(this, activity)
        // 作为 content 的直接子 View 时才注册返回键回调
        doOnAttach {
            // doOnAttach runs once, on the first attach, so re-adding the same container does not
            // register the callback a second time.
            if ((parent as View).id == android.R.id.content) {
                activity?.onBackPressedDispatcher?.addCallback(callback)
            }
        }
    }

    /**
     * 我们把根view设置为初始化界面
     */
    fun setCurrentView(layout: View?) {
        // A null layout changes neither the shown view nor the backStack.
        layout ?: return
        showView(layout)
        //记得重置八爪栈
        with(backStack) {
            clear()
            addLast(layout)
        }
    }

    /**
     * 更改显示View
     */
    fun showView(layout: View) {
        // When the view is already a child, nothing is removed or re-added, so its state and
        // layout params are kept.
        val isIncludes = this@ViewContainer.indexOfChild(layout) != -1
        if (isIncludes)/*如果已经存了*/ return
        removeAllViews()
        // Always gives fresh MATCH_PARENT margin params, which onMeasure's measureChildWithMargins
        // needs.
        addView(
            layout,
            ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }


    fun addLayout(layout: View?) = setCurrentView(layout)

    fun navigateToClassName(className: String) {
        // Throws when the class is missing, and construction fails without a (Context)
        // constructor; the instance is cached and becomes the root, clearing the backStack.
        val clazz = Class.forName(className) as Class<out View>
        (layoutCache[clazz] ?: clazz.getConstructor(Context::class.java).newInstance(this.context).also { layoutCache[clazz] = it }).also { setCurrentView(it) }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        children.forEach {
            measureChildWithMargins(
                it, widthMeasureSpec, 0, heightMeasureSpec, 0
            )
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Each child is placed at its own left and top margins.
     */
    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        children.forEach {
            it.setXY(
                (it.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                Gravity.START
            )
        }
    }
}
