/*
 * Reads the app's version name from the package manager, empty when none is set, through a
 * property, a Java-named function and an object.
 */
package analytics

import app.home.BaseApplication

val excludedKeys = listOf("keyfrom", "product", "model", "imei")
val BaseApplication.versionName:String
    get() = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()

@JvmName("versionNameOf")
fun BaseApplication.getVersionName(): String = versionName

object AppUtils {
    fun versionName(app: BaseApplication): String = app.versionName
}
