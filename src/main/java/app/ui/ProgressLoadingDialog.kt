/*
 * LoadingDialog subclass that adds only a fixed array of six integer sizes.
 */
package app.ui

import android.content.Context

class ProgressLoadingDialog(context: Context) : LoadingDialog(context) {

    val sizes = intArrayOf(2, 4, 8, 64, 16, 32)

    companion object
}
