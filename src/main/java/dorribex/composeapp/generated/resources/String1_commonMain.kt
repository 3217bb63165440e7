/*
 * Declares one hundred localized strings as StringResource values that are built on demand and
 * read as Res.string.<key>. Each one points to a byte range in a Persian ("fa") resource file and
 * to another in a default resource file that has no qualifier. Both paths start with the shared MD
 * prefix, and every offset is an absolute position in its file, so the numbers must match the
 * files' contents exactly. _collectCommonMainString1Resources reads every property once and stores
 * it under its key in a map that the caller supplies. No call order is needed, because each
 * property builds itself on its first read.
 */
package dorribex.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix shared by every ResourceItem path. It ends in a slash because each path appends
 * "values-fa/..." or "values/..." directly to it. For example,
 * "${MD}values/strings.commonMain.cvr" expands to
 * composeResources/dorribex.composeapp.generated.resources/values/strings.commonMain.cvr. Changing
 * it moves all two hundred file references at once, so it must match the folder the resource files
 * are packaged under. Being const, it is inlined into each template at compile time.
 */
private const val MD: String = "composeResources/dorribex.composeapp.generated.resources/"

/**
 * `by lazy` builds the StringResource on first read and returns the same instance afterwards. The
 * default lazy mode is synchronized, so two threads reading at once still create only one
 * instance. The opt-in is there because the StringResource and ResourceItem constructors are
 * marked InternalResourceApi.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.expense_form_title_edit: StringResource by lazy {
      // The first argument is the id, "string:" followed by the key. The second is the key itself,
      // and the third is the set of variants. The item qualified with LanguageQualifier("fa")
      // serves a Persian environment, and the item with an empty qualifier set is the fallback for
      // all other languages. Each item gives a file, a start offset and a length in bytes. Here
      // the fa text covers bytes 6227 to 6289 of the fa file, and the default text covers bytes
      // 4847 to 4893 of the default file.
      StringResource("string:expense_form_title_edit", "expense_form_title_edit", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6227, 63),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4847, 47),
      )
      )
}

/**
 * Every property carries its own opt-in. An entry copied without this annotation fails to compile
 * at its StringResource call.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.expense_form_title_hint: StringResource by lazy {
      // Offsets chain from one entry to the next with one byte between them. The previous fa entry
      // ends at 6227 + 63 - 1 = 6289 and this one starts at 6291. In the default file, 4847 + 47 -
      // 1 = 4893 is followed by 4895. If a length changes and the later offsets in that file are
      // not moved to match, reads return byte ranges that overlap a neighbouring entry.
      StringResource("string:expense_form_title_hint", "expense_form_title_hint", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6291, 83),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4895, 67),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_form_title_new: StringResource by lazy {
      // Within each file, an entry's length fixes where the next one starts. Here 6375 + 58 gives
      // 6433, and expense_input_manual begins at 6434. In the default file 4963 + 46 gives 5009,
      // and it begins at 5010. The two files are independent, so editing one language's text
      // shifts offsets only in that language's file.
      StringResource("string:expense_form_title_new", "expense_form_title_new", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6375, 58),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4963, 46),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_input_manual: StringResource by lazy {
      // Both items use the same file name, strings.commonMain.cvr, and differ only in the
      // values-fa or values folder. The qualifier set, not the path, is what marks the first item
      // as Persian. Removing LanguageQualifier("fa") would leave two items with the same empty
      // qualifier set.
      StringResource("string:expense_input_manual", "expense_input_manual", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6434, 56),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5010, 44),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_input_voice: StringResource by lazy {
      // The property name, the id suffix, the key argument and the map key at the end of the file
      // all use the same text. The compiler checks only the property name. The id, the key and the
      // map key are plain strings, so a rename has to update each of them by hand to stay
      // consistent.
      StringResource("string:expense_input_voice", "expense_input_voice", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6491, 55),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5055, 43),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_kind_expense: StringResource by lazy {
      StringResource("string:expense_kind_expense", "expense_kind_expense", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6547, 44),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5099, 40),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_kind_income: StringResource by lazy {
      StringResource("string:expense_kind_income", "expense_kind_income", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6592, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5140, 35),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_label_amount: StringResource by lazy {
      StringResource("string:expense_label_amount", "expense_label_amount", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6636, 40),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5176, 36),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_label_beneficiary: StringResource by lazy {
      // Equal lengths, 49 and 49 here, do not mean equal positions. The fa entry sits at 6677 and
      // the default one at 5213, because each file adds up its own earlier lengths. The 42-byte
      // category pair that follows shows the same thing, at 6727 and 5263.
      StringResource("string:expense_label_beneficiary", "expense_label_beneficiary", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6677, 49),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5213, 49),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_label_category: StringResource by lazy {
      StringResource("string:expense_label_category", "expense_label_category", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6727, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5263, 42),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_label_date: StringResource by lazy {
      StringResource("string:expense_label_date", "expense_label_date", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6770, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5306, 34),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_label_kind: StringResource by lazy {
      StringResource("string:expense_label_kind", "expense_label_kind", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6813, 34),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5341, 34),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_label_notes: StringResource by lazy {
      StringResource("string:expense_label_notes", "expense_label_notes", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6848, 47),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5376, 35),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_label_product: StringResource by lazy {
      StringResource("string:expense_label_product", "expense_label_product", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6896, 45),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5412, 41),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_daily_average: StringResource by lazy {
      StringResource("string:expenses_daily_average", "expenses_daily_average", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6942, 66),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5454, 50),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_empty_body: StringResource by lazy {
      // Lengths count bytes in the stored file, which need not equal the number of characters
      // shown, so they cannot be checked against the visible text. This fa entry runs from 7009 to
      // 7009 + 107 - 1 = 7115, and expenses_empty_title starts at 7117. The default entry ends at
      // 5567, before 5569.
      StringResource("string:expenses_empty_body", "expenses_empty_body", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7009, 107),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5505, 63),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_empty_title: StringResource by lazy {
      StringResource("string:expenses_empty_title", "expenses_empty_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7117, 80),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5569, 56),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_filter_all: StringResource by lazy {
      StringResource("string:expenses_filter_all", "expenses_filter_all", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7198, 35),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5626, 31),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_income_label: StringResource by lazy {
      StringResource("string:expenses_income_label", "expenses_income_label", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7234, 45),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5658, 37),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_month_total: StringResource by lazy {
      StringResource("string:expenses_month_total", "expenses_month_total", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7280, 52),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5696, 48),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_net_label: StringResource by lazy {
      StringResource("string:expenses_net_label", "expenses_net_label", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7333, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5745, 38),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_section_this_month: StringResource by lazy {
      StringResource("string:expenses_section_this_month", "expenses_section_this_month", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7376, 67),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5784, 51),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.expenses_title: StringResource by lazy {
      StringResource("string:expenses_title", "expenses_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7444, 50),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5836, 38),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.filter_title: StringResource by lazy {
      // Neither file groups entries by screen. filter_title directly follows expenses_title in
      // both files, at 7495 and 5875, matching the alphabetical order of the keys in this part.
      StringResource("string:filter_title", "filter_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7495, 36),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5875, 28),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.health_refresh: StringResource by lazy {
      StringResource("string:health_refresh", "health_refresh", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7532, 54),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5904, 34),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.health_trigger_test_crash: StringResource by lazy {
      // Only a location for a piece of text is declared here. Reading this property builds a
      // StringResource and does nothing else.
      StringResource("string:health_trigger_test_crash", "health_trigger_test_crash", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7587, 81),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5939, 57),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.lang_en: StringResource by lazy {
      // Both variants are 27 bytes long, yet the fa item still points into the fa file, and a
      // Persian environment resolves to it rather than to the default. The next fa entry, lang_fa,
      // starts at 7669 + 27 + 1 = 7697.
      StringResource("string:lang_en", "lang_en", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7669, 27),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5997, 27),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.lang_fa: StringResource by lazy {
      StringResource("string:lang_fa", "lang_fa", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7697, 31),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6025, 27),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.lang_short_en: StringResource by lazy {
      StringResource("string:lang_short_en", "lang_short_en", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7729, 25),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6053, 25),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.lang_short_fa: StringResource by lazy {
      // The fa text is 29 bytes and the default 25, following the 25-byte pair just above. Short
      // labels still move the two files apart: 7755 against 6079 here.
      StringResource("string:lang_short_fa", "lang_short_fa", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7755, 29),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6079, 25),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.lang_short_system: StringResource by lazy {
      StringResource("string:lang_short_system", "lang_short_system", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7785, 41),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6105, 33),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.lang_system: StringResource by lazy {
      StringResource("string:lang_system", "lang_system", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7827, 55),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6139, 39),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.legal_privacy_title: StringResource by lazy {
      StringResource("string:legal_privacy_title", "legal_privacy_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7883, 55),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6179, 47),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.legal_terms_title: StringResource by lazy {
      StringResource("string:legal_terms_title", "legal_terms_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 7939, 61),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6227, 49),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.legal_unavailable: StringResource by lazy {
      StringResource("string:legal_unavailable", "legal_unavailable", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8001, 69),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6277, 53),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.name_entry_placeholder: StringResource by lazy {
      StringResource("string:name_entry_placeholder", "name_entry_placeholder", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8071, 46),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6331, 42),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.name_entry_save: StringResource by lazy {
      StringResource("string:name_entry_save", "name_entry_save", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8118, 39),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6374, 35),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.name_entry_skip: StringResource by lazy {
      StringResource("string:name_entry_skip", "name_entry_skip", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8158, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6410, 39),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.name_entry_subtitle: StringResource by lazy {
      // A long pair: fa 223 bytes and default 135 bytes. Because sizes differ
      // per language, the two files drift apart. An entry's offset in one file says nothing about
      // its offset in the other.
      StringResource("string:name_entry_subtitle", "name_entry_subtitle", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8202, 223),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6450, 135),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.name_entry_title: StringResource by lazy {
      // Picks up right after the 223-byte and 135-byte subtitle: 8202 + 223 + 1 = 8426 in the fa
      // file and 6450 + 135 + 1 = 6586 in the default file.
      StringResource("string:name_entry_title", "name_entry_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8426, 72),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6586, 56),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.network_offline_banner: StringResource by lazy {
      // At 218 and 130 bytes, this is one of the longest pairs. The next fa entry starts at 8499 +
      // 218 + 1 = 8718 and the next default one at 6643 + 130 + 1 = 6774. Long entries keep the
      // same one-byte spacing as short ones.
      StringResource("string:network_offline_banner", "network_offline_banner", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8499, 218),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6643, 130),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.reports_by_category: StringResource by lazy {
      StringResource("string:reports_by_category", "reports_by_category", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8718, 59),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6774, 43),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.reports_empty_title: StringResource by lazy {
      StringResource("string:reports_empty_title", "reports_empty_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8778, 91),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6818, 59),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.reports_other: StringResource by lazy {
      StringResource("string:reports_other", "reports_other", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8870, 33),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6878, 29),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.reports_total: StringResource by lazy {
      StringResource("string:reports_total", "reports_total", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8904, 41),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6908, 41),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.reports_uncategorized: StringResource by lazy {
      // Last entry before the settings group. It ends at 8946 + 53 - 1 = 8998 in the fa file and
      // at 6950 + 49 - 1 = 6998 in the default file. The next offsets, 9000 and 7000, belong to
      // settings_about_app_name, even though that property is declared after settings_about_app.
      StringResource("string:reports_uncategorized", "reports_uncategorized", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 8946, 53),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6950, 49),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_about_app: StringResource by lazy {
      // Offsets here do not follow declaration order. This entry starts at 9056 in the fa file,
      // after settings_about_app_name (9000 + 55 + 1 = 9056), though it is declared first. Nothing
      // in this file requires offsets to rise from one property to the next. Each range therefore
      // has to be checked against its neighbours in the resource file, not against the property
      // above it.
      StringResource("string:settings_about_app", "settings_about_app", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9056, 62),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7044, 46),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_about_app_name: StringResource by lazy {
      // Comes before settings_about_app in both files. In the default file, 7000 + 43 + 1 = 7044
      // is where settings_about_app starts. The same arrangement appears with
      // settings_delete_account and settings_sign_out: in the files, the longer keys that share
      // each prefix come before the bare key.
      StringResource("string:settings_about_app_name", "settings_about_app_name", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9000, 55),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7000, 43),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_about_build_line: StringResource by lazy {
      StringResource("string:settings_about_build_line", "settings_about_build_line", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9119, 69),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7091, 49),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_about_version_compact: StringResource by lazy {
      // Both files use 66 bytes here, and 55 bytes each for the version line below. The offsets
      // 9189 and 7141 still differ, because of everything that precedes them in each file.
      StringResource("string:settings_about_version_compact", "settings_about_version_compact", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9189, 66),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7141, 66),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_about_version_line: StringResource by lazy {
      StringResource("string:settings_about_version_line", "settings_about_version_line", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9256, 55),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7208, 55),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_account_display_name: StringResource by lazy {
      StringResource("string:settings_account_display_name", "settings_account_display_name", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9312, 45),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7264, 45),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_account_edit_name: StringResource by lazy {
      StringResource("string:settings_account_edit_name", "settings_account_edit_name", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9358, 62),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7310, 46),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_account_identifier: StringResource by lazy {
      StringResource("string:settings_account_identifier", "settings_account_identifier", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9421, 51),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7357, 51),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_account_phone: StringResource by lazy {
      StringResource("string:settings_account_phone", "settings_account_phone", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9473, 62),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7409, 50),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_delete_account: StringResource by lazy {
      // Placed after all its suffixed variants in both files. In the fa file, the error title ends
      // at 10282 + 87 - 1 = 10368 and this entry starts at 10370. The default entry starts at
      // 8070, right after 7994 + 75. It is declared before those variants, yet its offsets are
      // larger than theirs.
      StringResource("string:settings_delete_account", "settings_delete_account", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10370, 71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8070, 51),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_delete_account_confirm_body: StringResource by lazy {
      // The longest entry in both files, at 356 fa bytes and 236 default bytes. In the fa file it
      // starts where settings_account_phone ends (9473 + 62 + 1 = 9536). In the default file it
      // begins at 7460, right after 7409 + 50 + 1.
      StringResource("string:settings_delete_account_confirm_body", "settings_delete_account_confirm_body", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9536, 356),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7460, 236),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_delete_account_confirm_title: StringResource by lazy {
      StringResource("string:settings_delete_account_confirm_title", "settings_delete_account_confirm_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9893, 85),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7697, 65),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_delete_account_destructive: StringResource by lazy {
      StringResource("string:settings_delete_account_destructive", "settings_delete_account_destructive", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 9979, 63),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7763, 63),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_delete_account_error_body: StringResource by lazy {
      // A 238-byte fa body against 166 default bytes. The following error title starts at 10043 +
      // 238 + 1 = 10282 and 7827 + 166 + 1 = 7994.
      StringResource("string:settings_delete_account_error_body", "settings_delete_account_error_body", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10043, 238),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7827, 166),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_delete_account_error_title: StringResource by lazy {
      StringResource("string:settings_delete_account_error_title", "settings_delete_account_error_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10282, 87),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7994, 75),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_plan_free: StringResource by lazy {
      // Continues after the bare settings_delete_account, not after the error title declared above
      // it: 10370 + 71 + 1 = 10442 and 8070 + 51 + 1 = 8122.
      StringResource("string:settings_plan_free", "settings_plan_free", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10442, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8122, 34),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_pref_calendar: StringResource by lazy {
      StringResource("string:settings_pref_calendar", "settings_pref_calendar", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10485, 46),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8157, 42),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_pref_conversation_mode: StringResource by lazy {
      StringResource("string:settings_pref_conversation_mode", "settings_pref_conversation_mode", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10532, 71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8200, 55),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_pref_language: StringResource by lazy {
      StringResource("string:settings_pref_language", "settings_pref_language", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10604, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8256, 42),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_pref_mode_chat: StringResource by lazy {
      StringResource("string:settings_pref_mode_chat", "settings_pref_mode_chat", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10647, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8299, 39),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_pref_mode_voice: StringResource by lazy {
      StringResource("string:settings_pref_mode_voice", "settings_pref_mode_voice", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10691, 44),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8339, 40),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_pref_theme: StringResource by lazy {
      StringResource("string:settings_pref_theme", "settings_pref_theme", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10736, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8380, 35),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_privacy: StringResource by lazy {
      StringResource("string:settings_privacy", "settings_privacy", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10780, 52),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8416, 44),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_section_about: StringResource by lazy {
      StringResource("string:settings_section_about", "settings_section_about", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10833, 46),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8461, 38),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_section_account: StringResource by lazy {
      StringResource("string:settings_section_account", "settings_section_account", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10880, 60),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8500, 44),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_section_preferences: StringResource by lazy {
      StringResource("string:settings_section_preferences", "settings_section_preferences", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10941, 56),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8545, 48),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_sign_out: StringResource by lazy {
      // Like settings_delete_account, this key comes after its longer relatives in both files. In
      // the fa file it starts at 11271, after the destructive label ends at 11269. In the default
      // file it starts at 8783, after 8733 + 49. settings_terms then continues at 11329 and 8821.
      StringResource("string:settings_sign_out", "settings_sign_out", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11271, 57),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8783, 37),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_sign_out_confirm_body: StringResource by lazy {
      // Follows settings_section_preferences in the files: 10941 + 56 + 1 = 10998 and 8545 + 48 +
      // 1 = 8594. The bare settings_sign_out comes only after this body, the confirm title and the
      // destructive label.
      StringResource("string:settings_sign_out_confirm_body", "settings_sign_out_confirm_body", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10998, 150),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8594, 86),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_sign_out_confirm_title: StringResource by lazy {
      StringResource("string:settings_sign_out_confirm_title", "settings_sign_out_confirm_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11149, 71),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8681, 51),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_sign_out_destructive: StringResource by lazy {
      // 49 bytes in both files. It ends at 11269 in the fa file and at 8781 in the default file,
      // which are the points where settings_sign_out begins after the gap byte.
      StringResource("string:settings_sign_out_destructive", "settings_sign_out_destructive", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11221, 49),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8733, 49),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_terms: StringResource by lazy {
      StringResource("string:settings_terms", "settings_terms", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11329, 58),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8821, 46),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.settings_title: StringResource by lazy {
      StringResource("string:settings_title", "settings_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11388, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8868, 34),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.splash_greeting: StringResource by lazy {
      StringResource("string:splash_greeting", "splash_greeting", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11431, 35),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8903, 27),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.splash_open_health_dev: StringResource by lazy {
      StringResource("string:splash_open_health_dev", "splash_open_health_dev", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11467, 82),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8931, 54),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.splash_tagline: StringResource by lazy {
      StringResource("string:splash_tagline", "splash_tagline", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11550, 94),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8986, 62),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.theme_dark: StringResource by lazy {
      StringResource("string:theme_dark", "theme_dark", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11645, 34),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9049, 26),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.theme_light: StringResource by lazy {
      StringResource("string:theme_light", "theme_light", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11680, 31),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9076, 27),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.theme_short_system: StringResource by lazy {
      StringResource("string:theme_short_system", "theme_short_system", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11712, 42),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9104, 34),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.theme_system: StringResource by lazy {
      StringResource("string:theme_system", "theme_system", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11755, 56),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9139, 40),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.update_action_later: StringResource by lazy {
      StringResource("string:update_action_later", "update_action_later", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11812, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9180, 35),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.update_action_update: StringResource by lazy {
      StringResource("string:update_action_update", "update_action_update", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11856, 60),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9216, 36),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.update_available_message: StringResource by lazy {
      StringResource("string:update_available_message", "update_available_message", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 11917, 296),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9253, 156),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.update_available_title: StringResource by lazy {
      // Follows the 296-byte fa message and the 156-byte default one: 11917 + 296 + 1 = 12214 and
      // 9253 + 156 + 1 = 9410.
      StringResource("string:update_available_title", "update_available_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12214, 74),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9410, 54),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_action_accept: StringResource by lazy {
      StringResource("string:voice_action_accept", "voice_action_accept", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12289, 43),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9465, 35),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_action_discard: StringResource by lazy {
      // The only pair in this file where the fa item is shorter than the default one, 36 bytes
      // against 40. The ratio between the two files' lengths is not fixed, so one file's offset
      // cannot be worked out from the other's.
      StringResource("string:voice_action_discard", "voice_action_discard", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12333, 36),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9501, 40),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_card_low_confidence: StringResource by lazy {
      StringResource("string:voice_card_low_confidence", "voice_card_low_confidence", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12370, 125),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9542, 73),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_conv_mic_off: StringResource by lazy {
      StringResource("string:voice_conv_mic_off", "voice_conv_mic_off", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12496, 86),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9616, 50),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_conv_open_settings: StringResource by lazy {
      StringResource("string:voice_conv_open_settings", "voice_conv_open_settings", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12583, 72),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9667, 52),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_conv_permission_required: StringResource by lazy {
      // 174 fa bytes against 106 default bytes. voice_conv_tap_to_speak then starts at 12656 + 174
      // + 1 = 12831 and 9720 + 106 + 1 = 9827.
      StringResource("string:voice_conv_permission_required", "voice_conv_permission_required", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12656, 174),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9720, 106),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_conv_tap_to_speak: StringResource by lazy {
      StringResource("string:voice_conv_tap_to_speak", "voice_conv_tap_to_speak", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12831, 83),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9827, 47),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_conv_text_mode: StringResource by lazy {
      StringResource("string:voice_conv_text_mode", "voice_conv_text_mode", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12915, 60),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9875, 56),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_mic_perm_body: StringResource by lazy {
      // Another long pair, 195 and 127 bytes. The title after it starts at 12976 + 195 + 1 = 13172
      // and 9932 + 127 + 1 = 10060.
      StringResource("string:voice_mic_perm_body", "voice_mic_perm_body", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 12976, 195),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9932, 127),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_mic_perm_title: StringResource by lazy {
      StringResource("string:voice_mic_perm_title", "voice_mic_perm_title", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 13172, 96),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10060, 64),
      )
      )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.voice_no_transcript: StringResource by lazy {
      // Last entry in this file. Its fa text ends at byte 13269 + 51 - 1 = 13319 and its default
      // text at byte 10125 + 47 - 1 = 10171.
      StringResource("string:voice_no_transcript", "voice_no_transcript", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 13269, 51),
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10125, 47),
      )
      )
}

/**
 * Marked InternalResourceApi itself, so every caller must opt in as well. It fills a mutable map
 * owned by the caller with one entry per property in this file and returns nothing. Entries under
 * other keys are left as they are. An existing entry under one of these keys is replaced, because
 * put overwrites.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.expense_form_title_edit here runs its lazy initializer. After one call,
  // every StringResource in this file has been built, and later direct reads return the same
  // objects the map holds. Each quoted key should equal the key passed to the constructor.
  // Otherwise a lookup by name returns a resource whose own key is different.
  map.put("expense_form_title_edit", Res.string.expense_form_title_edit)
  map.put("expense_form_title_hint", Res.string.expense_form_title_hint)
  map.put("expense_form_title_new", Res.string.expense_form_title_new)
  map.put("expense_input_manual", Res.string.expense_input_manual)
  map.put("expense_input_voice", Res.string.expense_input_voice)
  map.put("expense_kind_expense", Res.string.expense_kind_expense)
  map.put("expense_kind_income", Res.string.expense_kind_income)
  map.put("expense_label_amount", Res.string.expense_label_amount)
  map.put("expense_label_beneficiary", Res.string.expense_label_beneficiary)
  map.put("expense_label_category", Res.string.expense_label_category)
  map.put("expense_label_date", Res.string.expense_label_date)
  map.put("expense_label_kind", Res.string.expense_label_kind)
  map.put("expense_label_notes", Res.string.expense_label_notes)
  map.put("expense_label_product", Res.string.expense_label_product)
  map.put("expenses_daily_average", Res.string.expenses_daily_average)
  map.put("expenses_empty_body", Res.string.expenses_empty_body)
  map.put("expenses_empty_title", Res.string.expenses_empty_title)
  map.put("expenses_filter_all", Res.string.expenses_filter_all)
  map.put("expenses_income_label", Res.string.expenses_income_label)
  map.put("expenses_month_total", Res.string.expenses_month_total)
  map.put("expenses_net_label", Res.string.expenses_net_label)
  map.put("expenses_section_this_month", Res.string.expenses_section_this_month)
  map.put("expenses_title", Res.string.expenses_title)
  map.put("filter_title", Res.string.filter_title)
  map.put("health_refresh", Res.string.health_refresh)
  map.put("health_trigger_test_crash", Res.string.health_trigger_test_crash)
  map.put("lang_en", Res.string.lang_en)
  map.put("lang_fa", Res.string.lang_fa)
  map.put("lang_short_en", Res.string.lang_short_en)
  map.put("lang_short_fa", Res.string.lang_short_fa)
  map.put("lang_short_system", Res.string.lang_short_system)
  map.put("lang_system", Res.string.lang_system)
  map.put("legal_privacy_title", Res.string.legal_privacy_title)
  map.put("legal_terms_title", Res.string.legal_terms_title)
  map.put("legal_unavailable", Res.string.legal_unavailable)
  map.put("name_entry_placeholder", Res.string.name_entry_placeholder)
  map.put("name_entry_save", Res.string.name_entry_save)
  map.put("name_entry_skip", Res.string.name_entry_skip)
  // The quoted key is written separately from the property reference, and the compiler checks only
  // the reference. A typo in the quoted text would store the right resource under a wrong name,
  // with no error.
  map.put("name_entry_subtitle", Res.string.name_entry_subtitle)
  map.put("name_entry_title", Res.string.name_entry_title)
  map.put("network_offline_banner", Res.string.network_offline_banner)
  map.put("reports_by_category", Res.string.reports_by_category)
  map.put("reports_empty_title", Res.string.reports_empty_title)
  map.put("reports_other", Res.string.reports_other)
  map.put("reports_total", Res.string.reports_total)
  map.put("reports_uncategorized", Res.string.reports_uncategorized)
  map.put("settings_about_app", Res.string.settings_about_app)
  // The order of these calls does not affect lookup. If the caller's map keeps insertion order,
  // iteration follows these lines, which are sorted alphabetically by key. That lists
  // settings_about_app before settings_about_app_name, the reverse of their order in the resource
  // files.
  map.put("settings_about_app_name", Res.string.settings_about_app_name)
  map.put("settings_about_build_line", Res.string.settings_about_build_line)
  map.put("settings_about_version_compact", Res.string.settings_about_version_compact)
  map.put("settings_about_version_line", Res.string.settings_about_version_line)
  map.put("settings_account_display_name", Res.string.settings_account_display_name)
  map.put("settings_account_edit_name", Res.string.settings_account_edit_name)
  map.put("settings_account_identifier", Res.string.settings_account_identifier)
  map.put("settings_account_phone", Res.string.settings_account_phone)
  map.put("settings_delete_account", Res.string.settings_delete_account)
  map.put("settings_delete_account_confirm_body", Res.string.settings_delete_account_confirm_body)
  map.put("settings_delete_account_confirm_title", Res.string.settings_delete_account_confirm_title)
  map.put("settings_delete_account_destructive", Res.string.settings_delete_account_destructive)
  map.put("settings_delete_account_error_body", Res.string.settings_delete_account_error_body)
  map.put("settings_delete_account_error_title", Res.string.settings_delete_account_error_title)
  map.put("settings_plan_free", Res.string.settings_plan_free)
  map.put("settings_pref_calendar", Res.string.settings_pref_calendar)
  map.put("settings_pref_conversation_mode", Res.string.settings_pref_conversation_mode)
  map.put("settings_pref_language", Res.string.settings_pref_language)
  map.put("settings_pref_mode_chat", Res.string.settings_pref_mode_chat)
  map.put("settings_pref_mode_voice", Res.string.settings_pref_mode_voice)
  map.put("settings_pref_theme", Res.string.settings_pref_theme)
  map.put("settings_privacy", Res.string.settings_privacy)
  map.put("settings_section_about", Res.string.settings_section_about)
  map.put("settings_section_account", Res.string.settings_section_account)
  map.put("settings_section_preferences", Res.string.settings_section_preferences)
  map.put("settings_sign_out", Res.string.settings_sign_out)
  map.put("settings_sign_out_confirm_body", Res.string.settings_sign_out_confirm_body)
  map.put("settings_sign_out_confirm_title", Res.string.settings_sign_out_confirm_title)
  map.put("settings_sign_out_destructive", Res.string.settings_sign_out_destructive)
  map.put("settings_terms", Res.string.settings_terms)
  map.put("settings_title", Res.string.settings_title)
  map.put("splash_greeting", Res.string.splash_greeting)
  map.put("splash_open_health_dev", Res.string.splash_open_health_dev)
  map.put("splash_tagline", Res.string.splash_tagline)
  map.put("theme_dark", Res.string.theme_dark)
  map.put("theme_light", Res.string.theme_light)
  map.put("theme_short_system", Res.string.theme_short_system)
  map.put("theme_system", Res.string.theme_system)
  map.put("update_action_later", Res.string.update_action_later)
  map.put("update_action_update", Res.string.update_action_update)
  map.put("update_available_message", Res.string.update_available_message)
  map.put("update_available_title", Res.string.update_available_title)
  map.put("voice_action_accept", Res.string.voice_action_accept)
  map.put("voice_action_discard", Res.string.voice_action_discard)
  map.put("voice_card_low_confidence", Res.string.voice_card_low_confidence)
  map.put("voice_conv_mic_off", Res.string.voice_conv_mic_off)
  map.put("voice_conv_open_settings", Res.string.voice_conv_open_settings)
  map.put("voice_conv_permission_required", Res.string.voice_conv_permission_required)
  map.put("voice_conv_tap_to_speak", Res.string.voice_conv_tap_to_speak)
  map.put("voice_conv_text_mode", Res.string.voice_conv_text_mode)
  map.put("voice_mic_perm_body", Res.string.voice_mic_perm_body)
  map.put("voice_mic_perm_title", Res.string.voice_mic_perm_title)
  // Final put. After it, the map holds all one hundred keys from this file, each mapped to the
  // instance its lazy property caches.
  map.put("voice_no_transcript", Res.string.voice_no_transcript)
}
