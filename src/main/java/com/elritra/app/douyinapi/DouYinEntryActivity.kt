/*
 * Receives callbacks from the Douyin open SDK. onCreate builds a DouYinOpenApi and passes the
 * launching intent to handleIntent, with this activity as the handler, so the SDK calls back into
 * onResp, onReq or onErrorIntent. onResp chooses a path by resp.type. Type 2 is cast to
 * Authorization.Response, and type 4 is cast to Share.Response. Each of these paths shows a toast
 * or writes a log, passes the response to ResultDispatcher and finishes; for authorization, only a
 * success is dispatched. Any other type leaves the activity open.
 */
package com.elritra.app.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import bridge.ResultDispatcher
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

class DouYinEntryActivity : Activity(), IApiEventHandler {
    /**
     * Assigned in onCreate before handleIntent runs, so every callback can use it; reading it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var openApi: DouYinOpenApi

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e("抖音授权", "onCreate")
        super.onCreate(savedInstanceState)

        // OpenApi初始化
        openApi = DouYinOpenApiFactory.create(this)
        // 此函数的调用必不可少
        openApi.handleIntent(intent, this)
    }

    override fun onErrorIntent(intent: Intent?) {

        Log.e("抖音授权失败", "onErrorIntent" + intent)
        Toast.makeText(
            this, "intent出错啦", Toast.LENGTH_LONG
        ).show()
        finish()
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {

        // The cast below assumes that every type 2 response is an Authorization.Response; any
        // other class would throw ClassCastException.
        if (resp.type == 2) {

            resp as Authorization.Response
            if (resp.isSuccess) {
                // AUTH SUCCESS
                Log.e("抖音授权", "授权成功" + resp.authCode)
                ResultDispatcher.dispatch(resp)

            } else {
                // AUTH FAIL
                Log.e("DouyinAuth", "授权失败" + resp)
                Toast.makeText(
                    this, "授权失败", Toast.LENGTH_LONG
                ).show()
            }
            finish()
        }

        if (resp.type == 4) {
            resp as Share.Response;
            Log.e("publishError", "errorCode="+resp.errorCode+",subCode="+resp.subErrorCode+",errorMsg="+resp.errorMsg)
            // Keys are subErrorCode values as decimal strings, matching the string template used
            // for the lookup below.
            val errMapping = mapOf(
                "20004" to "用户手动取消登录",
                "20006" to "网络出错",
                "20007" to "视频格式或长度不支持",
                "20010" to "解析媒体资源失败",
                "20011" to "视频尺寸或比例不支持",
                "20012" to "视频格式不支持（要求 mp4）",
                "20013" to "用户手动取消发布",
                "20014" to "有正在上传的作品，需要发布完成后才能下一次发布",
                "20015" to "用户存为草稿",
                "20036" to "当前抖音版本不支持，请升级到最新抖音版本",
                "20037" to "内部异常",
                "20041" to "请检查应用包名是否匹配",
                "22001" to "不支持的分辨率",
            )

            // The subcode table is consulted only when errorCode is non-zero. A zero errorCode
            // always gives the success toast.
            if (resp.errorCode != 0) {


                // Example: subErrorCode 20013 becomes "20013" and finds its message. An unlisted
                // code such as 12345 falls back to "subcode12345 Msg:" followed by errorMsg.
                var result = errMapping.get("${resp.subErrorCode}")
                if (result==null){

                    result ="subcode"+resp.subErrorCode+" Msg:"+resp.errorMsg
                }
                Toast.makeText(
                    this, result, Toast.LENGTH_SHORT
                ).show()
            }else{
                Toast.makeText(
                    this, "分享成功", Toast.LENGTH_SHORT
                ).show()
            }
            // The share response is dispatched whether it succeeded or failed.
            ResultDispatcher.dispatch(resp)
            finish()

        }

    }

}
