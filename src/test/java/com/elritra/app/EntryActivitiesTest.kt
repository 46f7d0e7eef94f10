/*
 * Drives WXEntryActivity and DouYinEntryActivity as WeChat and Douyin would call back, and checks
 * the JSON each pushes through EventSinkHolder and the toast it shows. Before each test the holder
 * gets a sink that records strings; after each test the activity must be finishing, so every path
 * tested has to call finish.
 */
package com.elritra.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import bridge.EventSinkHolder
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.elritra.app.douyinapi.DouYinEntryActivity
import com.elritra.app.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.flutter.plugin.common.EventChannel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EntryActivitiesTest {
    private val events = ArrayList<String>()
    private lateinit var activity: Activity

    @Before
    fun listen() {
        EventSinkHolder.eventSink = object : EventChannel.EventSink {
            override fun success(event: Any?) {
                events.add(event as String)
            }
        }
    }

    @After
    fun finished() {
        // A test that never sets activity fails here, as lateinit throws when read unset.
        assertTrue(activity.isFinishing)
    }

    /** Plays WeChat: sends the response with the SDK's own sending side, then starts what it sent. */
    private fun wechat(errCode: Int) {
        val resp = SendAuth.Resp()
        resp.errCode = errCode
        resp.code = "wx-code"
        val app = RuntimeEnvironment.getApplication()
        val args = MMessageActV2.Args()
        args.targetPkgName = app.packageName
        args.bundle = Bundle()
        resp.toBundle(args.bundle)
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // send starts an activity in this app's package, which Robolectric records; the next line
        // creates the entry activity from that Intent.
        assertTrue(MMessageActV2.send(app, args))
        val intent = shadowOf(app).nextStartedActivity
        activity = Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get()
    }

    /** Plays Douyin: calls back with the response in the Intent's extras. */
    private fun douyin(resp: BaseResp?) {
        val intent = Intent()
        // With null no extras are set, so the Intent carries no response type.
        resp?.let { intent.putExtras(Bundle().apply { it.toBundle(this) }) }
        activity = Robolectric.buildActivity(DouYinEntryActivity::class.java, intent).create().get()
    }

    private fun share(errorCode: Int, subErrorCode: Int) = Share.Response().apply {
        this.errorCode = errorCode
        this.subErrorCode = subErrorCode
        errorMsg = "failed"
    }

    @Test
    fun wechatLoginOkSendsTheCode() {
        wechat(ErrCode.ERR_OK)
        // Keys and their order are compared as an exact string; WeChat's event adds status and
        // puts event first, unlike the Douyin events below.
        assertEquals(listOf("""{"event":"authback","platform":"wechat","status":"授权成功","error_code":0,"auth_code":"wx-code"}"""), events)
    }

    @Test
    fun wechatLoginCancelledSendsItsCode() {
        wechat(ErrCode.ERR_USER_CANCEL)
        // The cancel code goes out unchanged as error_code, -2.
        assertEquals(-2, JSONObject(events.single()).getInt("error_code"))
    }

    @Test
    fun wechatOtherCodeSendsNothing() {
        wechat(ErrCode.ERR_SENT_FAILED)
        // ERR_SENT_FAILED, neither OK nor cancel, produces no event at all.
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun douyinAuthorizationSuccessSendsTheCode() {
        douyin(Authorization.Response().apply { authCode = "dy-code" })
        assertEquals(listOf("""{"platform":"douyin","error_code":0,"event":"authback","auth_code":"dy-code"}"""), events)
    }

    @Test
    fun douyinAuthorizationFailureOnlyToasts() {
        douyin(Authorization.Response().apply { errorCode = -1 })
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast())
        // A failed authorization only toasts; a failed share, below, is still dispatched.
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun douyinShareFailureToastsItsMappedCode() {
        douyin(share(-1, 20013))
        assertEquals("用户手动取消发布", ShadowToast.getTextOfLatestToast())
        // 20013 has its own toast text, and the failure is still sent with both codes.
        assertEquals(listOf("""{"platform":"douyin","error_code":-1,"event":"shareback","sub_error_code":20013}"""), events)
    }

    @Test
    fun douyinShareFailureWithUnknownCodeToastsTheRawCode() {
        douyin(share(-1, 12345))
        // A sub-code without its own text shows "subcode", the number and the error message, here
        // "failed" from share().
        assertEquals("subcode12345 Msg:failed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun douyinShareSuccessToasts() {
        douyin(share(0, 0))
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())
        // Success is dispatched once as well as toasted.
        assertEquals(1, events.size)
    }

    @Test
    fun douyinIntentWithoutResponseToasts() {
        douyin(null)
        // An Intent without a response ends in a toast, and the @After still requires finish.
        assertEquals("intent出错啦", ShadowToast.getTextOfLatestToast())
    }
}
