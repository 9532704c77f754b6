/*
 * Checks the More tab's settings pages, mostly through the stored values and view-model state each
 * choice changes. The audio and translation language keys are cleared after every test, so one
 * test's pick does not carry into the next. The interface-language test clears its own key and the
 * applied locales in a finally block. The privacy, terms and about pages are checked by the
 * addresses their web views load and the texts they show.
 */
package com.cydetro.record

import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.transcribe.AudioRecorder
import attribution.AttributionInfo
import com.cydetro.record.language.TranslateLanguageLayout
import com.cydetro.record.more.PrivacyActivity
import com.cydetro.record.more.ui.InterfaceLanguageLayout
import com.cydetro.record.more.ui.MoreLayout
import com.cydetro.record.more.ui.PrivacyLayout
import com.cydetro.record.search.SearchLayout
import com.cydetro.record.search.SearchResultItem
import com.tencent.mmkv.MMKV
import language.LanguageSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

/** The More tab's pages: audio, translation and interface language, privacy and terms, about. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Clears only the audio and translation keys; the interface language is reset inside its own
     * test.
     */
    @After
    fun forget() = listOf("audio_language", "audio_language_recent", "translate_language", "translate_language_recent")
        .forEach { MMKV.defaultMMKV().removeValueForKey(it) }

    private fun audioLanguagePage() = startMain().also { it.tap("More"); it.tap("Audio language") }

    @Test
    fun audioLanguagePickIsStoredForRecordingAndListedAsRecent() {
        val a = audioLanguagePage()
        a.tap("Japanese")
        // One tap must reach three places: the stored preference, the view model's audio language
        // and LanguageSettings' source.
        assertEquals("ja", AttributionInfo.getString("audio_language", ""))
        assertEquals("ja", a.getMainViewModel().audioLanguage.value!!.id)
        assertEquals("ja", LanguageSettings.source.id)
        assertNotNull(a.window.decorView.firstOf<MoreLayout>())
        a.tap("Audio language")
        // After the pick, Japanese is listed as recent and shows up as the third text on the
        // reopened page.
        assertEquals("Japanese", a.texts()[2])
    }

    @Test
    fun audioLanguageIsNotChangedWhileARecordingIsOpen() {
        val a = audioLanguagePage()
        val before = AttributionInfo.getString("audio_language", "")
        // A non-null output stream counts as a recording in progress; the finally block resets it
        // to null so later tests do not see a recording.
        AudioRecorder.outputStream = DataOutputStream(ByteArrayOutputStream())
        try {
            a.tap("Thai")
        } finally {
            AudioRecorder.outputStream = null
        }
        assertEquals(before, AttributionInfo.getString("audio_language", ""))
        // Instead of storing Thai, the page shows the "audio recording" toast, and the stored
        // language stays as it was.
        assertEquals(a.getString(R.string.audio_recording), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun translationLanguageIsStoredOnConfirm() {
        val a = startMain()
        // The sheet is set as the content view directly, and the listener captures the chosen
        // language's id.
        val sheet = TranslateLanguageLayout(a)
        var chosen: String? = null
        sheet.setOnItemSelected { chosen = it.id }
        a.setContentView(sheet)
        Host.idle()
        a.tap("Spanish (Español)")
        a.tap(a.getString(R.string.confirm))
        assertEquals("es", chosen)
        assertEquals("es", LanguageSettings.target!!.id)
    }

    @Test
    fun interfaceLanguageIsStoredAppliedAndUsedByTheNextWindow() {
        val a = startMain()
        a.navigateToClass(InterfaceLanguageLayout::class.java, null)
        Host.idle()
        try {
            a.tap("Français")
            assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
            assertEquals("fr", MMKV.defaultMMKV().getString("interface_language", ""))
            // The applied locales are cleared first, so the check below shows that the next
            // startMain reapplies the stored "fr".
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
            val next = startMain()
            assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
            next.navigateToClass(SearchLayout::class.java, null)
            next.window.decorView.firstOf<EditText>()!!.setText("montana")
            until("a result") { next.window.decorView.firstOf<SearchResultItem>() != null }
            // The regex matches a date such as "lun., 3/2 14:05"; the part before the comma must
            // be a French weekday abbreviation.
            val date = next.texts().first { Regex("\\S+, \\d+/\\d+ \\d\\d:\\d\\d").matches(it) }
            assertTrue(date, date.substringBefore(',') in setOf("lun.", "mar.", "mer.", "jeu.", "ven.", "sam.", "dim."))
        } finally {
            // Resets the locales and the stored key even if an assertion fails, so later tests run
            // in the default language.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
            MMKV.defaultMMKV().removeValueForKey("interface_language")
        }
    }

    @Test
    fun privacyAndTermsShowTheirAddressesInWebViews() {
        val a = startMain()
        a.tap("More")
        a.tap("Privacy policy")
        val page = a.window.decorView.firstOf<PrivacyLayout>()!!
        assertEquals(a.getString(R.string.privacy_policy_url), shadowOf(page.privacyWebView).lastLoadedUrl)
        a.tap("Terms of use")
        // Tapping "Terms of use" swaps which web view is shown on the same page.
        assertTrue(page.termsWebView.isShown && !page.privacyWebView.isShown)
        assertEquals(a.getString(R.string.terms_url), shadowOf(page.termsWebView).lastLoadedUrl)
        // A PrivacyActivity started with privacy=false must open on the terms web view.
        val terms = Robolectric.buildActivity(PrivacyActivity::class.java,
            android.content.Intent().putExtra("privacy", false)).setup().get()
        assertTrue(terms.window.decorView.firstOf<PrivacyLayout>()!!.termsWebView.isShown)
    }

    @Test
    fun aboutShowsNameAndVersionFromThePackage() {
        val a = startMain()
        a.tap("More")
        a.tap("About")
        // The version is read from the package, so the test follows whatever versionName the build
        // sets.
        val version = a.packageManager.getPackageInfo(a.packageName, 0).versionName
        assertTrue(a.texts().containsAll(listOf("Voice Recorder", "Version $version")))
    }
}
