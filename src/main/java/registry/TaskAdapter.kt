/*
 * A single class serves as ten unrelated callback types, and the constructor kind decides each
 * method's branch, so an instance only does meaningful work in the methods whose kind numbers it
 * matches. Its data mappers unpack pairs, bundles, events and cursor rows. Its animation callback
 * writes a float into a view property. Its extractor and registrar suppliers build media and
 * component objects. onCompleted switches SDK features on. Most feature branches share one shape:
 * they skip when CrashShield reports the class disabled, do the work, and pass any Throwable to
 * CrashShield.handle for that class.
 */
package registry

import android.animation.ValueAnimator
import android.database.Cursor
import android.os.Bundle
import android.util.Base64
import android.view.View
import appcore.AppSettingsManager
import appcore.FeatureCallback
import appcore.FeatureGate
import appcore.SdkFeature
import appcore.Utils
import bundles.BundleListUtil
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import common.MediaTrackGroup
import components.ComponentProvider
import components.DependencyContainer
import containers.ContainerExtractor
import device.DeviceChecks
import encoding.EventEncoder
import events.EventRecord
import extractor.ConstructorSupplier
import extractor.ExtractorsSource
import extractor.FormatExtractor
import filters.DedupeRules
import filters.EventRules
import filters.IntegrityCheck
import filters.ParamBlocklist
import filters.RedactionRules
import handlers.ResultHandler
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.HashSet
import mapping.ValueMapper
import monitoring.FeatureTask
import monitoring.MonitorManager
import monitoring.SettingsListener
import motion.ViewAnimatorUpdater
import priorities.PriorityMapping
import records.ValuePair
import registrars.RegistrarHelper
import reporting.ReportUploader
import runnables.BackgroundTask
import safety.CrashShield
import sdk.SdkCore
import sdk.SdkSettings
import source.GroupFromBundle
import source.MediaTrackGroups
import storage.StoreFunction
import streams.StreamExtractor
import tasks.FailureListener
import tasks.TaskCallback
import tracking.ViewIndexer
import tracking.ViewTracker
import transport.TransportContext

// The kind passed at construction selects which callback behaviour each method runs.
class TaskAdapter(private val kind: Int,) : StoreFunction, ExtractorsSource, ConstructorSupplier, ResultHandler, FeatureCallback, ValueMapper, ComponentProvider, TaskCallback, ViewAnimatorUpdater, FailureListener {
    /**
     * Kinds 0 and 1 return the first or second half of a ValuePair. Any kind without its own
     * branch, such as 3, treats the input as a Cursor and reports whether it has at least one row.
     */
    override fun apply(o: Any?): Any? {
        return when(kind) {
            0 -> (o as ValuePair).first
            1 -> (o as ValuePair).second
            2 -> {
                // A bundle without a group list yields an empty MediaTrackGroups; otherwise each
                // stored bundle is rebuilt through GroupFromBundle(0), and the results are spread
                // into the vararg constructor.
                val list = (o as Bundle).getParcelableArrayList<Bundle>(MediaTrackGroups.KEY_GROUPS)
                if (list == null) {
                    MediaTrackGroups()
                } else {
                    MediaTrackGroups(
                        *BundleListUtil.fromBundleList(GroupFromBundle(0), list).toArray(arrayOfNulls<MediaTrackGroup>(0)))
                }
            }
            4 -> {
                // The event is encoded to a string and returned as its UTF-8 bytes.
                EventEncoder.instance.encode(
                    (o as EventRecord),
                ).toByteArray(
                    charset("UTF-8"),
                )
            }
            7 -> {
                val cursor = o as Cursor
                val sendActions = mutableListOf<Any?>()
                // Reading starts from the cursor's current position, and each later row becomes
                // one transport context: column 1 is the backend name, column 2 an integer
                // priority, and column 3 optional Base64 extras decoded with default flags.
                while (cursor.moveToNext()) {
                    val discard = TransportContext.builder()
                    // A null backend name ends the whole read with NullPointerException, so rows
                    // collected so far are not returned.
                    discard.backendName = cursor.getString(1) ?: throw java.lang.NullPointerException(
                        "Null backendName",
                    )
                    discard.priority = PriorityMapping.fromValue(cursor.getInt(2))
                    val extras = cursor.getString(3)
                    discard.extras = if (extras == null) null else Base64.decode(
                        extras,
                        0,
                    )
                    val discardAction = discard.build()

                    sendActions.add(discardAction)
                }
                // A cursor with no remaining rows returns an empty list.
                sendActions
            }
            else -> (o as Cursor).count > 0
        }
    }

