// Stand-in for the Douyin open SDK (not served): the login request and its response (type 2).
package com.bytedance.sdk.open.aweme.authorize.model

import android.os.Bundle
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp

class Authorization {
    class Request : BaseReq() {
        var scope: String? = null

        override fun toBundle(bundle: Bundle) {
            bundle.putString("scope", scope)
        }
    }

    class Response : BaseResp() {
        override val type = 2
        var authCode: String? = null

        override fun toBundle(bundle: Bundle) {
            super.toBundle(bundle)
            bundle.putString("auth_code", authCode)
        }

        override fun fromBundle(bundle: Bundle) {
            super.fromBundle(bundle)
            authCode = bundle.getString("auth_code")
        }
    }
}
