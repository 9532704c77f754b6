package human.ui

import com.cydetro.common.BaseModel

// The order answer as SubmitOrderSuspend reads it: code "0" is success.
fun BaseModel<*>.isSuccess() = code == "0"

/**
 * The same value as msg, under another name.
 */
val BaseModel<*>.message get() = msg
