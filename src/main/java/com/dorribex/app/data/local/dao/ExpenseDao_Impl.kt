/*
 * Stores and reads expense rows in the SQLite table `expense` through Room. The database handle
 * and two statement adapters are created once in the constructor and reused by every call. Writes
 * run as suspending calls inside a transaction. Reads either return once (byId, pending) or return
 * a Flow that runs its query again whenever the `expense` table changes (observeAll,
 * observeFiltered). Every read maps the same 18 columns by name into an ExpenseEntity, checks
 * nullable columns with isNull before reading them, and closes its statement in a finally block.
 */
package com.dorribex.app.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dorribex.app.data.local.entity.ExpenseEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "ClassName", "REDUNDANT_PROJECTION",
	"RemoveRedundantQualifierName", "UNUSED_LAMBDA_EXPRESSION")
/**
 * Implements ExpenseDao against the RoomDatabase passed in. No method keeps a connection; each one
 * gets a connection from Room's performSuspending or createFlow helpers for the length of its
 * block.
 */
public class ExpenseDao_Impl(
  __db: RoomDatabase,
) : ExpenseDao {
  /**
   * The only database handle. Every method passes it to Room's helpers, which supply the
   * connection and run the transaction or change tracking.
   */
  private val __db: RoomDatabase

  /**
   * Writes one or more entities with the INSERT OR REPLACE statement below. upsertAll is its only
   * user.
   */
  private val __insertAdapterOfExpenseEntity: EntityInsertAdapter<ExpenseEntity>

  /**
   * Writes a single entity with the UPDATE statement below, matched on id. update is its only
   * user.
   */
  private val __updateAdapterOfExpenseEntity: EntityDeleteOrUpdateAdapter<ExpenseEntity>
  /**
   * Both adapters are anonymous subclasses built once here, so their SQL text and bind order stay
   * fixed for the life of this object.
   */
  init {
    this.__db = __db
    // For each entity, the SQL from createQuery is prepared and bind fills its 18 placeholders. A
    // row that breaks a primary key or unique constraint is removed and the new values are written
    // in its place, so calling this again with the same entity replaces the row rather than
    // failing.
    this.__insertAdapterOfExpenseEntity = object : EntityInsertAdapter<ExpenseEntity>() {
      // The column list order is the placeholder order. Slot n in bind must match the n-th column
      // named here, so a column added to the table needs matching changes here, in bind, and in
      // every reader below.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `expense` (`id`,`kind`,`product`,`quantity`,`unit`,`price`,`currency`,`category`,`category_id`,`category_code`,`beneficiary_type`,`beneficiary_name`,`date`,`confidence`,`original_transcript`,`created_at`,`updated_at`,`sync_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Maps each entity field to its slot. Non-null fields are bound directly. Each nullable
      // field goes through a null check, because bindText and bindDouble take non-null values and
      // a null must be written with bindNull.
      protected override fun bind(statement: SQLiteStatement, entity: ExpenseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.product)
        // Quantity is optional. A null quantity is stored as SQL NULL, not 0.0, so readers can
        // tell an unknown amount from zero.
        val _tmpQuantity: Double? = entity.quantity
        if (_tmpQuantity == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpQuantity)
        }
        val _tmpUnit: String? = entity.unit
        if (_tmpUnit == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpUnit)
        }
        // Price is stored as a whole-number integer column. No fractional part is bound, so any
        // scaling of amounts has to happen before the entity reaches this class.
        statement.bindLong(6, entity.price)
        statement.bindText(7, entity.currency)
        val _tmpCategory: String? = entity.category
        if (_tmpCategory == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCategory)
        }
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpCategoryId)
        }
        val _tmpCategoryCode: String? = entity.categoryCode
        if (_tmpCategoryCode == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpCategoryCode)
        }
        val _tmpBeneficiaryType: String? = entity.beneficiaryType
        if (_tmpBeneficiaryType == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpBeneficiaryType)
        }
        val _tmpBeneficiaryName: String? = entity.beneficiaryName
        if (_tmpBeneficiaryName == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpBeneficiaryName)
        }
        statement.bindText(13, entity.date)
        // Confidence is held as a Float and widened to Double for binding. For example, 0.9f is
        // stored as roughly 0.8999999761581421, and the readers narrow it back with toFloat, which
        // gives 0.9f again.
        statement.bindDouble(14, entity.confidence.toDouble())
        val _tmpOriginalTranscript: String? = entity.originalTranscript
        if (_tmpOriginalTranscript == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpOriginalTranscript)
        }
        statement.bindLong(16, entity.createdAt)
        statement.bindLong(17, entity.updatedAt)
        statement.bindText(18, entity.syncState)
      }
    }
    // Binds the same 18 values as the insert adapter, plus the id again in slot 19 for the WHERE
    // clause. handle returns the number of rows changed, and update discards it.
    this.__updateAdapterOfExpenseEntity = object : EntityDeleteOrUpdateAdapter<ExpenseEntity>() {
      // OR ABORT means that if the update breaks a constraint, SQLite stops the statement and
      // undoes this statement's changes, and the error reaches the caller. If no row has the
      // entity's id, zero rows change and no error is raised.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `expense` SET `id` = ?,`kind` = ?,`product` = ?,`quantity` = ?,`unit` = ?,`price` = ?,`currency` = ?,`category` = ?,`category_id` = ?,`category_code` = ?,`beneficiary_type` = ?,`beneficiary_name` = ?,`date` = ?,`confidence` = ?,`original_transcript` = ?,`created_at` = ?,`updated_at` = ?,`sync_state` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ExpenseEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.kind)
        statement.bindText(3, entity.product)
        val _tmpQuantity: Double? = entity.quantity
        if (_tmpQuantity == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpQuantity)
        }
        val _tmpUnit: String? = entity.unit
        if (_tmpUnit == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpUnit)
        }
        statement.bindLong(6, entity.price)
        statement.bindText(7, entity.currency)
        val _tmpCategory: String? = entity.category
        if (_tmpCategory == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCategory)
        }
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpCategoryId)
        }
        val _tmpCategoryCode: String? = entity.categoryCode
        if (_tmpCategoryCode == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpCategoryCode)
        }
        val _tmpBeneficiaryType: String? = entity.beneficiaryType
        if (_tmpBeneficiaryType == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpBeneficiaryType)
        }
        val _tmpBeneficiaryName: String? = entity.beneficiaryName
        if (_tmpBeneficiaryName == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpBeneficiaryName)
        }
        statement.bindText(13, entity.date)
        statement.bindDouble(14, entity.confidence.toDouble())
        val _tmpOriginalTranscript: String? = entity.originalTranscript
        if (_tmpOriginalTranscript == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpOriginalTranscript)
        }
        statement.bindLong(16, entity.createdAt)
        statement.bindLong(17, entity.updatedAt)
        statement.bindText(18, entity.syncState)
        // Slot 19 feeds `WHERE id = ?`. Slot 1 sets id to the same value, so an update never
        // changes a row's key. To change an id, the old row has to be deleted and a new one
        // inserted.
        statement.bindText(19, entity.id)
      }
    }
  }

  /**
   * Runs as a write inside one transaction (read-only false, transaction true). If any insert
   * throws, the items already written in this call are rolled back. An empty list runs no
   * statements.
   */
  public override suspend fun upsertAll(items: List<ExpenseEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfExpenseEntity.insert(_connection, items)
  }

  /**
   * A write inside a transaction, like upsertAll. Only an existing row with the same id is
   * touched; a missing id is not inserted.
   */
  public override suspend fun update(item: ExpenseEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfExpenseEntity.handle(_connection, item)
  }

  /**
   * Returns every row, newest date first. The Flow emits a fresh list each time the `expense`
   * table changes, including changes made through upsertAll, update, delete and clear.
   */
  public override fun observeAll(): Flow<List<ExpenseEntity>> {
    // date is compared as stored text, so "newest" follows string order. Rows with equal date
    // strings are ordered by created_at, larger value first.
    val _sql: String = "SELECT * FROM expense ORDER BY date DESC, created_at DESC"
    // The table name array tells Room which table to watch for changes. The false flag means the
    // query block does not run inside a transaction.
    return createFlow(__db, false, arrayOf("expense")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name in the SELECT * result, so their physical order in the
        // table does not matter. A missing column throws instead of reading the wrong slot.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfCategoryCode: Int = getColumnIndexOrThrow(_stmt, "category_code")
        val _columnIndexOfBeneficiaryType: Int = getColumnIndexOrThrow(_stmt, "beneficiary_type")
        val _columnIndexOfBeneficiaryName: Int = getColumnIndexOrThrow(_stmt, "beneficiary_name")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfOriginalTranscript: Int = getColumnIndexOrThrow(_stmt, "original_transcript")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "sync_state")
        // An empty table gives an empty list, not null. The loop stops when step returns false
        // after the last row.
        val _result: MutableList<ExpenseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpProduct: String
          _tmpProduct = _stmt.getText(_columnIndexOfProduct)
          // SQLite reads a NULL column as 0.0 through getDouble, so the isNull check is what keeps
          // a missing quantity as null in the entity.
          val _tmpQuantity: Double?
          if (_stmt.isNull(_columnIndexOfQuantity)) {
            _tmpQuantity = null
          } else {
            _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
          }
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpPrice: Long
          // price and created_at, updated_at and the other non-null columns are read without an
          // isNull check. A NULL in one of them would come back as 0 or fail on getText rather
          // than as null.
          _tmpPrice = _stmt.getLong(_columnIndexOfPrice)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryCode: String?
          if (_stmt.isNull(_columnIndexOfCategoryCode)) {
            _tmpCategoryCode = null
          } else {
            _tmpCategoryCode = _stmt.getText(_columnIndexOfCategoryCode)
          }
          val _tmpBeneficiaryType: String?
          if (_stmt.isNull(_columnIndexOfBeneficiaryType)) {
            _tmpBeneficiaryType = null
          } else {
            _tmpBeneficiaryType = _stmt.getText(_columnIndexOfBeneficiaryType)
          }
          val _tmpBeneficiaryName: String?
          if (_stmt.isNull(_columnIndexOfBeneficiaryName)) {
            _tmpBeneficiaryName = null
          } else {
            _tmpBeneficiaryName = _stmt.getText(_columnIndexOfBeneficiaryName)
          }
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpConfidence: Float
          // Stored as Double and narrowed back to Float, which reverses the widening done in bind.
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence).toFloat()
          val _tmpOriginalTranscript: String?
          if (_stmt.isNull(_columnIndexOfOriginalTranscript)) {
            _tmpOriginalTranscript = null
          } else {
            _tmpOriginalTranscript = _stmt.getText(_columnIndexOfOriginalTranscript)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpSyncState: String
          _tmpSyncState = _stmt.getText(_columnIndexOfSyncState)
          // The constructor arguments are positional and follow the same field order as the insert
          // column list. Reordering ExpenseEntity's parameters needs this call changed in all four
          // readers.
          _item = ExpenseEntity(_tmpId,_tmpKind,_tmpProduct,_tmpQuantity,_tmpUnit,_tmpPrice,_tmpCurrency,_tmpCategory,_tmpCategoryId,_tmpCategoryCode,_tmpBeneficiaryType,_tmpBeneficiaryName,_tmpDate,_tmpConfidence,_tmpOriginalTranscript,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even if a column lookup or row read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Each null argument disables its filter. With all five null, this returns the same rows as
   * observeAll, in the same order.
   */
  public override fun observeFiltered(
    from: String?,
    to: String?,
    categoryId: String?,
    categoryName: String?,
    kind: String?,
  ): Flow<List<ExpenseEntity>> {
    // Each optional filter is written as "? IS NULL OR ...", so binding null turns that clause off
    // and binding a value applies it. Every value but categoryName is needed twice, so those slots
    // are bound in pairs. The from and to bounds are inclusive. The category clause passes a row when
    // slot 6 equals category_id or slot 7 equals category.
    val _sql: String =
        "\n        SELECT * FROM expense\n        WHERE (? IS NULL OR date >= ?)\n          AND (?   IS NULL OR date <= ?)\n          AND (? IS NULL OR category_id = ? OR category = ?)\n          AND (? IS NULL OR kind = ?)\n        ORDER BY date DESC, created_at DESC\n        "
    // Watches the `expense` table just as observeAll does, so each emission applies the filters
    // bound below to the current rows.
    return createFlow(__db, false, arrayOf("expense")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Example: from set and to null puts the from value in slots 1 and 2 and NULL in slots 3
        // and 4. Only the inclusive lower bound on date then applies, compared as text.
        var _argIndex: Int = 1
        if (from == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, from)
        }
        _argIndex = 2
        if (from == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, from)
        }
        _argIndex = 3
        if (to == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, to)
        }
        _argIndex = 4
        if (to == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, to)
        }
        _argIndex = 5
        // Slot 5 decides whether the category clause applies, and only categoryId fills it. With
        // categoryId null and categoryName set, the clause is always true and categoryName has no
        // effect. With categoryId set and categoryName null, `category = NULL` never matches, so
        // only category_id is compared.
        if (categoryId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, categoryId)
        }
        _argIndex = 6
        if (categoryId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, categoryId)
        }
        _argIndex = 7
        if (categoryName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, categoryName)
        }
        _argIndex = 8
        // kind fills slots 8 and 9 in the same paired way. A non-null kind keeps only rows whose
        // kind equals it exactly.
        if (kind == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, kind)
        }
        _argIndex = 9
        if (kind == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, kind)
        }
        // From here on, the mapping repeats observeAll's row reading, so both lists hold entities
        // built the same way.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfCategoryCode: Int = getColumnIndexOrThrow(_stmt, "category_code")
        val _columnIndexOfBeneficiaryType: Int = getColumnIndexOrThrow(_stmt, "beneficiary_type")
        val _columnIndexOfBeneficiaryName: Int = getColumnIndexOrThrow(_stmt, "beneficiary_name")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfOriginalTranscript: Int = getColumnIndexOrThrow(_stmt, "original_transcript")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "sync_state")
        val _result: MutableList<ExpenseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpProduct: String
          _tmpProduct = _stmt.getText(_columnIndexOfProduct)
          val _tmpQuantity: Double?
          if (_stmt.isNull(_columnIndexOfQuantity)) {
            _tmpQuantity = null
          } else {
            _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
          }
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpPrice: Long
          _tmpPrice = _stmt.getLong(_columnIndexOfPrice)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryCode: String?
          if (_stmt.isNull(_columnIndexOfCategoryCode)) {
            _tmpCategoryCode = null
          } else {
            _tmpCategoryCode = _stmt.getText(_columnIndexOfCategoryCode)
          }
          val _tmpBeneficiaryType: String?
          if (_stmt.isNull(_columnIndexOfBeneficiaryType)) {
            _tmpBeneficiaryType = null
          } else {
            _tmpBeneficiaryType = _stmt.getText(_columnIndexOfBeneficiaryType)
          }
          val _tmpBeneficiaryName: String?
          if (_stmt.isNull(_columnIndexOfBeneficiaryName)) {
            _tmpBeneficiaryName = null
          } else {
            _tmpBeneficiaryName = _stmt.getText(_columnIndexOfBeneficiaryName)
          }
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpConfidence: Float
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence).toFloat()
          val _tmpOriginalTranscript: String?
          if (_stmt.isNull(_columnIndexOfOriginalTranscript)) {
            _tmpOriginalTranscript = null
          } else {
            _tmpOriginalTranscript = _stmt.getText(_columnIndexOfOriginalTranscript)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpSyncState: String
          _tmpSyncState = _stmt.getText(_columnIndexOfSyncState)
          _item = ExpenseEntity(_tmpId,_tmpKind,_tmpProduct,_tmpQuantity,_tmpUnit,_tmpPrice,_tmpCurrency,_tmpCategory,_tmpCategoryId,_tmpCategoryCode,_tmpBeneficiaryType,_tmpBeneficiaryName,_tmpDate,_tmpConfidence,_tmpOriginalTranscript,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState)
          _result.add(_item)
        }
        // The list is built once per run of the query; each new emission is a new list.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot, read-only query with no transaction. It returns null when no row has the given id.
   */
  public override suspend fun byId(id: String): ExpenseEntity? {
    val _sql: String = "SELECT * FROM expense WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound as a parameter, not joined into the SQL, so quotes or other characters
        // in it cannot change the query.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfCategoryCode: Int = getColumnIndexOrThrow(_stmt, "category_code")
        val _columnIndexOfBeneficiaryType: Int = getColumnIndexOrThrow(_stmt, "beneficiary_type")
        val _columnIndexOfBeneficiaryName: Int = getColumnIndexOrThrow(_stmt, "beneficiary_name")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfOriginalTranscript: Int = getColumnIndexOrThrow(_stmt, "original_transcript")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "sync_state")
        // Only the first row is read, even if several rows share the id. If step returns false at
        // once, the result is null.
        val _result: ExpenseEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpProduct: String
          _tmpProduct = _stmt.getText(_columnIndexOfProduct)
          val _tmpQuantity: Double?
          if (_stmt.isNull(_columnIndexOfQuantity)) {
            _tmpQuantity = null
          } else {
            _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
          }
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpPrice: Long
          _tmpPrice = _stmt.getLong(_columnIndexOfPrice)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryCode: String?
          if (_stmt.isNull(_columnIndexOfCategoryCode)) {
            _tmpCategoryCode = null
          } else {
            _tmpCategoryCode = _stmt.getText(_columnIndexOfCategoryCode)
          }
          val _tmpBeneficiaryType: String?
          if (_stmt.isNull(_columnIndexOfBeneficiaryType)) {
            _tmpBeneficiaryType = null
          } else {
            _tmpBeneficiaryType = _stmt.getText(_columnIndexOfBeneficiaryType)
          }
          val _tmpBeneficiaryName: String?
          if (_stmt.isNull(_columnIndexOfBeneficiaryName)) {
            _tmpBeneficiaryName = null
          } else {
            _tmpBeneficiaryName = _stmt.getText(_columnIndexOfBeneficiaryName)
          }
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpConfidence: Float
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence).toFloat()
          val _tmpOriginalTranscript: String?
          if (_stmt.isNull(_columnIndexOfOriginalTranscript)) {
            _tmpOriginalTranscript = null
          } else {
            _tmpOriginalTranscript = _stmt.getText(_columnIndexOfOriginalTranscript)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpSyncState: String
          _tmpSyncState = _stmt.getText(_columnIndexOfSyncState)
          _result = ExpenseEntity(_tmpId,_tmpKind,_tmpProduct,_tmpQuantity,_tmpUnit,_tmpPrice,_tmpCurrency,_tmpCategory,_tmpCategoryId,_tmpCategoryCode,_tmpBeneficiaryType,_tmpBeneficiaryName,_tmpDate,_tmpConfidence,_tmpOriginalTranscript,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows whose sync_state is one of the three pending values in the SQL, including
   * rows marked for deletion that are still in the table. There is no ORDER BY, so the order of
   * the list is not defined.
   */
  public override suspend fun pending(): List<ExpenseEntity> {
    // The state names are fixed literals. Any other sync_state value, or a change in spelling on
    // the entity side, leaves those rows out of this list.
    val _sql: String =
        "SELECT * FROM expense WHERE sync_state IN ('pending_create','pending_update','pending_delete')"
    // Read-only and outside a transaction. Writes made after this returns are not reflected in the
    // list.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfProduct: Int = getColumnIndexOrThrow(_stmt, "product")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfCategoryCode: Int = getColumnIndexOrThrow(_stmt, "category_code")
        val _columnIndexOfBeneficiaryType: Int = getColumnIndexOrThrow(_stmt, "beneficiary_type")
        val _columnIndexOfBeneficiaryName: Int = getColumnIndexOrThrow(_stmt, "beneficiary_name")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfOriginalTranscript: Int = getColumnIndexOrThrow(_stmt, "original_transcript")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfSyncState: Int = getColumnIndexOrThrow(_stmt, "sync_state")
        val _result: MutableList<ExpenseEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ExpenseEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpProduct: String
          _tmpProduct = _stmt.getText(_columnIndexOfProduct)
          val _tmpQuantity: Double?
          if (_stmt.isNull(_columnIndexOfQuantity)) {
            _tmpQuantity = null
          } else {
            _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
          }
          val _tmpUnit: String?
          if (_stmt.isNull(_columnIndexOfUnit)) {
            _tmpUnit = null
          } else {
            _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          }
          val _tmpPrice: Long
          _tmpPrice = _stmt.getLong(_columnIndexOfPrice)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpCategoryCode: String?
          if (_stmt.isNull(_columnIndexOfCategoryCode)) {
            _tmpCategoryCode = null
          } else {
            _tmpCategoryCode = _stmt.getText(_columnIndexOfCategoryCode)
          }
          val _tmpBeneficiaryType: String?
          if (_stmt.isNull(_columnIndexOfBeneficiaryType)) {
            _tmpBeneficiaryType = null
          } else {
            _tmpBeneficiaryType = _stmt.getText(_columnIndexOfBeneficiaryType)
          }
          val _tmpBeneficiaryName: String?
          if (_stmt.isNull(_columnIndexOfBeneficiaryName)) {
            _tmpBeneficiaryName = null
          } else {
            _tmpBeneficiaryName = _stmt.getText(_columnIndexOfBeneficiaryName)
          }
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpConfidence: Float
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence).toFloat()
          val _tmpOriginalTranscript: String?
          if (_stmt.isNull(_columnIndexOfOriginalTranscript)) {
            _tmpOriginalTranscript = null
          } else {
            _tmpOriginalTranscript = _stmt.getText(_columnIndexOfOriginalTranscript)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpSyncState: String
          _tmpSyncState = _stmt.getText(_columnIndexOfSyncState)
          _item = ExpenseEntity(_tmpId,_tmpKind,_tmpProduct,_tmpQuantity,_tmpUnit,_tmpPrice,_tmpCurrency,_tmpCategory,_tmpCategoryId,_tmpCategoryCode,_tmpBeneficiaryType,_tmpBeneficiaryName,_tmpDate,_tmpConfidence,_tmpOriginalTranscript,_tmpCreatedAt,_tmpUpdatedAt,_tmpSyncState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row with this id, if one exists. A missing id deletes nothing and raises no error.
   * Observers of the Flows get a new list afterwards.
   */
  public override suspend fun delete(id: String) {
    val _sql: String = "DELETE FROM expense WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // One step runs the DELETE. It returns no rows, so the result of step is not checked.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of `expense` in one statement, including rows still marked as pending sync,
   * so pending will return an empty list afterwards.
   */
  public override suspend fun clear() {
    val _sql: String = "DELETE FROM expense"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Runs inside a write transaction, so any failure leaves the table unchanged.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column is bound and read directly as text, integer, real
     * or NULL, without type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
