// Stand-in for Flutter's method call (not served): a method name and its arguments, a map for named ones.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? {
        return (arguments as? Map<*, *>)?.get(key) as T?
    }
}
