package app.home

import android.app.Application

/** Holds the application for code without a Context of its own; set in BaseApplication.onCreate. */
object AppAgency {
    /**
     * Reading this before BaseApplication.onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var app: Application
}
