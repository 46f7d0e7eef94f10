/*
 * Represents a batch of events stored as one row of open_pack_event. The row holds an event count,
 * a failure count and two JSON arrays kept as text. putContentValues writes the arrays as strings,
 * and readFromCursor parses them back, reading columns by fixed position in the order getColumns
 * declares. toPackJson exposes only uploadData, under common_events.
 */
package com.bytedance.sdk.open.aweme.adapter.openevent

import android.content.ContentValues
import android.database.Cursor

import org.json.JSONArray
import org.json.JSONObject

class PackEvent : BaseEvent() {
    var eventCount = 0
    var failCount = 0
    var timestamp: Long = 0
    var dataJsonArray: JSONArray? = null
    var uploadData: JSONArray? = null

    override fun getTableName(): String {
        return "open_pack_event"
    }

    /**
     * Unlike CommonEvent, this defines the whole schema without the base columns. For that reason
     * readFromCursor sets id and time itself, from columns 0 and 1.
     */
    override fun getColumns(): MutableList<String> {
        return mutableListOf(
            "_id", "integer primary key autoincrement",
            "local_time_ms", "integer",
            "data_json_string", "text",
            "upload_data", "text",
            "event_count", "integer",
            "fail_count", "integer"
        )
    }

    override fun putJsonFields(data: JSONObject): JSONObject {
        super.putJsonFields(data)
        data.put("event_count", eventCount)
        data.put("fail_count", failCount)
        data.put("data_json_string", dataJsonArray)
        data.put("upload_data", uploadData)
        return data
    }

    override fun readFromCursor(cursor: Cursor): Int {
        id = cursor.getLong(0)
        time = cursor.getLong(1)
        val dataJson = cursor.getString(2)
        val uploadJson = cursor.getString(3)
        eventCount = cursor.getInt(4)
        failCount = cursor.getInt(5)
        // Text that does not parse, including the stored "null", reads as null.
        try {
            dataJsonArray = JSONArray(dataJson)
        } catch (e: Exception) {
            dataJsonArray = null
        }
        try {
            uploadData = JSONArray(uploadJson)
        } catch (e: Exception) {
            uploadData = null
        }
        return 6
    }

    override fun putContentValues(cv: ContentValues) {
        // _id is left out so that SQLite assigns it through autoincrement.
        cv.put("local_time_ms", time)
        // A null array is stored as the text "null", which readFromCursor reads back as null.
        cv.put(
            "data_json_string",
            try {
                "$dataJsonArray"
            } catch (e: Exception) {
                ""
            }
        )
        cv.put("upload_data", try {
            "$uploadData"
        } catch (e: Exception) {
            ""
        })
        cv.put("event_count", eventCount)
        cv.put("fail_count", failCount)
    }

    override fun toPackJson(): JSONObject {
        return JSONObject().apply {
            // When uploadData is null, org.json removes the key, so the result is an empty object.
            put("common_events", uploadData)
        }
    }

    override fun toString(): String {
        return super.toString() + " PackEvent{" +
                "eventCount=" + eventCount +
                ", failCount=" + failCount +
                '}'
    }
}
