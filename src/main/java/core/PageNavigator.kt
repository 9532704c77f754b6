/*
 * Builds one ASR log call from a record plus locale, VIP, new-user and attribution values; the
 * call suspends, and any error it throws reaches the caller.
 */
package core

import app.home.BaseApplication
import app.network.ApiClient
import app.subs.VipManager
import attribution.AttributionInfo
import audio.store.AudioItem
import java.util.Locale

/** Sends a finished record's transcript to the ASR log (TranscribeApi.logAsrResult). */
object PageNavigator {
    suspend fun syncRecord(audio: AudioItem) {
        // The locale is read once, so language and country come from the same setting; the stored
        // interface language falls back to this language.
        val locale = Locale.getDefault()
        ApiClient.envApiService.logAsrResult(
            audio.getFirstSentence() ?: "",
            audio.getParagraphText(true, false),
            "${audio.source}",
            audio.title ?: "",
            locale.language,
            "android",
            AttributionInfo.getString("interface_language", locale.language),
            locale.country,
            VipManager.isVip(),
            if (BaseApplication.instance.isNewUser) "new" else "old",
            audio.durationMillis
        )
    }
}
