package ui.popup

/** Whether a popup window sets FLAG_SECURE: as its parent does, always, or never. */
enum class SecureFlagPolicy { Inherit, SecureOn, SecureOff }
