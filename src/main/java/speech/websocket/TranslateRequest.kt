package speech.websocket

/** The TRANSLATE frame of the translation socket: TransSource wrapped in TransRequest. */
typealias TranslateRequest = TransSource
/**
 * TranslateEnvelope<X> is TransRequest<X> with the same argument.
 */
typealias TranslateEnvelope<T> = TransRequest<T>
