package flutterhost

import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * The app's FlutterActivity. Its delegate keeps the state of the engine that the activity set up.
 */
open class BaseFlutterActivity : FlutterActivity() {

    class EngineState(val engine: FlutterEngine) {
        var pluginsRegistered = false
    }

    class Delegate(val engineState: EngineState?)

    var delegate: Delegate? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // FlutterActivity sets up the engine and runs configureFlutterEngine on it.
        super.onCreate(savedInstanceState)
        delegate = Delegate(flutterEngine?.let { EngineState(it).apply { pluginsRegistered = true } })
    }
}
