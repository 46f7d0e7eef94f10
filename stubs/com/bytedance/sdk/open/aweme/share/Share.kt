// Stand-in for the Douyin open SDK (not served): the share request and its response (type 4).
package com.bytedance.sdk.open.aweme.share

import android.os.Bundle
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp

class Share {
    class Request : BaseReq() {
        var mediaPaths = ArrayList<String>()

        override fun toBundle(bundle: Bundle) {
            bundle.putStringArrayList("media_paths", mediaPaths)
        }
    }

    class Response : BaseResp() {
        override val type = 4
        var subErrorCode = 0

        override fun toBundle(bundle: Bundle) {
            super.toBundle(bundle)
            bundle.putInt("sub_error_code", subErrorCode)
        }

        override fun fromBundle(bundle: Bundle) {
            super.fromBundle(bundle)
            subErrorCode = bundle.getInt("sub_error_code")
        }
    }
}
