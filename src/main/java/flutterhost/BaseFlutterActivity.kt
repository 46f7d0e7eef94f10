package flutterhost

import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity

/**
 * The app's FlutterActivity. Its delegate keeps the state of the engine that the activity set up.
 */
open class BaseFlutterActivity : FlutterActivity() {

    class EngineState(val pluginsRegistered: Boolean)

    class Delegate(val engineState: EngineState)

    var delegate: Delegate? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // FlutterActivity sets up the engine and runs configureFlutterEngine on it.
        super.onCreate(savedInstanceState)
        delegate = Delegate(EngineState(pluginsRegistered = true))
    }
}
