package speech.websocket

import app.home.BaseApplication

/** The speech service's app key and secret: the Application's settings (none in the source). */
object AsrCredentials {
    /**
     * Read on each access, not captured when the object loads.
     */
    val appKey: String get() = BaseApplication.appId
    val appSecret: String get() = BaseApplication.appSecret
}
