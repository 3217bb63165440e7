/*
 * Converts categories between the network DTO, the domain model and the local entity. The entity
 * keeps the code as the enum constant's name, and reading it back matches that name exactly. A
 * stored name that matches no CategoryCode gives a null code instead of an error.
 */
package com.dorribex.app.data.mapper

import com.dorribex.app.data.dto.CategoryDto
import com.dorribex.app.data.local.entity.CategoryEntity
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.enums.CategoryCode

fun CategoryDto.toDomain(): Category =
    Category(
        id = id,
        name = name,
        code = code?.toDomain(),
        color = color,
        icon = icon,
        sortOrder = sortOrder,
    )

fun Category.toEntity(): CategoryEntity =
    CategoryEntity(
        id = id,
        name = name,
        code = code?.name,
        color = color,
        icon = icon,
        sortOrder = sortOrder,
    )

fun CategoryEntity.toDomain(): Category =
    Category(
        id = id,
        name = name,
        code = code?.let { c -> CategoryCode.entries.firstOrNull { it.name == c } },
        color = color,
        icon = icon,
        sortOrder = sortOrder,
    )
