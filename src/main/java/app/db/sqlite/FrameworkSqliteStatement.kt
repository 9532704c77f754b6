/*
 * Adapts an Android SQLiteStatement to DelayedDismiss: insertAndGetId and updateOrDelete forward
 * to executeInsert and executeUpdateDelete and return their results unchanged.
 */
package app.db.sqlite

import android.database.sqlite.SQLiteStatement
import sql.DelayedDismiss

/**
 * Delegates all calls to an [SQLiteStatement].
 */
internal class FrameworkSqliteStatement(
    @Suppress("HidingField") private val delegate: SQLiteStatement
) : BlendModeHelper(delegate), DelayedDismiss {

    override fun insertAndGetId(): Long {
        return delegate.executeInsert()
    }

    override fun updateOrDelete(): Int {
        return delegate.executeUpdateDelete()
    }
}
