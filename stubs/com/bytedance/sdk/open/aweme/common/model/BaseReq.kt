// Stand-in for the Douyin open SDK (not served): a request sent to the Douyin app in an Intent's extras.
package com.bytedance.sdk.open.aweme.common.model

import android.os.Bundle

abstract class BaseReq {
    abstract fun toBundle(bundle: Bundle)
}
