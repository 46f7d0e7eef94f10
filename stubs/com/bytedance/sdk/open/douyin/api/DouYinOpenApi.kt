// Stand-in for the Douyin open SDK (not served; the Douyin app is a sign-in service, not rebuilt):
// sends requests to the Douyin app in an Intent and reads the response it calls back with.
package com.bytedance.sdk.open.douyin.api

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share

class DouYinOpenApi(private val activity: Activity) {
    fun authorize(request: Authorization.Request): Boolean = send(request)

    fun share(request: Share.Request): Boolean = send(request)

    /**
     * @return false when the Douyin app is not there to start
     */
    private fun send(req: BaseReq): Boolean {
        val intent = Intent().setPackage(DOUYIN_PACKAGE).putExtras(Bundle().also { req.toBundle(it) })
        return try {
            activity.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /**
     * @return false, after onErrorIntent, when the Intent holds no response
     */
    fun handleIntent(intent: Intent?, handler: IApiEventHandler): Boolean {
        val extras = intent?.extras ?: Bundle.EMPTY
        val resp: BaseResp = when (extras.getInt(BaseResp.KEY_TYPE)) {
            2 -> Authorization.Response()
            4 -> Share.Response()
            else -> {
                handler.onErrorIntent(intent)
                return false
            }
        }
        resp.fromBundle(extras)
        handler.onResp(resp)
        return true
    }

    companion object {
        const val DOUYIN_PACKAGE = "com.ss.android.ugc.aweme"
    }
}
