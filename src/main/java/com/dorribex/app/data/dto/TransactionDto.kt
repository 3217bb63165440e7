package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

/**
 * DTO распарсенной транзакции. Не доменная сущность.
 *
 * Необязательны только quantity, unit и categoryExplicit, остальные поля
 * должны прийти в JSON.
 */
@Serializable
data class TransactionDto(
    val kind: String,
    val product: String,
    val quantity: Double? = null,
    val unit: String? = null,
    val price: Long,
    val currency: String,
    val category: String,
    // Если поле не пришло, считаем категорию не заданной явно.
    val categoryExplicit: Boolean = false,
    val beneficiary: BeneficiaryDto,
    val date: String,
    val confidence: Float,
)
