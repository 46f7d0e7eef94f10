/*
 * Holds the four columns every stored event shares and derives the table's CREATE statement, JSON
 * form and insert values from getColumns, putJsonFields and putContentValues, which subclasses
 * extend. readFromCursor reads by position and returns the next index, so an override calls super
 * and goes on from that index; this holds only when the cursor's columns follow getColumns order.
 */
package com.bytedance.sdk.open.aweme.adapter.openevent

import android.content.ContentValues
import android.database.Cursor

import org.json.JSONObject

/**
 * An event row. Subclasses append their columns after these four, in the order getColumns lists.
 */
abstract class BaseEvent {
    var id: Long = 0
    var time: Long = System.currentTimeMillis()
    var appId: String? = null
    var sessionId: String? = null

    abstract fun getTableName(): String

    abstract fun toPackJson(): JSONObject

    /**
     * Name/type pairs.
     */
    open fun getColumns(): MutableList<String> {
        return mutableListOf(
            "_id", "integer primary key autoincrement",
            "local_time_ms", "integer",
            "app_id", "varchar",
            "session_id", "varchar"
        )
    }

    fun getCreateSql(): String {
        // Pairs each name with the type after it, so getColumns needs even length; the base list
        // gives four column definitions.
        return "CREATE TABLE " + getTableName() + " (" +
                getColumns().chunked(2).joinToString(", ") { it[0] + " " + it[1] } + ")"
    }

    open fun putJsonFields(data: JSONObject): JSONObject {
        data.put("_id", id)
        data.put("local_time_ms", time)
        data.put("app_id", appId)
        data.put("session_id", sessionId)
        return data
    }

    fun toJson(): JSONObject {
        return putJsonFields(JSONObject())
    }

    /**
     * @return the index of the next column
     */
    open fun readFromCursor(cursor: Cursor): Int {
        id = cursor.getLong(0)
        time = cursor.getLong(1)
        appId = cursor.getString(2)
        sessionId = cursor.getString(3)
        return 4
    }

    /**
     * _id is left out so the database assigns it by autoincrement.
     */
    open fun putContentValues(cv: ContentValues) {
        cv.put("local_time_ms", time)
        cv.put("app_id", appId)
        cv.put("session_id", sessionId)
    }

    override fun toString(): String {
        return "BaseEvent{id=$id, time=$time, appId=$appId, sessionId=$sessionId}"
    }
}
