// Stand-in for the Douyin open SDK's logger (not served): writes to android.util.Log.
package com.bytedance.sdk.open.aweme.utils

import android.util.Log

object LogUtils {
    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e(tag, msg, tr)
    }
}
