/*
 * Builds the language lists kept in LanguageItem's static fields and then starts the remote config
 * step. Audio languages come from two parallel string arrays and are grouped into locale-aware
 * alphabetic buckets, with a header item for each non-empty bucket. Translation languages come
 * from numbered string resources, with a header wherever the first letter changes. Recent choices
 * for both lists are matched from stored comma-separated id lists. Finally the current selection
 * is published to the main view model.
 */
package app.home.ui

import android.icu.text.AlphabeticIndex

import com.cydetro.record.R
import com.cydetro.record.home.MainActivity

import language.LanguageItem
import language.LanguageSelection

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import attribution.AttributionInfo as AppPrefs

import playback.PlaybackPreferences

import app.subs.VipManager

import app.transcribe.ui.DisplayConfig

import java.util.Locale

class LanguageIndexLoader(val activity: MainActivity) {

    // load language index
    fun load() {
        // The texts array is indexed by each id's position, so it must share the ids' order, and a
        // shorter texts array throws.
        val ids = activity.resources.getStringArray(R.array.audio_languages_id)
        val texts = activity.resources.getStringArray(R.array.audio_languages)
        // language
        val items = ArrayList<LanguageItem>(ids.size)
        ids.forEachIndexed { index, id ->
            items.add(LanguageItem(id, texts[index]))
        }
        val localizedItems = ArrayList<LanguageItem>()
        // Bucket labels follow the alphabet of the locale named by the locale_language string.
        val alphabeticIndex =
            AlphabeticIndex<LanguageItem>(Locale(activity.getString(R.string.locale_language)))
        items.forEach {
            alphabeticIndex.addRecord(it.text, it)
        }
        alphabeticIndex.forEach {
            val size = it.size()
            if (size != 0) {
                // Underflow, inflow and overflow buckets are all labelled "#".
                val label = if (it.labelType == AlphabeticIndex.Bucket.LabelType.NORMAL) it.label else "#"
                localizedItems.add(LanguageItem(LanguageItem.HEADER_ID, label, label))
                it.forEach { record ->
                    val data = record.data as LanguageItem
                    // Tagging mutates the same objects held in items, so the recent lookup below
                    // sees the labels too.
                    data.label = label
                    localizedItems.add(data)
                }
            }
        }
        LanguageItem.items = localizedItems.toTypedArray()
        // The split is on ", " exactly, and unmatched ids are skipped. Reversing means that with
        // the default value "de" is stored first and "en" last.
        val recentLanguages = AppPrefs.getString(
            "audio_language_recent", "en, en-GBR, es-MES, th, ja, de"
        ).split(", ").asReversed()
        recentLanguages.forEach { language ->
            items.find { language == it.id }?.let {
                LanguageItem.recentAudioItems[language] = it
            }
        }
        // translation
        LanguageItem.translateItems.clear()
        val translateCount = activity.resources.getInteger(R.integer.translate_count)
        var lastFirstLetter: Char = ' '
        // Reads resources 1 through translate_count, and a count of zero adds no translation
        // items. A missing numbered resource makes getIdentifier return 0, and getString then
        // throws.
        for (i in 1..translateCount) {
            val id = activity.resources.getIdentifier(
                "translate_language_abbr_${i}", "string", activity.packageName
            )
            val translateCode = activity.getString(id)
            val translateText = activity.getString(
                activity.resources.getIdentifier(
                    "translate_language_${i}", "string", activity.packageName
                )
            )
            val originText = activity.getString(
                activity.resources.getIdentifier(
                    "translate_language_origin_${i}", "string", activity.packageName
                )
            )
            // insert section header
            val firstLetter = translateText.first()
            // Headers are added only when the letter changes, so the resources must already be
            // sorted. For example, "Arabic", "Armenian", "Bengali" give headers A and B only.
            if (firstLetter != lastFirstLetter) {
                LanguageItem.translateItems
                    .add(LanguageItem(LanguageItem.HEADER_ID, firstLetter.toString(), firstLetter.toString()))
                lastFirstLetter = firstLetter
            }
            LanguageItem.translateItems.add(
                LanguageItem(
                    translateCode, "$translateText ($originText)", firstLetter.toString()
                )
            )
        }
        val recentTranslates = AppPrefs.getString(
            "translate_language_recent", "en, es, ja, ko, th"
        ).split(", ").asReversed()
        recentTranslates.forEach { code ->
            LanguageItem.translateItems.find { code == it.id }?.let {
                LanguageItem.recentTranslateItems[code] = it
            }
        }

        // last selected
        val lastLanguage = MainActivity.Companion.DEFAULT_VALUE
        activity.mainViewModel.languageLiveData.setValue(
            LanguageSelection.current()
        )
        // With skipRemoteFetch set, nothing is fetched. Otherwise MainActivityCallback with code 2
        // runs once fetchAndActivate completes, whether it succeeds or fails.
        if (DisplayConfig.skipRemoteFetch) {
            VipManager.trackPremiumAccess()
            PlaybackPreferences.reset()
        } else {
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener(MainActivityCallback(activity, 2))
        }


    }
}
