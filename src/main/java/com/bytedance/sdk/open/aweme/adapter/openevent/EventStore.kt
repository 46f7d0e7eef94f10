/*
 * Keeps events in a local SQLite database and provides the reads and updates done on it. A
 * DbOpenHelper, created lazily at version 1, builds one table per prototype in events and rebuilds
 * them all on any version change. queryEvents turns rows, in _id order, into pairs of stored JSON
 * and upload JSON and reports the highest _id seen. updatePackEvent either deletes a pack row or
 * records a failure, deleting the row once failures reach the configured maximum. Database errors
 * are logged and swallowed, not thrown.
 */
package com.bytedance.sdk.open.aweme.adapter.openevent

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.bytedance.sdk.open.aweme.utils.LogUtils

import org.json.JSONObject

class EventStore(
    context: Context,
    private val appId: String,
    private val dbName: String,
    private val config: EventConfig
) {

    companion object {
        private const val TAG = "OpenEventDBStore"
    }

    /**
     * Prototypes for every table the helper creates or drops. The same CommonEvent instance also
     * goes into commonEvents.
     */
    private val events = ArrayList<BaseEvent>()
    private val commonEvents = ArrayList<BaseEvent>()

    val dbHelper by lazy {
        DbOpenHelper(context, dbName, null, 1)
    }

    init {
        // Empty fields are enough here because table creation uses only this instance's schema.
        val commonEvent = CommonEvent("", "")
        events.add(commonEvent)
        events.add(PackEvent())
        commonEvents.add(commonEvent)
    }

    inner class DbOpenHelper(
        context: Context,
        dbName: String,
        factory: SQLiteDatabase.CursorFactory?,
        version: Int
    ) : SQLiteOpenHelper(
        context,
        dbName, factory, version
    ) {
        override fun onCreate(db: SQLiteDatabase?) {
            // All CREATE statements share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransactionSafely rolls back every table.
            try {
                db?.beginTransaction()
                for (event in events) {
                    db?.execSQL(event.getCreateSql())
                }
                db?.setTransactionSuccessful()
            } catch (e: Throwable) {
                LogUtils.e("OpenEventDBHelper", "onCreate error", e)
            } finally {
                endTransactionSafely(db)
            }
        }

        /**
         * Any version change discards all stored events. The tables are dropped, then recreated by
         * onCreate, which runs even if dropping failed.
         */
        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            try {
                db!!.beginTransaction()
                for (event in events) {
                    db.execSQL("DROP TABLE IF EXISTS ${event.getTableName()}")
                }
                db.setTransactionSuccessful()
            } catch (e: Throwable) {
                LogUtils.e("OpenEventDBHelper", "upgrade db failed", e)
            } finally {
                endTransactionSafely(db)
            }
            onCreate(db)
        }

        override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            onUpgrade(db, oldVersion, newVersion)
        }
    }

    /**
     * Ends a transaction only when one is open on an open database, so finally blocks may call it
     * even where none was begun.
     */
    private fun endTransactionSafely(db: SQLiteDatabase?) {
        if (db != null && db.isOpen) {
            try {
                if (db.inTransaction()) {
                    db.endTransaction()
                }
            } catch (e: Throwable) {
                LogUtils.e("OpenEventDBHelper", "end transaction failed", e)
            }
        }
    }

    private fun buildSelectQuery(table: String, limit: Int): String {
        return "SELECT * FROM " + table + " ORDER BY " +
                "_id" + " LIMIT " + limit
    }

    /**
     * @param del true 删除数据，false counter自增并判断是否需要删除
     */
    fun updatePackEvent(packEvent: PackEvent, del: Boolean) {
        var db: SQLiteDatabase? = null
        try {
            db = dbHelper.writableDatabase
            if (del) {
                if (db.delete(
                        "open_pack_event", "_id = ?",
                        arrayOf(packEvent.id.toString())
                    ) < 0
                ) {
                    LogUtils.e(TAG, "delete data failed")
                }
            } else {
                // 累加失败次数，如果失败次数已达到配置的最大值（最小取1），则直接删除这条包事件
                packEvent.failCount++
                val failCount = packEvent.failCount
                // Example: with maxFailCount 3, a failCount of 1 becomes 2 and is written back.
                // The next failure makes it 3, and the row is deleted. The in-memory count stays
                // incremented either way.
                val max = config.maxFailCount.coerceAtLeast(1)
                if (failCount < max) {
                    db.execSQL(
                        "UPDATE " + "open_pack_event"
                                + " SET " + "fail_count" + "=" + failCount +
                                " WHERE " + "_id" + "=" + packEvent.id
                    )
                } else {
                    LogUtils.e(TAG, "delete packEvent because fail too much. dbId=" + packEvent.id)
                    if (db.delete(
                            "open_pack_event", "_id = ?",
                            arrayOf(packEvent.id.toString())
                        ) < 0
                    ) {
                        LogUtils.e(TAG, "delete data failed")
                    }
                }
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "handleSendPackEvent failed", e)
        } finally {
            endTransactionSafely(db)
        }
    }

    /**
     * Returns at most the smaller of limit and handleMaxCount rows, in ascending _id order. A
     * non-negative maxId restricts the query to _id <= maxId. The one event object is refilled by
     * readFromCursor for each row, so its JSON is taken before the cursor moves on. Example: limit
     * 100, handleMaxCount 20 and maxId 50 give up to 20 rows with _id <= 50, plus the largest of
     * those ids.
     */
    fun queryEvents(
        db: SQLiteDatabase,
        event: BaseEvent,
        handleMaxCount: Int,
        limit: Int,
        maxId: Long?,
    ): QueryEventResult {
        val eventList = ArrayList<QueryEventData>()
        var cursor: Cursor? = null
        // Stays 0 when no row is read or the query fails.
        var returnId = 0L
        try {
            cursor = db.rawQuery(
                if (maxId != null && maxId >= 0) {
                    "SELECT * FROM " + event.getTableName() + " WHERE _id <=  ${maxId} " +
                            " ORDER BY _id LIMIT $limit"
                } else {
                    buildSelectQuery(event.getTableName(), limit)
                },
                null
            )
            var count = 0
            while (cursor.moveToNext() && count < handleMaxCount) {
                event.readFromCursor(cursor)
                val jsonObject = event.toJson()
                // A row whose upload JSON cannot be built is still returned, with an empty upload
                // object.
                val jsonData = try {
                    event.toPackJson()
                } catch (e: Throwable) {
                    LogUtils.e("BaseEvent", "write pack failed", e)
                    JSONObject()
                }
                eventList.add(QueryEventData(jsonObject, jsonData))
                count++
                if (event.id > returnId) {
                    returnId = event.id
                }
            }
        } catch (e: Throwable) {
            LogUtils.e(TAG, "queryEventByPriority failed", e)
        } finally {
            cursor?.close()
        }
        return QueryEventResult(eventList, returnId)
    }

    data class QueryEventData(
        val originJson: JSONObject,
        val uploadJson: JSONObject
    )

    data class QueryEventResult(
        val eventList: List<QueryEventData>,
        val maxId: Long,
    )
}
