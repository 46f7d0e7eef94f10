// Stand-in for the Douyin open SDK (not served): a response that the Douyin app puts into the Intent's
// extras when it calls the app back.
package com.bytedance.sdk.open.aweme.common.model

import android.os.Bundle

abstract class BaseResp {
    abstract val type: Int
    var errorCode = 0
    var errorMsg: String? = null
    val isSuccess: Boolean
        get() = errorCode == 0

    open fun toBundle(bundle: Bundle) {
        bundle.putInt(KEY_TYPE, type)
        bundle.putInt("error_code", errorCode)
        bundle.putString("error_msg", errorMsg)
    }

    open fun fromBundle(bundle: Bundle) {
        errorCode = bundle.getInt("error_code")
        errorMsg = bundle.getString("error_msg")
    }

    companion object {
        const val KEY_TYPE = "type"
    }
}
