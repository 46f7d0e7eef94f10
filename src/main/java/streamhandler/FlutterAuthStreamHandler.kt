package streamhandler

import com.elritra.mengniu_app.MainActivity
import io.flutter.plugin.common.EventChannel

/**
 * Hands the sink of "flutter_auth_stream" to the activity while the Dart side listens.
 */
class FlutterAuthStreamHandler(private val activity: MainActivity) : EventChannel.StreamHandler {
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        activity.eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        activity.eventSink = null
    }
}
