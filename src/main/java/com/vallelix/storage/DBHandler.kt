/*
 * Keeps journeys in a single SQLite table keyed by network eid and journey eid, and implements
 * IDBHandler over it. Writes go through upsert, which updates first and inserts only when no row
 * matched. Reads map each cursor row back into a JourneysModel, with dates stored as epoch
 * milliseconds and the steps list stored as a Gson JSON string. Every write ends by bumping
 * DBUpdateTrigger for the Journeys index, and observers use that signal to re-read.
 */
package com.vallelix.storage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DBHandler @Inject constructor(
    context: Context,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val gson: Gson,
) : SQLiteOpenHelper(context, "vallelix.db", null, 1), IDBHandler {

    override fun onCreate(db: SQLiteDatabase) {
        // The composite primary key lets the same journey eid exist once per network. started_date
        // and completion_date are the only nullable columns, which matches the nullable fields
        // that toJourney reads.
        db.execSQL(
            "CREATE TABLE journeys (network_eid TEXT NOT NULL, eid TEXT NOT NULL, title TEXT NOT NULL, " +
                "background_color TEXT NOT NULL, is_new INTEGER NOT NULL, status TEXT NOT NULL, progress REAL NOT NULL, " +
                "assigned_date INTEGER NOT NULL, started_date INTEGER, completion_date INTEGER, " +
                "created_date INTEGER NOT NULL, steps TEXT NOT NULL, PRIMARY KEY (network_eid, eid))"
        )
    }

    /**
     * Nothing runs on upgrade. If the version passed to SQLiteOpenHelper is raised, existing
     * tables keep their old columns.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    override fun getJourneys(networkEid: String, status: JourneyStatus?): List<JourneysModel> {
        // With a status S this gives "network_eid = ? AND status = ?" and the args [networkEid,
        // S.name]. With a null status only the network clause remains.
        val selection = "network_eid = ?" + if (status != null) " AND status = ?" else ""
        // listOfNotNull drops a missing status, so the number of args always matches the
        // placeholders built above.
        val args = listOfNotNull(networkEid, status?.name).toTypedArray()
        // Ordering by rowid returns rows in first-insert order. Because upsert updates rows in
        // place, a journey that is saved again keeps its position.
        return readableDatabase.query("journeys", null, selection, args, null, null, "rowid").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.toJourney() else null }.toList()
        }
    }

    /**
     * Returns the single row for the key, or null when there is none. use closes the cursor in
     * both cases.
     */
    override fun getJourney(networkEid: String, journeyEid: String): JourneysModel? =
        readableDatabase.query("journeys", null, "network_eid = ? AND eid = ?", arrayOf(networkEid, journeyEid), null, null, null)
            .use { if (it.moveToFirst()) it.toJourney() else null }

    override fun saveJourneys(networkEid: String, journeys: List<JourneysModel>) {
        writableDatabase.run {
            // The whole list is written in one transaction, so an upsert that throws rolls back
            // every journey in this call. The exception then propagates past endTransaction, and
            // the trigger below does not fire.
            beginTransaction()
            try {
                journeys.forEach { upsert(networkEid, it) }
                setTransactionSuccessful()
            } finally {
                endTransaction()
            }
        }
        // Fires once per batch, only after the transaction has ended.
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.Journeys)
    }

    override fun saveJourney(networkEid: String, journey: JourneysModel) {
        writableDatabase.upsert(networkEid, journey)
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.Journeys)
    }

    override fun deleteJourneys() {
        // A null where clause removes the rows of every network.
        writableDatabase.delete("journeys", null, null)
        dbUpdateTrigger.trigger(DBUpdateTriggerIndex.Journeys)
    }

    /** Updates in place, so a journey keeps its position in the list. */
    private fun SQLiteDatabase.upsert(networkEid: String, journey: JourneysModel) {
        val values = ContentValues().apply {
            put("network_eid", networkEid)
            put("eid", journey.eid)
            put("title", journey.title)
            put("background_color", journey.backgroundColor)
            // The Boolean is stored in an INTEGER column, and toJourney reads it back as a nonzero
            // int.
            put("is_new", journey.isNew)
            // Stored by enum name. Renaming a JourneyStatus constant makes valueOf throw for rows
            // saved under the old name.
            put("status", journey.status.name)
            put("progress", journey.progress)
            put("assigned_date", journey.assignedDate.time)
            put("started_date", journey.startedDate?.time)
            put("completion_date", journey.completionDate?.time)
            put("created_date", journey.createdDate.time)
            // The whole steps list becomes one JSON array string, which toJourney decodes as an
            // array.
            put("steps", gson.toJson(journey.steps))
        }
        // update returns the number of rows it changed. Zero means the key is new, so the row is
        // inserted. insertOrThrow throws on failure instead of returning -1.
        if (update("journeys", values, "network_eid = ? AND eid = ?", arrayOf(networkEid, journey.eid)) == 0) {
            insertOrThrow("journeys", null, values)
        }
    }

    private fun Cursor.toJourney(): JourneysModel {
        // Columns are looked up by name, so their order in the table does not matter. A missing
        // column throws.
        fun string(column: String) = getString(getColumnIndexOrThrow(column))
        // A NULL column gives a null Date; otherwise the stored milliseconds become a Date.
        fun date(column: String) = getColumnIndexOrThrow(column).let { if (isNull(it)) null else Date(getLong(it)) }
        // The !! on assignedDate and createdDate relies on their NOT NULL columns.
        // JourneyStatus.valueOf throws if a stored status names no constant.
        return JourneysModel(
            eid = string("eid"),
            title = string("title"),
            backgroundColor = string("background_color"),
            isNew = getInt(getColumnIndexOrThrow("is_new")) != 0,
            status = JourneyStatus.valueOf(string("status")),
            progress = getFloat(getColumnIndexOrThrow("progress")),
            assignedDate = date("assigned_date")!!,
            startedDate = date("started_date"),
            completionDate = date("completion_date"),
            createdDate = date("created_date")!!,
            steps = gson.fromJson(string("steps"), Array<JourneysModel.StepsModel>::class.java).toList(),
        )
    }
}
