// Stand-in for com.adapty.errors.AdaptyError (Adapty SDK, not served).
package com.adapty.errors

/**
 * Message only; the SDK's error also carries an error code.
 */
class AdaptyError(message: String) : Exception(message)
