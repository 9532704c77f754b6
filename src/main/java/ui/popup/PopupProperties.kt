/*
 * Holds popup settings as a window-flag bit set plus five booleans. The primary constructor takes
 * the flags directly, while the boolean-style constructors chain down to the seven-argument one,
 * which turns focusability, secure policy and clipping into WindowManager flags and records
 * whether the secure policy is inherited. Equality and hashing use only the stored values, so any
 * two constructions that yield the same flags and booleans are interchangeable, for example as map
 * keys.
 */
package ui.popup

import android.view.WindowManager

/**
 * Properties for customizing a popup's behavior.
 */
class PopupProperties(
    val flags: Int,
    val inheritSecurePolicy: Boolean = true,
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val excludeFromSystemGesture: Boolean = true,
    val usePlatformDefaultWidth: Boolean = false,
) {
    /**
     * Fills in usePlatformDefaultWidth as false and hands the other six options straight to the
     * seven-argument constructor.
     */
    constructor(
        focusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        excludeFromSystemGesture: Boolean = true,
        clippingEnabled: Boolean = true,
    ) : this(
        focusable,
        dismissOnBackPress,
        dismissOnClickOutside,
        securePolicy,
        excludeFromSystemGesture,
        clippingEnabled,
        false
    )

    /**
     * Example: focusable false, Inherit and clippingEnabled true give FLAG_NOT_FOCUSABLE or
     * FLAG_WATCH_OUTSIDE_TOUCH with inheritSecurePolicy true; SecureOn adds FLAG_SECURE and makes
     * it false, SecureOff adds no flag and also makes it false, and clippingEnabled false adds
     * FLAG_LAYOUT_NO_LIMITS.
     */
    constructor(
        focusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        excludeFromSystemGesture: Boolean = true,
        clippingEnabled: Boolean = true,
        usePlatformDefaultWidth: Boolean = false,
    ) : this(
        // Window flags derived from the options above
        flags =
        (if (focusable) 0 else WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                (if (securePolicy == SecureFlagPolicy.SecureOn) WindowManager.LayoutParams.FLAG_SECURE else 0) or
                (if (clippingEnabled) 0 else WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS),
        inheritSecurePolicy = securePolicy == SecureFlagPolicy.Inherit,
        dismissOnBackPress = dismissOnBackPress,
        dismissOnClickOutside = dismissOnClickOutside,
        excludeFromSystemGesture = excludeFromSystemGesture,
        usePlatformDefaultWidth = usePlatformDefaultWidth,
    )

    /**
     * Fixes securePolicy to Inherit and excludeFromSystemGesture to true, then goes through the
     * six-argument constructor and so also gets usePlatformDefaultWidth false.
     */
    constructor(
        focusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        clippingEnabled: Boolean = true,
    ) : this(
        focusable,
        dismissOnBackPress,
        dismissOnClickOutside,
        SecureFlagPolicy.Inherit,
        true,
        clippingEnabled
    )

    /**
     * Compares all six stored fields; the constructor options are not kept, only the flags and
     * booleans they were turned into.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopupProperties) return false
        if (flags != other.flags) return false
        if (inheritSecurePolicy != other.inheritSecurePolicy) return false
        if (dismissOnBackPress != other.dismissOnBackPress) return false
        if (dismissOnClickOutside != other.dismissOnClickOutside) return false
        if (excludeFromSystemGesture != other.excludeFromSystemGesture) return false
        if (usePlatformDefaultWidth != other.usePlatformDefaultWidth) return false
        return true
    }

    /**
     * Combines the same six fields as equals with the usual multiply-by-31 scheme, so equal
     * instances hash alike.
     */
    override fun hashCode(): Int {
        var result = flags
        result = 31 * result + inheritSecurePolicy.hashCode()
        result = 31 * result + dismissOnBackPress.hashCode()
        result = 31 * result + dismissOnClickOutside.hashCode()
        result = 31 * result + excludeFromSystemGesture.hashCode()
        result = 31 * result + usePlatformDefaultWidth.hashCode()
        return result
    }
}
