package com.cydetro.common

import android.content.Context

/** Holds the application context for code without one; set in BaseApplication.onCreate. */
object ContextProvider {
    /**
     * Null until BaseApplication sets it.
     */
    @JvmStatic
    var context: Context? = null
    /**
     * app and appContext are the same value as context.
     */
    val app: Context? get() = context
    val appContext: Context? get() = context
}
