package appinfo

import analytics.versionName
import app.home.BaseApplication

/** The About page's version line, from the package's version name. */
fun getVersionText(app: BaseApplication): String = "Version " + app.versionName
