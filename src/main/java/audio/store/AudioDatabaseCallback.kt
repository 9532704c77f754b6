/*
 * Supplies Room's open helper with the schema steps for the single audio_history table: creating
 * it along with the master hash table, dropping it, and checking that an existing table has the
 * expected shape. Lifecycle events from RoomOpenHelper are passed on, in list order, to every
 * callback registered on the AudioDatabase_Impl held in database. In onOpen the database sets
 * itself up before those callbacks are notified. Before migrations, FTS sync triggers are removed,
 * and nothing extra runs after them.
 */
package audio.store

import com.cydetro.record.audio.dao.AudioDatabase_Impl
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase

class AudioDatabaseCallback(
    @JvmField val database: AudioDatabase_Impl,
    version: Int,
) : RoomOpenHelper.Delegate(version) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // The columns and types here must agree with onValidateSchema; only id, audio_duration and
        // audio_status are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `audio_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `request_id` TEXT, `source` INTEGER, `language` TEXT, `title` TEXT, `audio_path` TEXT, `audio_type` TEXT, `audio_duration` INTEGER NOT NULL, `marks` TEXT, `create_time` INTEGER, `update_time` INTEGER, `audio_status` INTEGER NOT NULL, `sentence` TEXT, `json` TEXT, `keywords` TEXT, `scene` TEXT, `summary` TEXT, `trans_language` TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Records the schema identity hash that Room compares on later opens to detect a changed
        // schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6bf3bdc5a89f157228c00c686cdaebe')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `audio_history`")
        // A null callback list means no callbacks were registered, so nothing is notified.
        val list = database.callbacks
        if (list != null) {
            val size = list.size
            for (i in 0 until size) {
                list[i].onDestructiveMigration(db)
            }
        }
    }

    /**
     * Runs after createAllTables on a freshly created database.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        val list = database.callbacks
        if (list != null) {
            val size = list.size
            for (i in 0 until size) {
                list[i].onCreate(db)
            }
        }
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // set up the invalidation tracker for the opened database once
        database.onDatabaseOpened(db)
        val list = database.callbacks
        if (list != null) {
            val size = list.size
            for (i in 0 until size) {
                list[i].onOpen(db)
            }
        }
    }

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Removes Room's FTS sync triggers so that migration SQL can change tables without them
        // firing.
        dropFtsSyncTriggers(db)
    }

    /**
     * Builds the expected audio_history description and compares it with what SQLite reports. A
     * false result carries a message showing both, and Room treats it as a failed migration.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val hashMap = HashMap<String, TableInfo.Column>(18)
        // The Column arguments are name, declared type, not-null flag, primary key position (1
        // only for id, 0 otherwise), default value and origin.
        hashMap.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        hashMap.put("request_id", TableInfo.Column("request_id", "TEXT", false, 0, null, 1))
        hashMap.put("source", TableInfo.Column("source", "INTEGER", false, 0, null, 1))
        hashMap.put("language", TableInfo.Column("language", "TEXT", false, 0, null, 1))
        hashMap.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        hashMap.put("audio_path", TableInfo.Column("audio_path", "TEXT", false, 0, null, 1))
        hashMap.put("audio_type", TableInfo.Column("audio_type", "TEXT", false, 0, null, 1))
        hashMap.put("audio_duration", TableInfo.Column("audio_duration", "INTEGER", true, 0, null, 1))
        hashMap.put("marks", TableInfo.Column("marks", "TEXT", false, 0, null, 1))
        hashMap.put("create_time", TableInfo.Column("create_time", "INTEGER", false, 0, null, 1))
        hashMap.put("update_time", TableInfo.Column("update_time", "INTEGER", false, 0, null, 1))
        hashMap.put("audio_status", TableInfo.Column("audio_status", "INTEGER", true, 0, null, 1))
        hashMap.put("sentence", TableInfo.Column("sentence", "TEXT", false, 0, null, 1))
        hashMap.put("json", TableInfo.Column("json", "TEXT", false, 0, null, 1))
        hashMap.put("keywords", TableInfo.Column("keywords", "TEXT", false, 0, null, 1))
        hashMap.put("scene", TableInfo.Column("scene", "TEXT", false, 0, null, 1))
        hashMap.put("summary", TableInfo.Column("summary", "TEXT", false, 0, null, 1))
        hashMap.put("trans_language", TableInfo.Column("trans_language", "TEXT", false, 0, null, 1))
        // No foreign keys or indices are expected, so any index added to the table makes
        // validation fail.
        val expected = TableInfo("audio_history", hashMap, HashSet<TableInfo.ForeignKey>(0), HashSet<TableInfo.Index>(0))

        // read the table's actual columns, foreign keys and indices
        val existing = TableInfo.read(db, "audio_history")
        if (expected == existing) {
            return RoomOpenHelper.ValidationResult(true, null)
        }
        // The message names the entity class and prints both table descriptions so they can be
        // compared.
        return RoomOpenHelper.ValidationResult(false, "audio_history(com.cydetro.record.audio.dao.AudioEntity).\n Expected:\n" + expected + "\n Found:\n" + existing)
    }
}
