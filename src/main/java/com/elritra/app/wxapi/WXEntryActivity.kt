/*
 * Handles WeChat open SDK login callbacks and forwards them to Flutter as JSON strings. onCreate
 * creates an IWXAPI and registers it with APP_ID. It then routes the launching intent through
 * handleIntent so that onResp receives the result. For a SendAuth response, each of three errCode
 * cases builds an object with event, platform, status, error_code and auth_code. That object's
 * string is sent through EventSinkHolder.eventSink, and the event is dropped when no sink is set.
 */
package com.elritra.app.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log
import bridge.EventSinkHolder
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
    }

    /**
     * Set in onCreate, before handleIntent can invoke any callback.
     */
    lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.w("WXEntryActivity onCreate", "onCreate")
        super.onCreate(savedInstanceState)

        wxApi = WXAPIFactory.createWXAPI(this,APP_ID)
        wxApi.registerApp(APP_ID)

        if (intent != null) {
            wxApi.handleIntent(intent, this)

        }
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Only a SendAuth login response is handled. Other types are ignored and the activity is not
        // finished.
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH){
            resp as SendAuth.Resp
            // Reassigned inside each matching branch, so it stays null when errCode matches none
            // of them.
            var obj : JSONObject? = null;
            Log.e("WXEntryActivity onResp", "onResp="+resp.errCode+" code="+resp.code);
          // An errCode outside these three cases sends no event, but the activity still finishes
          // below.
          when(resp.errCode){
            // 用户拒绝授权
            BaseResp.ErrCode.ERR_AUTH_DENIED ->{
              obj = JSONObject()
              obj.put("event","authback")
              obj.put("platform","wechat")
              obj.put("status","用户拒绝授权")
              obj.put("error_code",resp.errCode)
              obj.put("auth_code",resp.code)

              EventSinkHolder.eventSink?.success(obj.toString())
            }
            // 发送成功
            BaseResp.ErrCode.ERR_OK->{
              obj = JSONObject()
              obj.put("event","authback")
              obj.put("platform","wechat")
              // Only this branch sends a success status; error_code tells the outcomes apart too.
              obj.put("status","授权成功")
              obj.put("error_code",resp.errCode)
              obj.put("auth_code",resp.code)
              EventSinkHolder.eventSink?.success(obj.toString())

            }
            // 用户取消授权
            BaseResp.ErrCode.ERR_USER_CANCEL ->{
              obj = JSONObject()
              obj.put("event","authback")
              obj.put("platform","wechat")
              obj.put("status","用户取消授权")
              obj.put("error_code",resp.errCode)
              obj.put("auth_code",resp.code)
              EventSinkHolder.eventSink?.success(obj.toString())
            }
          }

          finish()
        }
    }
}
