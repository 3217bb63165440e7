/*
 * Implements DorribexDatabase for Room by lazily building each DAO, creating and dropping the
 * expense, pending_operation and category tables, and checking an opened file against the expected
 * schema. Room drives the open delegate: a new file goes through createAllTables, an older version
 * goes through onPreMigrate, migrations such as MIGRATION_1_2 and onPostMigrate, and
 * onValidateSchema then compares each table with its expected shape. onOpen starts the
 * invalidation tracker. The tracker, clearAllTables and dropAllTables each list the same three
 * table names, so a new table must be added to every list.
 */
package com.dorribex.app.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.dorribex.app.data.local.dao.CategoryDao
import com.dorribex.app.data.local.dao.CategoryDao_Impl
import com.dorribex.app.data.local.dao.ExpenseDao
import com.dorribex.app.data.local.dao.ExpenseDao_Impl
import com.dorribex.app.data.local.dao.PendingOperationDao
import com.dorribex.app.data.local.dao.PendingOperationDao_Impl

import kotlin.Lazy
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DorribexDatabase_Impl : DorribexDatabase() {
  /**
   * Each DAO is built on its first request and then reused, so every call to expenseDao() on one
   * database returns the same ExpenseDao_Impl, which is bound to this instance.
   */
  private val _expenseDao: Lazy<ExpenseDao> = lazy {
    ExpenseDao_Impl(this)
  }

  private val _pendingOperationDao: Lazy<PendingOperationDao> = lazy {
    PendingOperationDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 2 here must agree with the @Database annotation, because Room compares it with
    // the version stored in the file to decide whether to create, migrate or open directly; the
    // first hash string is the one written into room_master_table below.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "7fd369b8a1f7edfa8384aca3cd108201", "abaa38cd6cba83c43157b6023e46ceb8") {
      // Runs when the database is first created or recreated after a destructive fallback, so it
      // builds the version 2 schema directly, and each CREATE uses IF NOT EXISTS.
      public override fun createAllTables(connection: SQLiteConnection) {
        // For the expense table, MIGRATION_1_2 only adds category_id and category_code, so a
        // version 1 database must already hold every other expense column listed here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `expense` (`id` TEXT NOT NULL, `kind` TEXT NOT NULL, `product` TEXT NOT NULL, `quantity` REAL, `unit` TEXT, `price` INTEGER NOT NULL, `currency` TEXT NOT NULL, `category` TEXT, `category_id` TEXT, `category_code` TEXT, `beneficiary_type` TEXT, `beneficiary_name` TEXT, `date` TEXT NOT NULL, `confidence` REAL NOT NULL, `original_transcript` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `sync_state` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_expense_date` ON `expense` (`date`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_expense_sync_state` ON `expense` (`sync_state`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_operation` (`id` TEXT NOT NULL, `op` TEXT NOT NULL, `entity_id` TEXT NOT NULL, `payload` TEXT, `created_at` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `last_error` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT, `color` TEXT NOT NULL, `icon` TEXT, `sort_order` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_category_sort_order` ON `category` (`sort_order`)")
        // room_master_table keeps a single row with id 42, and INSERT OR REPLACE stops it from
        // growing; Room compares the stored hash on later opens to detect a schema that changed
        // without a version bump.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7fd369b8a1f7edfa8384aca3cd108201')")
      }

      // Drops only the three entity tables and leaves room_master_table alone; with
      // fallbackToDestructiveMigration(dropAllTables = false) in buildDatabase, Room uses this
      // list when no migration path exists and then recreates the empty tables through
      // createAllTables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `expense`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_operation`")
        connection.execSQL("DROP TABLE IF EXISTS `category`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts change tracking on every open, so observers of queries on the three tables can be
      // notified after writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step, MIGRATION_1_2 included, to remove full-text sync triggers;
      // none of the three tables here is a full-text table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for expense, then pending_operation, then category, reads
      // the real table, and returns a failed result with both descriptions at the first mismatch;
      // Room stops the open with an error on a failed result.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val columnsExpense: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Each Column takes the name, SQL type, not-null flag, primary key position, default and
        // origin; id has position 1 as the only primary key column, and the other columns have 0.
        columnsExpense.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("product", TableInfo.Column("product", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // quantity is nullable, so notNull is false here to match the bare REAL in
        // createAllTables, while price is INTEGER NOT NULL and true; any flag that differs from
        // the real column makes the tables unequal.
        columnsExpense.put("quantity", TableInfo.Column("quantity", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("unit", TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("price", TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("category", TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("category_id", TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("category_code", TableInfo.Column("category_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("beneficiary_type", TableInfo.Column("beneficiary_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("beneficiary_name", TableInfo.Column("beneficiary_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("confidence", TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("original_transcript", TableInfo.Column("original_transcript", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsExpense.put("sync_state", TableInfo.Column("sync_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysExpense: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val indicesExpense: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index takes the name, unique flag, columns and sort orders, so both expense indexes are
        // non-unique, single-column and ascending, like the CREATE INDEX statements above.
        indicesExpense.add(TableInfo.Index("index_expense_date", false, listOf("date"),
            listOf("ASC")))
        indicesExpense.add(TableInfo.Index("index_expense_sync_state", false, listOf("sync_state"),
            listOf("ASC")))
        val _infoExpense: TableInfo = TableInfo("expense", columnsExpense, foreignKeysExpense,
            indicesExpense)
        // read asks SQLite for the live table's columns, foreign keys and indexes, so that equals
        // compares like with like.
        val _existingExpense: TableInfo = read(connection, "expense")
        if (!_infoExpense.equals(_existingExpense)) {
          // For example, a version 1 file that lacked index_expense_date would migrate and still
          // return false here, and pending_operation and category would never be checked.
          return RoomOpenDelegate.ValidationResult(false, """
              |expense(com.dorribex.app.data.local.entity.ExpenseEntity).
              | Expected:
              |""".trimMargin() + _infoExpense + """
              |
              | Found:
              |""".trimMargin() + _existingExpense)
        }
        val columnsPendingOperation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        columnsPendingOperation.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        columnsPendingOperation.put("op", TableInfo.Column("op", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsPendingOperation.put("entity_id", TableInfo.Column("entity_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsPendingOperation.put("payload", TableInfo.Column("payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsPendingOperation.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsPendingOperation.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsPendingOperation.put("last_error", TableInfo.Column("last_error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysPendingOperation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val indicesPendingOperation: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPendingOperation: TableInfo = TableInfo("pending_operation",
            columnsPendingOperation, foreignKeysPendingOperation, indicesPendingOperation)
        val _existingPendingOperation: TableInfo = read(connection, "pending_operation")
        if (!_infoPendingOperation.equals(_existingPendingOperation)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_operation(com.dorribex.app.data.local.entity.PendingOperationEntity).
              | Expected:
              |""".trimMargin() + _infoPendingOperation + """
              |
              | Found:
              |""".trimMargin() + _existingPendingOperation)
        }
        // These columns and the sort_order index match the category table and index that
        // MIGRATION_1_2 creates, so an upgraded file and a new file describe the same table.
        val columnsCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        columnsCategory.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCategory.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCategory.put("code", TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCategory.put("color", TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCategory.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        columnsCategory.put("sort_order", TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val foreignKeysCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val indicesCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        indicesCategory.add(TableInfo.Index("index_category_sort_order", false,
            listOf("sort_order"), listOf("ASC")))
        val _infoCategory: TableInfo = TableInfo("category", columnsCategory, foreignKeysCategory,
            indicesCategory)
        val _existingCategory: TableInfo = read(connection, "category")
        if (!_infoCategory.equals(_existingCategory)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |category(com.dorribex.app.data.local.entity.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategory + """
              |
              | Found:
              |""".trimMargin() + _existingCategory)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Registers the three tables for change tracking, and the empty maps mean there are no shadow
   * tables and no views to map back to base tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "expense", "pending_operation",
        "category")
  }

  /**
   * Deletes the rows of all three tables, pending_operation included, and the false argument tells
   * Room there are no foreign keys to account for.
   */
  public override fun clearAllTables() {
    super.performClear(false, "expense", "pending_operation", "category")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, which Room reads
   * to learn which type converters each DAO needs.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ExpenseDao::class, ExpenseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingOperationDao::class,
        PendingOperationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs or auto migrations are declared, so an upgrade from version 1 depends
   * on the MIGRATION_1_2 that buildDatabase adds.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built DAO and creates it on the first call.
   */
  public override fun expenseDao(): ExpenseDao = _expenseDao.value

  public override fun pendingDao(): PendingOperationDao = _pendingOperationDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value
}
