/*
 * Turns a Douyin response into one JSON string and pushes it to the sink held in EventSinkHolder;
 * while no Dart listener has set a sink, the result is dropped.
 */
package bridge

import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import org.json.JSONObject

/**
 * Sends Douyin results to the Flutter event stream as JSON, in the form WXEntryActivity uses.
 */
object ResultDispatcher {
    fun dispatch(resp: BaseResp) {
        val obj = JSONObject()
        obj.put("platform", "douyin")
        obj.put("error_code", resp.errorCode)
        // Any response that is neither an authorization nor a share goes out with only platform
        // and error_code.
        when (resp) {
            is Authorization.Response -> {
                obj.put("event", "authback")
                obj.put("auth_code", resp.authCode)
            }
            is Share.Response -> {
                obj.put("event", "shareback")
                obj.put("sub_error_code", resp.subErrorCode)
            }
        }
        EventSinkHolder.eventSink?.success(obj.toString())
    }
}
