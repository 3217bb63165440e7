/*
 * Defines category storage: observe streams the current list, refresh reloads it, and each write
 * returns a Result carrying AppError on failure.
 */
package com.dorribex.app.domain.repository

import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.CategoryDeleteStrategy
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.Flow

interface CategoryRepository {
    fun observe(): Flow<List<Category>>
    suspend fun refresh(): Result<Unit, AppError>
    suspend fun create(
        name: String,
        color: String?,
        icon: String?,
    ): Result<Category, AppError>
    /**
     * Every argument but id is nullable; success returns the resulting Category.
     */
    suspend fun update(
        id: String,
        name: String?,
        color: String?,
        icon: String?,
    ): Result<Category, AppError>
    /**
     * Omitting strategy defaults to CategoryDeleteStrategy.MoveToOther.
     */
    suspend fun delete(
        id: String,
        strategy: CategoryDeleteStrategy = CategoryDeleteStrategy.MoveToOther,
    ): Result<Unit, AppError>
}
