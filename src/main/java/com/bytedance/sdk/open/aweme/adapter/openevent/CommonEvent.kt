/*
 * Stores one app event as a name plus a params string in the common_event table, adding those two
 * fields to the base columns, JSON fields and content values. toPackJson builds the per-row upload
 * object with event_name, event_params and event_time.
 */
package com.bytedance.sdk.open.aweme.adapter.openevent

import android.content.ContentValues
import android.database.Cursor

import org.json.JSONObject

class CommonEvent(
    private var eventName: String,
    private var params: String?
) : BaseEvent() {

    /**
     * Entries alternate name then type, so each column adds two items after the base list.
     */
    override fun getColumns(): MutableList<String> {
        return super.getColumns().apply {
            add("event")
            add("varchar")

            add("params")
            add("varchar")
        }
    }

    override fun getTableName(): String {
        return "common_event"
    }

    override fun putJsonFields(data: JSONObject): JSONObject {
        super.putJsonFields(data)
        data.put("event", eventName)
        data.put("params", params)
        return data
    }

    override fun readFromCursor(cursor: Cursor): Int {
        super.readFromCursor(cursor)
        // Indices 4 and 5 assume the base columns fill positions 0 to 3.
        eventName = cursor.getString(4)
        params = cursor.getString(5)
        return 6
    }

    override fun toPackJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("event_name", eventName)
        jsonObject.put("event_params", params)
        jsonObject.put("event_time", time)
        return jsonObject
    }

    override fun putContentValues(cv: ContentValues) {
        super.putContentValues(cv)
        cv.put("event", eventName)
        cv.put("params", params)
    }
}
