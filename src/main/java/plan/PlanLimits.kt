package plan

import app.subs.VipManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import quota.PlanUsage

/**
 * Free-use quota. Each plan allows some minutes of transcribed audio (the source holds no
 * figures; these are chosen) and a maximum length per recording. Use is kept in MMKV by the
 * callers: "audio_time_used" (ms transcribed) and "audio_pick_used" (recordings started).
 */
object PlanLimits {
    class Plan(val period: String, val monthAudioMinutesLimit: Int, val singleAudioMinutesLimit: Int) {
        @JvmName("monthMinutes")
        fun getMonthAudioMinutesLimit() = monthAudioMinutesLimit

        /** The plan's transcription time as the paywall titles show it. */
        val displayValue get() = "$monthAudioMinutesLimit min"
    }

    /** Recordings a free user gets in full; later ones are masked until VIP. */
    private const val FREE_RECORDINGS = 3

    /**
     * Free allows 60 minutes in all and 30 per recording. Premium allows 300 and 120.
     */
    val free = Plan("month", 60, 30)
    val premium = Plan("week", 300, 120)
    val freePlan get() = free
    val vipPlan get() = premium
    /**
     * Chosen on each read, so a VIP change takes effect at once.
     */
    val current get() = if (VipManager.isVip()) premium else free
    val instance get() = this
    /**
     * Always the premium figure (300), whatever the current plan.
     */
    val activeWeeklyTranscriptionLimit get() = premium.monthAudioMinutesLimit

    /**
     * Loaded once. The setter updates memory and observers but does not write MMKV.
     */
    var usedTime: Long = MMKV.defaultMMKV().getLong("audio_time_used", 0L)
        set(value) {
            field = value
            // postValue works from any thread. Minutes are truncated: 150000 ms gives 2.
            usageLive.postValue(PlanUsage((value / 60000).toInt()))
        }
    /**
     * Declared after usedTime, which is fine because usedTime's initializer does not run its
     * setter.
     */
    private val usageLive = MutableLiveData(PlanUsage((usedTime / 60000).toInt()))

    /** Minutes used of the total, shown by the VIP status card. */
    val usage: LiveData<PlanUsage> get() = usageLive
    /**
     * Loaded once at start.
     */
    var usedMuseCount: Int = MMKV.defaultMMKV().getInt("audio_pick_used", 0)

    fun totalLimit() = current.monthAudioMinutesLimit
    fun singleLimit() = current.singleAudioMinutesLimit
    /**
     * All of these return the per-recording limit.
     */
    fun getSingleAudioMinutesLimit() = singleLimit()
    fun limitMinutes() = singleLimit()
    fun minutes() = singleLimit()

    /** Minutes of the total left. */
    fun timeLimit() = (totalLimit() - (usedTime / 60000).toInt()).coerceAtLeast(0)
    /**
     * Minutes left, never negative: the free plan with 75 used gives 0.
     */
    fun remainingCount() = timeLimit()

    /**
     * True from the 4th recording (count 4 > 3), and never for VIP.
     */
    fun isLimitReached() = !VipManager.isVip() && usedMuseCount > FREE_RECORDINGS
}
