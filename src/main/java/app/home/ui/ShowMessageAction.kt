/*
 * Shows a toast with the permission message resource on the activity each time it is invoked.
 */
package app.home.ui

import app.view.util.ViewUtils
import com.cydetro.record.R
import com.cydetro.record.home.MainActivity

class ShowMessageAction(val activity: MainActivity) : Function1<String, Unit> {

    override fun invoke(message: String) {

        ViewUtils.showToast(activity, R.string.message_permission)
    }

}
