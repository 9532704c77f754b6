/*
 * Applies a change in VIP status. For VIP users it saves a boolean flag to the default MMKV store
 * and dismisses any open bottom sheet. In every case, the current playback state, if present, is
 * rebuilt from its status and name and passed to UiUtils.setIfChanged. For non-VIP users past the
 * first start, with a sheet show count of zero and a network available, a ShowBottomSheetRunnable
 * is posted on the container after 200 ms. Nothing is posted if the container is null.
 */
package app.home.ui

import app.transcribe.ui.UiUtils

import com.cydetro.record.home.MainActivity
import com.tencent.mmkv.MMKV

import playback.PlaybackState

import playback.PlaybackPreferences

class VipStateHandler(val activity: MainActivity) : Function1<Boolean, Unit> {

    override fun invoke(isVip: Boolean) {
        if (isVip) {
            MMKV.defaultMMKV().putBoolean("recall_falg", true)
        }
        val state = PlaybackPreferences.state
        state.value?.let {
            UiUtils.setIfChanged(
                state, PlaybackState(it.status, it.name)
            )
        }
        if (!isVip) {
            if (!activity.isFirstStart) {
                if (activity.sheetShowCount == 0) {
                    if (UiUtils.isNetworkAvailable(activity)) {
                        activity.container?.postDelayed(
                            ShowBottomSheetRunnable(activity), 200L
                        )
                    }
                }
            }
        }
        if (isVip) {
            activity.bottomSheet?.dismiss()
        }
    }


}
