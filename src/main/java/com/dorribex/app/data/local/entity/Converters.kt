/*
 * Room type converters: LocalDate is stored as its ISO text and each enum as its constant name,
 * with null mapped to null.
 */
package com.dorribex.app.data.local.entity

import androidx.room.TypeConverter
import com.dorribex.app.domain.model.enums.CategoryCode
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind
import kotlinx.datetime.LocalDate

class Converters {
    @TypeConverter
    fun localDateToString(value: LocalDate?): String? = value?.toString()

    /**
     * LocalDate.parse throws on text not in ISO yyyy-MM-dd form.
     */
    @TypeConverter
    fun stringToLocalDate(value: String?): LocalDate? = value?.let { LocalDate.parse(it) }

    @TypeConverter
    fun currencyToString(value: Currency?): String? = value?.name

    /**
     * valueOf throws IllegalArgumentException for a stored name matching no constant, for instance
     * after renaming an enum entry; the same holds below.
     */
    @TypeConverter
    fun stringToCurrency(value: String?): Currency? = value?.let { Currency.valueOf(it) }

    @TypeConverter
    fun categoryCodeToString(value: CategoryCode?): String? = value?.name

    @TypeConverter
    fun stringToCategoryCode(value: String?): CategoryCode? = value?.let { CategoryCode.valueOf(it) }

    @TypeConverter
    fun expenseKindToString(value: ExpenseKind?): String? = value?.name

    @TypeConverter
    fun stringToExpenseKind(value: String?): ExpenseKind? = value?.let { ExpenseKind.valueOf(it) }
}
