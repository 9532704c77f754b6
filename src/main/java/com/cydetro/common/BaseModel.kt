package com.cydetro.common

import com.google.gson.annotations.SerializedName

/**
 * The servers' answer wrapper: the web API sends {code, msg, data}, the open platform
 * (AudioApi) {errorCode, msg, result}; "0" is success.
 */
class BaseModel<T>(
    @SerializedName(value = "code", alternate = ["errorCode"]) val code: String? = null,
    val msg: String? = null,
    @SerializedName(value = "data", alternate = ["result"]) val data: T? = null,
)
