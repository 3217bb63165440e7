/*
 * Chooses an icon and a two-colour tint for spending categories and draws them as a rounded badge.
 * A category with a canonical code gets a fixed icon and tint from the code tables. A full
 * Category without a code falls back to its stored icon key and hex colour, looked up in the
 * picker lists, and then to the Tag icon and a palette slot picked by its name. A null ref gets
 * the Tag icon and a neutral grey. Both badge overloads resolve icon and tint first and then hand
 * them to one shared drawing routine.
 */
package com.dorribex.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Car
import com.composables.icons.lucide.Coffee
import com.composables.icons.lucide.Dumbbell
import com.composables.icons.lucide.Gamepad2
import com.composables.icons.lucide.Gift
import com.composables.icons.lucide.GraduationCap
import com.composables.icons.lucide.HeartPulse
import com.composables.icons.lucide.House
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plane
import com.composables.icons.lucide.ReceiptText
import com.composables.icons.lucide.Shirt
import com.composables.icons.lucide.ShoppingCart
import com.composables.icons.lucide.Smartphone
import com.composables.icons.lucide.Tag
import com.composables.icons.lucide.Utensils
import com.composables.icons.lucide.Wallet
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.enums.CategoryCode
import com.dorribex.app.presentation.theme.Radius
import kotlin.math.abs

/**
 * Neutral grey tint used for null refs and blank names; it matches the tint of CategoryCode.Other.
 */
private val FallbackTint = CategoryTint(Color(0xFFE1E4EE), Color(0xFF585E74))

/** Name-stable palette for categories that expose only a name. */
private val NameTints = listOf(
    CategoryTint(Color(0xFFFFE2CE), Color(0xFFD9622A)),
    CategoryTint(Color(0xFFD4F0DC), Color(0xFF1E9E55)),
    CategoryTint(Color(0xFFFFD9D9), Color(0xFFE23B3B)),
    CategoryTint(Color(0xFFDCE2FF), Color(0xFF4255C7)),
    CategoryTint(Color(0xFFEBDBFF), Color(0xFF8B3FD9)),
    CategoryTint(Color(0xFFD1ECFB), Color(0xFF1683C7)),
    CategoryTint(Color(0xFFFBEBC4), Color(0xFFB5851F)),
    CategoryTint(Color(0xFFCCEFE3), Color(0xFF0E9C7E)),
)

/** Selectable category colours, keyed by their hex code. */
val categoryColorChoices: List<Pair<String, CategoryTint>> = listOf(
    "#F6E2D2" to CategoryTint(Color(0xFFFFE2CE), Color(0xFFD9622A)),
    "#DCEBDD" to CategoryTint(Color(0xFFD4F0DC), Color(0xFF1E9E55)),
    "#F7DADA" to CategoryTint(Color(0xFFFFD9D9), Color(0xFFE23B3B)),
    "#E3E6EF" to CategoryTint(Color(0xFFDCE2FF), Color(0xFF4255C7)),
    "#EADFF2" to CategoryTint(Color(0xFFEBDBFF), Color(0xFF8B3FD9)),
    "#D9EAF0" to CategoryTint(Color(0xFFD1ECFB), Color(0xFF1683C7)),
    "#EDE6D6" to CategoryTint(Color(0xFFFBEBC4), Color(0xFFB5851F)),
    "#E0EAE4" to CategoryTint(Color(0xFFCCEFE3), Color(0xFF0E9C7E)),
)

/** Keys offered when picking a category icon. */
val categoryIconChoices: List<Pair<String, ImageVector>> = listOf(
    "tag" to Lucide.Tag,
    "utensils" to Lucide.Utensils,
    "car" to Lucide.Car,
    "heart-pulse" to Lucide.HeartPulse,
    "receipt" to Lucide.ReceiptText,
    "gamepad" to Lucide.Gamepad2,
    "graduation-cap" to Lucide.GraduationCap,
    "house" to Lucide.House,
    "wallet" to Lucide.Wallet,
    "shopping-cart" to Lucide.ShoppingCart,
    "gift" to Lucide.Gift,
    "plane" to Lucide.Plane,
    "coffee" to Lucide.Coffee,
    "dumbbell" to Lucide.Dumbbell,
    "smartphone" to Lucide.Smartphone,
    "shirt" to Lucide.Shirt,
)

/**
 * Reverse lookup from icon key to vector; the keys in categoryIconChoices are distinct, so no
 * entry is dropped.
 */
private val IconByKey = categoryIconChoices.toMap()

/**
 * A null key or one not in the picker list both resolve to the Tag icon, so this never returns
 * null.
 */
fun iconForKey(key: String?): ImageVector = key?.let { IconByKey[it] } ?: Lucide.Tag
/**
 * The lookup ignores case because the map keys are uppercased too: "#f6e2d2" becomes "#F6E2D2" and
 * matches. Returns null for a null or unknown hex so callers can chain further fallbacks.
 */
fun tintForColor(hex: String?): CategoryTint? = hex?.let { TintByHex[it.uppercase()] }

/**
 * Keys are uppercased here so they line up with the uppercasing in tintForColor.
 */
