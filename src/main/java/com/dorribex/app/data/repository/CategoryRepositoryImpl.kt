package com.dorribex.app.data.repository

import com.dorribex.app.data.api.CategoriesApi
import com.dorribex.app.data.local.dao.CategoryDao
import com.dorribex.app.data.local.dao.ExpenseDao
import com.dorribex.app.data.mapper.toDomain
import com.dorribex.app.data.mapper.toEntity
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.CategoryDeleteStrategy
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class CategoryRepositoryImpl(
    private val api: CategoriesApi,
    private val dao: CategoryDao,
    private val expenseDao: ExpenseDao,
) : CategoryRepository {

    override fun observe(): Flow<List<Category>> =
        dao.observeAll().map { list -> list.map { it.toDomain() } }

    /**
     * The server list replaces the whole cache, so categories gone remotely vanish locally; on
     * error the cache stays as is.
     */
    override suspend fun refresh(): Result<Unit, AppError> {
        val dtos = when (val r = api.list()) {
            is Result.Ok -> r.value
            is Result.Err -> return Result.Err(r.error)
        }
        dao.replaceAll(dtos.map { it.toDomain().toEntity() })
        return Result.Ok(Unit)
    }

    override suspend fun create(name: String, color: String?, icon: String?): Result<Category, AppError> {
        val created = when (val r = api.create(name, color, icon)) {
            is Result.Ok -> r.value.toDomain()
            is Result.Err -> return Result.Err(r.error)
        }
        // Caches the server's returned category rather than the input, keeping fields the server
        // fills in.
        dao.upsertAll(listOf(created.toEntity()))
        return Result.Ok(created)
    }

    override suspend fun update(id: String, name: String?, color: String?, icon: String?): Result<Category, AppError> {
        val current = dao.byId(id)?.toDomain()
        // A missing name keeps the cached one.
        val newName = name ?: current?.name
            ?: return Result.Err(AppError.Unknown(IllegalStateException("Category $id not found")))
        when (val r = api.update(id, newName, color, icon)) {
            is Result.Ok -> Unit
            is Result.Err -> return Result.Err(r.error)
        }
        // Keep the cached code and sort order; fall back to the cached color when none is given.
        // Unlike color, icon is not merged: a null icon clears the cached one. Without a cached
        // row: no code, sort order 0, grey.
        val updated = Category(
            id = id,
            name = newName,
            code = current?.code,
            color = color ?: (current?.color ?: "#888888"),
            icon = icon,
            sortOrder = current?.sortOrder ?: 0,
        )
        dao.upsertAll(listOf(updated.toEntity()))
        return Result.Ok(updated)
    }

    override suspend fun delete(id: String, strategy: CategoryDeleteStrategy): Result<Unit, AppError> {
        when (val r = api.delete(id, strategy)) {
            is Result.Ok -> Unit
            is Result.Err -> return Result.Err(r.error)
        }
        // Reached only after the server accepted. Locally this row is removed, and with
        // DeleteExpenses its expenses too.
        dao.delete(id)
        if (strategy == CategoryDeleteStrategy.DeleteExpenses) {
            expenseDao.observeFiltered(null, null, id, null, null).first().forEach { expenseDao.delete(it.id) }
        }
        return Result.Ok(Unit)
    }
}
