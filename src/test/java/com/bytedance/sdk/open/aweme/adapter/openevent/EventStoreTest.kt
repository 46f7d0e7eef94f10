/*
 * Checks EventStore on a Robolectric SQLite database: table setup on first open and on a version
 * change, oldest-first paged reads, and how updatePackEvent deletes pack rows or counts their
 * failures. Rows are written straight through dbHelper with putContentValues, so only the store's
 * reads and updates are tested.
 */
package com.bytedance.sdk.open.aweme.adapter.openevent

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun store(maxFailCount: Int = 3) = EventStore(context, "app", "events.db", EventConfig(maxFailCount))

    private fun insert(store: EventStore, event: BaseEvent): Long {
        val cv = ContentValues()
        event.putContentValues(cv)
        // Returns the new row id, or -1 if the insert fails; in a fresh table the first row gets
        // 1.
        return store.dbHelper.writableDatabase.insert(event.getTableName(), null, cv)
    }

    private fun tables(db: SQLiteDatabase) = db.rawQuery("SELECT name FROM sqlite_master", null).use { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toSet()
    }

    /**
     * A null maxId means no upper bound on _id.
     */
    private fun events(store: EventStore, limit: Int, maxId: Long?) =
        store.queryEvents(store.dbHelper.readableDatabase, CommonEvent("", ""), 100, limit, maxId)

    /**
     * Stores a blank pack and sets its id to the new row id, the id the update tests hand to
     * updatePackEvent.
     */
    private fun storedPack(store: EventStore) = PackEvent().also { it.id = insert(store, it) }

    private fun packs(store: EventStore) =
        store.queryEvents(store.dbHelper.readableDatabase, PackEvent(), 100, 100, null).eventList

    @Test
    fun firstOpenCreatesTablesAndVersionChangeRecreatesThem() {
        val store = store()
        insert(store, CommonEvent("login", null))
        assertTrue(tables(store.dbHelper.readableDatabase).containsAll(listOf("common_event", "open_pack_event")))
        store.dbHelper.close()

        // Opening at version 2 counts as a version change here; both tables must exist afterwards,
        // with common_event emptied.
        val upgraded = store.DbOpenHelper(context, "events.db", null, 2).writableDatabase
        assertTrue(tables(upgraded).containsAll(listOf("common_event", "open_pack_event")))
        assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, "common_event"))
    }

    @Test
    fun queryEventsReadsOldestFirstWithinLimitAndMaxId() {
        val store = store()
        for (name in listOf("a", "b", "c")) {
            insert(store, CommonEvent(name, "{\"n\":\"$name\"}"))
        }

        val firstTwo = events(store, 2, null)
        assertEquals(listOf("a", "b"), firstTwo.eventList.map { it.originJson.getString("event") })
        assertEquals("{\"n\":\"a\"}", firstTwo.eventList[0].uploadJson.getString("event_params"))
        // maxId is the largest _id read: rows a and b got ids 1 and 2.
        assertEquals(2L, firstTwo.maxId)

        // maxId 1 keeps only row a; maxId 0 matches no row, and the result's maxId is then 0.
        val upToOne = events(store, 10, 1)
        assertEquals(listOf("a"), upToOne.eventList.map { it.uploadJson.getString("event_name") })
        assertEquals(1L, upToOne.maxId)

        val none = events(store, 10, 0)
        assertEquals(0, none.eventList.size)
        assertEquals(0L, none.maxId)
    }

    @Test
    fun packRowWithNullArraysDoesNotKeepThePreviousRowsData() {
        val store = store()
        insert(store, PackEvent().apply { uploadData = JSONArray("[1]"); dataJsonArray = JSONArray("[2]") })
        storedPack(store)
        // Index 1 is the blank pack, read right after a row with both arrays set; its JSON must
        // lack both keys.
        val later = packs(store)[1]
        assertFalse(later.uploadJson.has("common_events"))
        assertFalse(later.originJson.has("data_json_string"))
    }

    @Test
    fun updatePackEventWithDelDeletesTheRow() {
        val store = store()
        val pack = storedPack(store)
        store.updatePackEvent(pack, true)
        assertEquals(0, packs(store).size)
    }

    @Test
    fun packEventIsDeletedOnceItFailsMaxFailCountTimes() {
        val store = store(3)
        val pack = storedPack(store)
        store.updatePackEvent(pack, false)
        store.updatePackEvent(pack, false)
        // Two failures leave the row with fail_count 2; the third reaches the limit of 3 and
        // deletes it.
        assertEquals(2, packs(store).single().originJson.getInt("fail_count"))
        store.updatePackEvent(pack, false)
        assertEquals(0, packs(store).size)
    }

    @Test
    fun maxFailCountBelowOneDeletesOnTheFirstFailure() {
        // With 0 the store acts as with 1, so the first failure deletes.
        val store = store(0)
        val pack = storedPack(store)
        store.updatePackEvent(pack, false)
        assertEquals(0, packs(store).size)
    }
}
