/*
 * Adapts an Android SQLiteStatement to SqliteStatement by delegating insert and update/delete
 * execution directly; other behaviour comes from AbstractStatement.
 */
package app.sqlite

import android.database.sqlite.SQLiteStatement
import sqlite.SqliteStatement

internal class FrameworkStatement(private val statement: SQLiteStatement) : AbstractStatement(statement),
    SqliteStatement {

    override fun executeInsert(): Long = statement.executeInsert()
    override fun executeUpdateDelete(): Int = statement.executeUpdateDelete()
}
