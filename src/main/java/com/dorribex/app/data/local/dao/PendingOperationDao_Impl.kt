/*
 * Implements PendingOperationDao on a RoomDatabase. Every statement is prepared, bound by 1-based
 * position, stepped, and closed in finally. Insert uses INSERT OR ABORT, so a second row with an
 * existing key makes the call fail instead of replacing the queued one. listAll maps each row to
 * PendingOperationEntity by column name. The two updates and the delete each affect only rows
 * matching one id, and an unknown id matches none.
 */
package com.dorribex.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorribex.app.data.local.entity.PendingOperationEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "ClassName", "REDUNDANT_PROJECTION",
	"RemoveRedundantQualifierName", "UNUSED_LAMBDA_EXPRESSION")
/** Room access to the pending_operation queue, in the form Room's compiler emits for [PendingOperationDao]. */
public class PendingOperationDao_Impl(
  __db: RoomDatabase,
) : PendingOperationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPendingOperationEntity: EntityInsertAdapter<PendingOperationEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPendingOperationEntity = object :
        EntityInsertAdapter<PendingOperationEntity>() {
      // On a key conflict, OR ABORT undoes just this statement and throws; rows queued earlier
      // stay.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `pending_operation` (`id`,`op`,`entity_id`,`payload`,`created_at`,`attempts`,`last_error`) VALUES (?,?,?,?,?,?,?)"

      // Positions 1 to 7 follow the column list above. payload and last_error become SQL NULL when
      // null, while created_at and attempts are bound as integers.
      protected override fun bind(statement: SQLiteStatement, entity: PendingOperationEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.op)
        statement.bindText(3, entity.entityId)
        val _tmpPayload: String? = entity.payload
        if (_tmpPayload == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPayload)
        }
        statement.bindLong(5, entity.createdAt)
        statement.bindLong(6, entity.attempts.toLong())
        val _tmpLastError: String? = entity.lastError
        if (_tmpLastError == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpLastError)
        }
      }
    }
  }

  /**
   * Runs as a write inside a transaction; a conflict surfaces as an exception from this suspend
   * call.
   */
  public override suspend fun insert(op: PendingOperationEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPendingOperationEntity.insert(_connection, op)
  }

  public override suspend fun listAll(): List<PendingOperationEntity> {
    // rowid breaks ties between rows with equal created_at values, so their relative order is
    // stable.
    val _sql: String = "SELECT * FROM pending_operation ORDER BY created_at, rowid"
    // Runs as a read-only query outside a transaction; an empty queue returns an empty list.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOp: Int = getColumnIndexOrThrow(_stmt, "op")
        val _columnIndexOfEntityId: Int = getColumnIndexOrThrow(_stmt, "entity_id")
        val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _columnIndexOfLastError: Int = getColumnIndexOrThrow(_stmt, "last_error")
        val _result: MutableList<PendingOperationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PendingOperationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpOp: String
          _tmpOp = _stmt.getText(_columnIndexOfOp)
          val _tmpEntityId: String
          _tmpEntityId = _stmt.getText(_columnIndexOfEntityId)
          val _tmpPayload: String?
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpAttempts: Int
          // attempts comes back as a Long and is narrowed to Int.
          _tmpAttempts = _stmt.getLong(_columnIndexOfAttempts).toInt()
          val _tmpLastError: String?
          if (_stmt.isNull(_columnIndexOfLastError)) {
            _tmpLastError = null
          } else {
            _tmpLastError = _stmt.getText(_columnIndexOfLastError)
          }
          _item = PendingOperationEntity(_tmpId,_tmpOp,_tmpEntityId,_tmpPayload,_tmpCreatedAt,_tmpAttempts,_tmpLastError)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun incrementAttempts(id: String) {
    // The increment happens in SQL and needs no prior read; each call adds one, for example 2
    // becomes 3.
    val _sql: String = "UPDATE pending_operation SET attempts = attempts + 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setLastError(id: String, error: String) {
    // The placeholders put last_error before id, so error binds to 1 and id to 2, the reverse of
    // the parameter order. Any earlier message is overwritten.
    val _sql: String = "UPDATE pending_operation SET last_error = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, error)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(id: String) {
    val _sql: String = "DELETE FROM pending_operation WHERE id = ?"
    // Removes a replayed operation; an unknown id deletes nothing and does not fail.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No converters are needed, since every column is text or integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
