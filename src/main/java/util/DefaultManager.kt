package util

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/** The app's own locales (empty: the system's). */
fun getDefaultManager(): LocaleListCompat = AppCompatDelegate.getApplicationLocales()