    override fun onValueUpdate(
        animation: ValueAnimator,
        value: View,
    ) {
        // Kinds 10 and 11 move the view along x or y, kind 12 scales both axes by one factor, and
        // every other kind sets alpha; each branch casts animatedValue to Float, so the animator
        // must produce floats.
        when(kind) {
            10 -> value.translationX = animation.animatedValue as Float
            11 -> value.translationY = animation.animatedValue as Float
            12 -> {
                val scale = animation.animatedValue as Float
                value.scaleX = scale
                value.scaleY = scale
            }
            else -> value.alpha = animation.animatedValue as Float
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    override fun getConstructor(): Constructor<*>? {
        when(kind) {
            5 -> {
                // Kind 5 returns the FLAC extractor's int constructor only when the library's
                // static isAvailable() yields TRUE, and null otherwise. Every other kind returns
                // the MIDI extractor's no-argument constructor. Both classes are looked up by
                // name, so a class absent from the classpath surfaces as ClassNotFoundException.
                if (java.lang.Boolean.TRUE == Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable").invoke(null)) {
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(
                        FormatExtractor::class.java,
                    ).getConstructor(
                        Int::class.javaPrimitiveType,
                    )
                }
                return null
            }
            else -> {
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(
                    FormatExtractor::class.java,
                ).getConstructor()
            }
        }
    }

    override fun create(d_: DependencyContainer): Any? {
        // Kind 14 builds the component through RegistrarHelper; every other kind calls
        // FirebaseInstallationsRegistrar.a with the same container.
        when(kind) {
            14 -> {
                return RegistrarHelper.create(d_)
            }
            else -> {
                return FirebaseInstallationsRegistrar.a(d_)
            }
        }
    }

    override fun onFailure(token: Exception?) {
    }

    override fun createExtractors(): Array<FormatExtractor?> {
        // Kind 9 supplies a single StreamExtractor and every other kind a single
        // ContainerExtractor, with a new array and extractor on each call.
        when(kind) {
            9 -> {
                return arrayOf<FormatExtractor?>(
                    StreamExtractor(),
                )
            }
            else -> {
                return arrayOf<FormatExtractor?>(
                    ContainerExtractor(),
                )
            }
        }
    }

    override fun onCompleted(enabled: Boolean) {
        // Every branch acts only when enabled is true, so a false result changes no state.
        when(kind) {
            18 -> {
                if (enabled) {
                    // With logging also enabled, one FeatureTask is checked against each of crash,
                    // error and ANR reporting.
                    if (SdkSettings.isLoggingEnabled()) {
                        FeatureGate.check(FeatureTask(27), SdkFeature.CrashReport)
                        FeatureGate.check(FeatureTask(28), SdkFeature.ErrorReport)
                        FeatureGate.check(FeatureTask(29), SdkFeature.AnrReport)
                    }
                }
            }
            19 -> {
                if (enabled) {
                    if (!CrashShield.isDisabled(MonitorManager::class.java)) {
                        try {
                            // The listener is added before loadAsync starts, so it is already
                            // registered however soon loading completes.
                            val listener = SettingsListener()
                            AppSettingsManager.callbacks.add(listener)
                            AppSettingsManager.loadAsync()
                        } catch (e: Throwable) {
                            CrashShield.handle(e, MonitorManager::class.java)
                        }
                    }
                }
            }
            // Kinds 20, 21 and 22 each only set one SdkCore flag; nothing here clears a flag, so a
            // later false call leaves it on.
            20 -> {
                if (enabled) {
                    SdkCore.loggingFlag = true
                }
            }
            21 -> {
                if (enabled) {
                    SdkCore.monitoringFlag = true
                }
            }
            22 -> {
                if (enabled) {
                    SdkCore.reportingFlag = true
                }
            }
            23 -> {
                if (enabled) {
                    if (!CrashShield.isDisabled(ReportUploader::class.java)) {
                        try {
                            // Any Exception from execute, such as a rejected submission, is
                            // swallowed here; only other Throwables, such as Errors, reach
                            // CrashShield.
                            try {
                                SdkCore.getExecutor().execute(BackgroundTask(5))
                            } catch (e: Exception) {
                                // A rejected background task is ignored.
                            }
                        } catch (e: Throwable) {
                            CrashShield.handle(e, ReportUploader::class.java)
                        }
                    }
                }
            }
            24 -> {
                if (enabled) {
                    if (!CrashShield.isDisabled(ParamBlocklist::class.java)) {
                        try {
                            if (!ParamBlocklist.enabled) {
                                val blocklist = ParamBlocklist.instance
                                if (!CrashShield.isDisabled(blocklist)) {
                                    try {
                                        // A null settings answer leaves the stored params as they
                                        // were.
                                        val settings = AppSettingsManager.query(SdkCore.getApplicationId(), false)
                                        if (settings != null) {
                                            val paramsJson = settings.blocklistJson
                                            val shielded = CrashShield.isDisabled(blocklist)
                                            var params: HashSet<String>? = null
                                            if (!shielded) {
                                                try {
                                                    // Malformed JSON, or a null parse result, becomes an
                                                    // empty set rather than an error.
                                                    val parsed: HashSet<String> = try {
                                                        Utils.toStringSet(paramsJson) ?: HashSet()
                                                    } catch (e: Exception) {
                                                        HashSet()
                                                    }
                                                    params = parsed
                                                } catch (e: Throwable) {
                                                    CrashShield.handle(e, blocklist)
                                                }
                                            }
                                            ParamBlocklist.params = params
                                        }
                                    } catch (e: Throwable) {
                                        CrashShield.handle(e, blocklist)
                                    }
                                }
                                // The blocklist turns on only when at least one parameter was
                                // loaded, so an empty or failed load is retried on the next call.
                                ParamBlocklist.enabled = !ParamBlocklist.params.isEmpty()
                            }
                        } catch (e: Throwable) {
                            CrashShield.handle(e, ParamBlocklist::class.java)
                        }
                    }
                }
            }
            25 -> {
                if (enabled) {
                    if (!CrashShield.isDisabled(ViewTracker::class.java)) {
                        try {
                            // Unsupported devices stop the indexer instead; otherwise the started
                            // flag is set to true before start() runs.
                            if (!DeviceChecks.isSupported()) {
                                ViewIndexer.stop()
                            } else {
                                ViewTracker.started.set(true)
                                ViewTracker.start()
                            }
                        } catch (e: Throwable) {
                            CrashShield.handle(e, ViewTracker::class.java)
                        }
                    }
                }
            }
            26 -> {
                if (enabled) {
                    if (!CrashShield.isDisabled(EventRules::class.java)) {
                        try {
                            if (!EventRules.enabled) {
                                val rules = EventRules.instance
                                if (!CrashShield.isDisabled(rules)) {
                                    try {
                                        val settings = AppSettingsManager.query(SdkCore.getApplicationId(), false)
                                        if (settings != null) {
                                            rules.loadRules(settings.rulesJson)
                                        }
                                    } catch (e: Throwable) {
                                        CrashShield.handle(e, rules)
                                    }
                                }
                                // As with the blocklist, the rules are queried again on every call
                                // until at least one event or parameter rule exists.
                                EventRules.enabled = !EventRules.eventRules.isEmpty() || !EventRules.paramRules.isEmpty()
                            }
                        } catch (e: Throwable) {
                            CrashShield.handle(e, EventRules::class.java)
                        }
                    }
                }
            }
            27 -> {
                if (enabled) {
                    if (!CrashShield.isDisabled(IntegrityCheck::class.java)) {
                        try {
                            // The flag is set before initialize runs, so it stays true even if
                            // initialization throws and CrashShield handles the error.
                            IntegrityCheck.enabled = true
                            IntegrityCheck.instance.initialize()
                        } catch (e: Throwable) {
                            CrashShield.handle(e, IntegrityCheck::class.java)
                        }
                    }
                }
            }
            28 -> {
                if (enabled) {
                    if (!CrashShield.isDisabled(RedactionRules::class.java)) {
                        try {
                            val redaction = RedactionRules.instance
                            if (!CrashShield.isDisabled(redaction)) {
                                try {
                                    val settings = AppSettingsManager.query(SdkCore.getApplicationId(), false)
                                    if (settings != null) {
                                        RedactionRules.config = settings.redactionConfig
                                    }
                                } catch (e: Throwable) {
                                    CrashShield.handle(e, redaction)
                                }
                            }
                            // Redaction turns on whenever a config is present, including one
                            // stored by an earlier call, and is never turned off here.
                            if (RedactionRules.config != null) {
                                RedactionRules.enabled = true
                            }
                        } catch (e: Throwable) {
                            CrashShield.handle(e, RedactionRules::class.java)
                        }
                    }
                }
            }
            else -> {
                // Every unlisted kind loads dedupe parameters. A null parse keeps the previous
                // set, and dedupe switches on only when a non-empty set is present.
                if (enabled) {
                    if (!CrashShield.isDisabled(DedupeRules::class.java)) {
                        try {
                            val dedupe = DedupeRules.instance
                            if (!CrashShield.isDisabled(dedupe)) {
                                try {
                                    val settings = AppSettingsManager.query(SdkCore.getApplicationId(), false)
                                    if (settings != null) {
                                        val params = Utils.toStringSet(settings.dedupeJson)
                                        if (params != null) {
                                            DedupeRules.params = params
                                        }
                                    }
                                } catch (e: Throwable) {
                                    CrashShield.handle(e, dedupe)
                                }
                            }
                            val current = DedupeRules.params
                            if (current != null && !current.isEmpty()) {
                                DedupeRules.enabled = true
                            }
                        } catch (e: Throwable) {
                            CrashShield.handle(e, DedupeRules::class.java)
                        }
                    }
                }
            }
        }
    }
}
