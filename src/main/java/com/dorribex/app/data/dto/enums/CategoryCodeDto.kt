/*
 * Lists the nine serializable category codes, including Other.
 */
package com.dorribex.app.data.dto.enums

import kotlinx.serialization.Serializable

@Serializable
enum class CategoryCodeDto { Food, Transport, Health, Bills, Entertainment, Education, Rent, Salary, Other }
