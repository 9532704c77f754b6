/*
 * Reacts to two events from the main activity. On task completion it gives each Destination a
 * subscription variant, cached or freshly fetched, connects a new billing client through
 * BillingConnector, and resets playback preferences. On an activity result with RESULT_OK,
 * requestType picks the branch: 0 launches ResultLaunchBlock on the activity's scope with the IO
 * dispatcher, while any other value shows an expanded bottom dialog holding a success layout and
 * hides the guide and badge of the current play layout.
 */
package app.home.ui

import android.app.Activity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.billing.BillingConnector
import app.billing.SubsConfig
import app.network.ApiClient
import app.subs.Destination
import app.subs.EndConnectionAction
import app.subs.ProductQueryAction
import com.android.billingclient.api.BillingClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cydetro.record.home.MainActivity
import com.cydetro.record.human.SubmitSuccessLayout
import com.cydetro.record.play.AudioPlayLayout
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.OnCompleteListener
import dialog.BottomDialog
import human.ui.DismissDialogAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import playback.PlaybackPreferences
import util.EventReporter.getScope
import util.EventReporter.show

class MainActivityCallback(val activity: MainActivity, val requestType: Int) : ActivityResultCallback<ActivityResult>, OnCompleteListener<Boolean> {
  override fun onComplete(task: Task<Boolean>) {
    Destination.values().forEach { destination ->
      val key = destination.getRemoteKey()
      // A cached variant wins; on a miss fetchVariant is called with true, and either result is
      // cast to SubsConfig.
      val config = Destination.variantCache[key] ?: Destination.fetchVariant(key, true)
      destination.setVariant(config as SubsConfig)
    }

    val productCache = ApiClient.apiService

    val billingClient = BillingClient.newBuilder(activity)
        .enablePendingPurchases()
        .setListener { _, _ -> }
      .build()
      .also {
        BillingConnector.connect(
          billingClient = it,
          productQueryAction = ProductQueryAction(it, productCache),
          endConnectionAction = EndConnectionAction(it)
        )
      }

    PlaybackPreferences.reset()
  }

  override fun onActivityResult(result: ActivityResult) {
    when (requestType) {
      // Only request type 0 has its own branch; any other value, such as 1 or 5, takes the
      // success-dialog branch.
      0 -> {
        if (result.resultCode == Activity.RESULT_OK) {
          activity.getScope().launch(Dispatchers.IO, block = ResultLaunchBlock(activity))
        }
      }
      else -> {
        if (result.resultCode == Activity.RESULT_OK) {
          val dialog = BottomDialog(activity)
          val successLayout = SubmitSuccessLayout(activity)
          successLayout.dismissCallback = DismissDialogAction(dialog)
          dialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
          dialog.setContentView(successLayout)
          dialog.show(activity)
          // Hide the guide and badge views of the current play layout
          val childView = activity.container?.getChildAt(0)
          val playLayout = childView as? AudioPlayLayout
          playLayout?.let {
            it.guideLayout.visibility = View.GONE
            it.badgeView.visibility = View.GONE
          }
        }
      }
    }
  }
}
