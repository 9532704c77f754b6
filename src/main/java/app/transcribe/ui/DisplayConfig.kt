package app.transcribe.ui

import app.home.BaseApplication
import com.cydetro.record.R

/** Build switches of the shipped build (flavour flags in the original) and the tablet layout flag. */
object DisplayConfig {
    /** The free flavour loads its own guide (free.talent.lect_mate...), which this app lacks. */
    val isFreeBuild = false

    /** Paywalls use Play Billing (VipGuideActivity); Adapty is never activated in this app. */
    val useAdapty = false

    /** Paywall variants and the purchase refresh come through Remote Config at start. */
    val skipRemoteFetch = false

    /** Source/scene tags on list rows (and no share card); off: the share card stays. */
    val showTags = false

    /** Keeps the full-screen transcript button hidden after the over-use mask; off. */
    val isForced = false

    /** The summary button is shown. */
    val enabled = true

    /** Exported text carries the key-points and conclusion titles. */
    val includeSummary = true

    /** The expert-transcription guide can be closed. */
    val closeVisible = true

    /** Style switches of other flavours: flat guide card, brush background on the More page. */
    val useFlatStyle = false
    /**
     * Part of the other-flavour style switches above; off here.
     */
    val isEnabled = false

    /** Tablet layouts, from the same is_table resource that leaves tablets free to rotate. */
    val isTablet: Boolean get() = BaseApplication.instance.resources.getBoolean(R.bool.is_table)
    /**
     * Same as isTablet; the resource is read on each access.
     */
    val isLargeScreen: Boolean get() = isTablet
}