private val TintByHex = categoryColorChoices.associate { (hex, tint) -> hex.uppercase() to tint }

/**
 * An exhaustive when over CategoryCode, so adding an enum constant will not compile until it gets
 * an icon here.
 */
fun categoryIcon(category: CategoryCode): ImageVector = when (category) {
    CategoryCode.Food -> Lucide.Utensils
    CategoryCode.Transport -> Lucide.Car
    CategoryCode.Health -> Lucide.HeartPulse
    CategoryCode.Bills -> Lucide.ReceiptText
    CategoryCode.Entertainment -> Lucide.Gamepad2
    CategoryCode.Education -> Lucide.GraduationCap
    CategoryCode.Rent -> Lucide.House
    CategoryCode.Salary -> Lucide.Wallet
    CategoryCode.Other -> Lucide.Tag
}

/**
 * Each entry also appears in NameTints, except Other, which uses the FallbackTint colours.
 */
fun categoryTint(category: CategoryCode): CategoryTint = when (category) {
    CategoryCode.Food -> CategoryTint(Color(0xFFFFE2CE), Color(0xFFD9622A))
    CategoryCode.Transport -> CategoryTint(Color(0xFFD4F0DC), Color(0xFF1E9E55))
    CategoryCode.Health -> CategoryTint(Color(0xFFFFD9D9), Color(0xFFE23B3B))
    CategoryCode.Bills -> CategoryTint(Color(0xFFDCE2FF), Color(0xFF4255C7))
    CategoryCode.Entertainment -> CategoryTint(Color(0xFFEBDBFF), Color(0xFF8B3FD9))
    CategoryCode.Education -> CategoryTint(Color(0xFFD1ECFB), Color(0xFF1683C7))
    CategoryCode.Rent -> CategoryTint(Color(0xFFFBEBC4), Color(0xFFB5851F))
    CategoryCode.Salary -> CategoryTint(Color(0xFFCCEFE3), Color(0xFF0E9C7E))
    CategoryCode.Other -> CategoryTint(Color(0xFFE1E4EE), Color(0xFF585E74))
}

/** Stable tint for categories without a canonical code, keyed by name so it's consistent across screens. */
fun categoryTint(name: String): CategoryTint {
    // Blank names share the neutral tint instead of hashing whitespace into a coloured slot.
    if (name.isBlank()) return FallbackTint
    // String.hashCode depends only on the characters, so a name always lands in the same slot. For
    // example, "a" hashes to 97, and 97 % 8 = 1 picks the green entry.
    return NameTints[abs(name.hashCode()) % NameTints.size]
}

// --- Convenience accessors keyed by CategoryRef (works whether or not it has a canonical code). ---

fun categoryIcon(category: CategoryRef?): ImageVector = category?.code?.let(::categoryIcon) ?: Lucide.Tag

/**
 * The order matters: the code wins over the name, so a renamed coded category keeps its colour.
 */
fun categoryTint(category: CategoryRef?): CategoryTint = when {
    category == null -> FallbackTint
    // This branch's own check makes code non-null here.
    category.code != null -> categoryTint(category.code)
    else -> categoryTint(category.name)
}

/** Full category — picks the canonical icon by code, falling back to
 *  the stored icon key, then the Tag icon. */
fun categoryIcon(category: Category): ImageVector =
    category.code?.let(::categoryIcon) ?: iconForKey(category.icon)

/**
 * Precedence is code first, then the stored hex colour, then the name-hashed palette, so the
 * result is never null.
 */
fun categoryTint(category: Category): CategoryTint =
    category.code?.let(::categoryTint) ?: tintForColor(category.color) ?: categoryTint(category.name)

/** Rounded icon tile with a tinted background. */
@Composable
fun CategoryIconBadge(category: CategoryRef?, modifier: Modifier = Modifier, size: Dp = 44.dp) {
    // A CategoryRef carries no icon key or colour, so uncoded refs always get the Tag icon and the
    // name-based tint from categoryTint(name).
    BadgeBox(categoryIcon(category), categoryTint(category), modifier, size)
}

/**
 * This overload can use the stored icon key and colour, which a CategoryRef does not carry.
 */
@Composable
fun CategoryIconBadge(category: Category, modifier: Modifier = Modifier, size: Dp = 44.dp) {
    // The icon and tint are resolved on each recomposition; both lookups are plain map or when
    // checks with no remembered state.
    BadgeBox(categoryIcon(category), categoryTint(category), modifier, size)
}

/**
 * Shared drawing routine for both badge overloads, so the size and shape stay the same everywhere.
 */
@Composable
private fun BadgeBox(icon: ImageVector, tint: CategoryTint, modifier: Modifier, size: Dp) {
    // The caller's modifier is applied before the size and background, so any padding it adds sits
    // outside the tinted tile.
    Box(
        modifier = modifier
            .size(size)
            .background(tint.container, RoundedCornerShape(Radius.md)),
        contentAlignment = Alignment.Center,
    ) {
        // The icon fills half the tile, for example 22.dp inside the default 44.dp. It has no
        // content description, which leaves the meaning to nearby text.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(size * 0.5f), tint = tint.content)
    }
}
