/*
 * Marker checked exception with no message or state; @Keep stops code shrinkers from removing or
 * renaming it.
 */
package com.cydetro.record.websocket;

import androidx.annotation.Keep;

@Keep
public final class NoNetworkException extends Exception {

}
