/*
 * Dispatches each call on the method channel by name to the WeChat or Douyin SDK and replies with
 * the Boolean that the SDK's send returns; any other name gets notImplemented.
 */
package methodhandler

import android.app.Activity
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.elritra.app.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Starts the logins and shares of "flutter_auth" and answers whether the request was sent. Their
 * results come back on "flutter_auth_stream" through the entry activities.
 */
class FlutterAuthMethodHandler(private val activity: Activity) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "wechatLogin" -> {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                // A new API object is created per call with WXEntryActivity.APP_ID; sendReq
                // returns false when it does not send, as when WeChat is not installed.
                result.success(WXAPIFactory.createWXAPI(activity, WXEntryActivity.APP_ID).sendReq(req))
            }
            "douyinLogin" -> {
                val request = Authorization.Request()
                request.scope = "user_info"
                result.success(DouYinOpenApiFactory.create(activity).authorize(request))
            }
            "douyinShare" -> {
                val request = Share.Request()
                // A call without "paths" still sends the share, with an empty media list.
                request.mediaPaths.addAll(call.argument<List<String>>("paths").orEmpty())
                result.success(DouYinOpenApiFactory.create(activity).share(request))
            }
            else -> result.notImplemented()
        }
    }
}
