// Stand-in for the Douyin open SDK (not served).
package com.bytedance.sdk.open.douyin

import android.app.Activity
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

object DouYinOpenApiFactory {
    fun create(activity: Activity): DouYinOpenApi {
        return DouYinOpenApi(activity)
    }
}
