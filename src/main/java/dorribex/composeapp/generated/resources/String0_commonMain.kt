/*
 * Declares one lazily built StringResource per text key as a module-internal extension property on
 * Res.string, plus a function that puts them into a caller's map under their key names. Each
 * resource holds two ResourceItems: one qualified with the "fa" language, and one with no
 * qualifiers that the resource library falls back to when no qualified item fits the environment.
 * Each item names a byte offset and size inside one of two files under the MD prefix. Within each
 * file the slices run back to back, one byte apart. Nothing is built until a property is first
 * read, either directly or through the collecting function.
 */
package dorribex.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix shared by both file paths below. It must end in a slash because each path appends
 * "values-fa/..." or "values/..." straight after it, with no separator of its own. Changing this
 * one value moves every ResourceItem in this file to the new folder at once.
 */
private const val MD: String = "composeResources/dorribex.composeapp.generated.resources/"

/**
 * The StringResource and ResourceItem constructors used here are marked InternalResourceApi, so
 * each property opts in.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.action_add: StringResource by lazy {
      // The id is "string:" followed by the key, and the key repeats the property name. The
      // collecting function at the end uses that same name as its map key, so all three must
      // change together when a key is renamed. The fa slice covers bytes 377 through 410 (377 + 34
      // - 1). Byte 411 is skipped, and action_apply's fa slice begins at 412.
      StringResource("string:action_add", "action_add", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 377, 34),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 277, 22)
      ))
    }

/**
 * The default lazy mode is synchronized. If two threads read this property at the same moment, the
 * StringResource is still built only once, and every later read returns that same instance.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.action_apply: StringResource by lazy {
      // The default slice ends at 300 + 28 - 1 = 327, byte 328 is the gap, and 329 is
      // action_back's default offset. Every entry in each file follows this offset + size + 1
      // chain. Growing one slice therefore means shifting each later offset in that file by the
      // same amount.
      StringResource("string:action_apply", "action_apply", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 412, 36),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 300, 28)
      ))
    }

/**
 * The items form a set, so the order they are written in carries no meaning. The library picks the
 * item whose qualifiers match the environment: here, the fa item when the language is fa, and the
 * unqualified item otherwise.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.action_back: StringResource by lazy {
      // The two sizes differ, 35 for fa against 27 for the default, so neither file's offsets can
      // be computed from the other's. Each chain has to be walked on its own.
      StringResource("string:action_back", "action_back", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 449, 35),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 329, 27)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_cancel: StringResource by lazy {
      // A check to run after editing here: fa 485 + 37 + 1 = 523 and default 357 + 29 + 1 = 387
      // must equal action_clear's two offsets, and they do.
      StringResource("string:action_cancel", "action_cancel", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 485, 37),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 357, 29)
      ))
    }

/**
 * The constructors only receive these numbers, and nothing in this file compares them with the
 * real file contents. A stale offset or size therefore goes unnoticed until the text is loaded.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.action_clear: StringResource by lazy {
      StringResource("string:action_clear", "action_clear", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 523, 40),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 387, 28)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_close: StringResource by lazy {
      StringResource("string:action_close", "action_close", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 564, 32),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 416, 28)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_delete: StringResource by lazy {
      // Both slices are 29 bytes. Fa 660 + 29 + 1 = 690 and default 504 + 29 + 1 = 534 are
      // action_dismiss's offsets, so after action_delete_expenses the chain follows declaration
      // order again.
      StringResource("string:action_delete", "action_delete", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 660, 29),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 504, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_delete_expenses: StringResource by lazy {
      // This entry occupies the bytes between action_close and action_delete in both files. Its
      // offset is lower than action_delete's in both files.
      StringResource("string:action_delete_expenses", "action_delete_expenses", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 597, 62),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 445, 58)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_dismiss: StringResource by lazy {
      // The same 34 bytes in both files: fa 690 + 34 + 1 = 725 and default 534 + 34 + 1 = 569 are
      // the two offsets of action_edit.
      StringResource("string:action_dismiss", "action_dismiss", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 690, 34),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 534, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_edit: StringResource by lazy {
      StringResource("string:action_edit", "action_edit", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 725, 35),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 569, 27)
      ))
    }

/**
 * Being internal keeps this property inside its declaring module, so other modules cannot name it.
 * The same holds for each property in this file.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.action_filter: StringResource by lazy {
      StringResource("string:action_filter", "action_filter", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 761, 37),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 597, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_move_to_category: StringResource by lazy {
      // The fa slice, 83 bytes from 799 to 881, is 20 bytes longer than the 63-byte default slice
      // at 627. The same key does not mean the same size in both files.
      StringResource("string:action_move_to_category", "action_move_to_category", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 799, 83),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 627, 63)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_ok: StringResource by lazy {
      // At 21 bytes, this default slice is the shortest in this file. It ends at 691 + 21 - 1 =
      // 711, byte 712 is the gap, and action_open_settings starts at 713.
      StringResource("string:action_ok", "action_ok", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 883, 29),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 691, 21)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_open_settings: StringResource by lazy {
      // Fa 913 + 68 + 1 = 982 and default 713 + 48 + 1 = 762 are action_pick's two offsets.
      StringResource("string:action_open_settings", "action_open_settings", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 913, 68),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 713, 48)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_pick: StringResource by lazy {
      StringResource("string:action_pick", "action_pick", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 982, 35),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 762, 27)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.action_retry: StringResource by lazy {
      // Fa size is 48 against a default of 28. The fa chain continues at 1018 + 48 + 1 = 1067, the
      // start of action_save, and the default chain at 790 + 28 + 1 = 819.
      StringResource("string:action_retry", "action_retry", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1018, 48),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 790, 28)
      ))
    }

/**
 * An extension property cannot have a backing field, so the value lives in a top-level lazy
 * delegate. One instance exists for this key however Res.string is reached.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.action_save: StringResource by lazy {
      StringResource("string:action_save", "action_save", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1067, 35),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 819, 27)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.app_name: StringResource by lazy {
      // Fa 1103 + 40 + 1 = 1144 and default 847 + 28 + 1 = 876 lead to auth_field_email.
      StringResource("string:app_name", "app_name", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1103, 40),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 847, 28)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_field_email: StringResource by lazy {
      StringResource("string:auth_field_email", "auth_field_email", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1144, 40),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 876, 32)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_field_name: StringResource by lazy {
      // The slices are 31 bytes in both files, yet the offsets are 1185 against 909. The fa chain
      // starts higher (377 against 277), and its earlier slices add up to more bytes (808 against
      // 632).
      StringResource("string:auth_field_name", "auth_field_name", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1185, 31),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 909, 31)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_field_otp_code: StringResource by lazy {
      // Fa 1217 + 51 + 1 = 1269 and default 941 + 43 + 1 = 985 are the offsets of
      // auth_field_phone.
      StringResource("string:auth_field_otp_code", "auth_field_otp_code", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1217, 51),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 941, 43)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_field_phone: StringResource by lazy {
      // The fa slice is 16 bytes longer. Fa 1269 + 56 + 1 = 1326 and default 985 + 40 + 1 = 1026
      // begin auth_phone_placeholder.
      StringResource("string:auth_field_phone", "auth_field_phone", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1269, 56),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 985, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_phone_placeholder: StringResource by lazy {
      // Both slices are 46 bytes, so both chains advance by 47 here: 1326 to 1373 for fa, and 1026
      // to 1073 for the default.
      StringResource("string:auth_phone_placeholder", "auth_phone_placeholder", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1326, 46),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1026, 46)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_privacy_link: StringResource by lazy {
      StringResource("string:auth_privacy_link", "auth_privacy_link", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1373, 53),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1073, 45)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_resend_code: StringResource by lazy {
      StringResource("string:auth_resend_code", "auth_resend_code", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1427, 56),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1119, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_resend_in_seconds: StringResource by lazy {
      // The 86-byte fa slice spans 1484 to 1569, and the 62-byte default slice spans 1160 to 1221.
      // auth_send_code starts right after the gap, at 1571 and 1223.
      StringResource("string:auth_resend_in_seconds", "auth_resend_in_seconds", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1484, 86),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1160, 62)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_send_code: StringResource by lazy {
      // Fa 1571 + 42 + 1 = 1614 and default 1223 + 34 + 1 = 1258 are auth_send_otp's offsets.
      StringResource("string:auth_send_code", "auth_send_code", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1571, 42),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1223, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_send_otp: StringResource by lazy {
      StringResource("string:auth_send_otp", "auth_send_otp", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1614, 57),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1258, 53)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_sign_in_title: StringResource by lazy {
      // Equal 38-byte slices, so each chain moves on by 39, to 1711 and 1351.
      StringResource("string:auth_sign_in_title", "auth_sign_in_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1672, 38),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1312, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_tab_email: StringResource by lazy {
      StringResource("string:auth_tab_email", "auth_tab_email", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1711, 38),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1351, 30)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_tab_phone: StringResource by lazy {
      // The fa slice (54) is 24 bytes longer than the default (30). Fa 1750 + 54 + 1 = 1805, and
      // default 1382 + 30 + 1 = 1413.
      StringResource("string:auth_tab_phone", "auth_tab_phone", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1750, 54),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1382, 30)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_terms_link: StringResource by lazy {
      // Fa 59 against default 39. The next offsets are 1805 + 59 + 1 = 1865 and 1413 + 39 + 1 =
      // 1453, both belonging to auth_terms_middle.
      StringResource("string:auth_terms_link", "auth_terms_link", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1805, 59),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1413, 39)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_terms_middle: StringResource by lazy {
      StringResource("string:auth_terms_middle", "auth_terms_middle", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1865, 33),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1453, 33)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_terms_prefix: StringResource by lazy {
      // Unlike most entries here, the default slice (69 bytes) is longer than the fa slice (57),
      // so neither file can be assumed to hold the longer text. Default 1487 + 69 + 1 = 1557
      // starts auth_terms_suffix.
      StringResource("string:auth_terms_prefix", "auth_terms_prefix", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1899, 57),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1487, 69)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_terms_suffix: StringResource by lazy {
      // Here the fa slice is more than twice the default, 65 against 29. Fa 1957 + 65 + 1 = 2023
      // and default 1557 + 29 + 1 = 1587 lead to auth_verify_confirm.
      StringResource("string:auth_terms_suffix", "auth_terms_suffix", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 1957, 65),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1557, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_verify_confirm: StringResource by lazy {
      StringResource("string:auth_verify_confirm", "auth_verify_confirm", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2023, 43),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1587, 39)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_verify_subtitle: StringResource by lazy {
      // A 124-byte fa slice and a 76-byte default slice. Fa 2067 + 124 + 1 = 2192 is
      // auth_verify_title's fa offset, and default 1627 + 76 + 1 = 1704 is its default one.
      StringResource("string:auth_verify_subtitle", "auth_verify_subtitle", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2067, 124),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1627, 76)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_verify_title: StringResource by lazy {
      // Fa 2192 + 45 + 1 = 2238 and default 1704 + 41 + 1 = 1746 begin auth_welcome_subtitle.
      StringResource("string:auth_verify_title", "auth_verify_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2192, 45),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1704, 41)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_welcome_subtitle: StringResource by lazy {
      // The fa slice of 157 bytes ends at 2394, and the default's 93 bytes end at 1838.
      // auth_welcome_title follows at 2396 and 1840.
      StringResource("string:auth_welcome_subtitle", "auth_welcome_subtitle", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2238, 157),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1746, 93)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.auth_welcome_title: StringResource by lazy {
      StringResource("string:auth_welcome_title", "auth_welcome_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2396, 50),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1840, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.beneficiary_name_label: StringResource by lazy {
      // Fa 2447 + 62 + 1 = 2510 and default 1879 + 50 + 1 = 1930 give beneficiary_type_label's
      // offsets.
      StringResource("string:beneficiary_name_label", "beneficiary_name_label", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2447, 62),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1879, 50)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.beneficiary_type_label: StringResource by lazy {
      // Fa 2510 + 58 + 1 = 2569 and default 1930 + 54 + 1 = 1985 are where calendar_gregorian
      // begins.
      StringResource("string:beneficiary_type_label", "beneficiary_type_label", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2510, 58),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1930, 54)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.calendar_gregorian: StringResource by lazy {
      StringResource("string:calendar_gregorian", "calendar_gregorian", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2569, 42),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1985, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.calendar_jalali: StringResource by lazy {
      // Fa 2612 + 51 + 1 = 2664 and default 2024 + 43 + 1 = 2068 lead to calendar_system.
      StringResource("string:calendar_jalali", "calendar_jalali", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2612, 51),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2024, 43)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.calendar_system: StringResource by lazy {
      // Fa 2664 + 39 + 1 = 2704 and default 2068 + 35 + 1 = 2104 begin categories_add_title.
      StringResource("string:calendar_system", "calendar_system", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2664, 39),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2068, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_add_title: StringResource by lazy {
      StringResource("string:categories_add_title", "categories_add_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2704, 52),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2104, 44)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_color_label: StringResource by lazy {
      // Equal 38-byte slices, so both chains advance by 39, to 2796 and 2188.
      StringResource("string:categories_color_label", "categories_color_label", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2757, 38),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2149, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_delete_confirm_body: StringResource by lazy {
      // 150 bytes in fa against 94 in the default file. The fa chain jumps from 2796 to 2947 here,
      // and the default chain from 2188 to 2283.
      StringResource("string:categories_delete_confirm_body", "categories_delete_confirm_body", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2796, 150),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2188, 94)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_delete_confirm_title: StringResource by lazy {
      StringResource("string:categories_delete_confirm_title", "categories_delete_confirm_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 2947, 63),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2283, 63)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_delete_empty_body: StringResource by lazy {
      // Fa 3011 + 132 + 1 = 3144 and default 2347 + 92 + 1 = 2440 are the offsets of
      // categories_delete_has_expenses_body.
      StringResource("string:categories_delete_empty_body", "categories_delete_empty_body", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3011, 132),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2347, 92)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_delete_has_expenses_body: StringResource by lazy {
      // At 119 bytes, this is among the longest default slices. Default 2440 + 119 + 1 = 2560 and
      // fa 3144 + 155 + 1 = 3300 start categories_edit_title.
      StringResource("string:categories_delete_has_expenses_body", "categories_delete_has_expenses_body", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3144, 155),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2440, 119)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_edit_title: StringResource by lazy {
      // Fa 3300 + 57 + 1 = 3358 and default 2560 + 49 + 1 = 2610 are categories_icon_label's
      // offsets.
      StringResource("string:categories_edit_title", "categories_edit_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3300, 57),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2560, 49)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_icon_label: StringResource by lazy {
      StringResource("string:categories_icon_label", "categories_icon_label", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3358, 45),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2610, 37)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_move_picker_title: StringResource by lazy {
      // Fa 3404 + 88 + 1 = 3493 and default 2648 + 64 + 1 = 2713 are the offsets of
      // categories_name_hint.
      StringResource("string:categories_move_picker_title", "categories_move_picker_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3404, 88),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2648, 64)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_name_hint: StringResource by lazy {
      // Equal 48-byte slices, so both chains advance by 49, to 3542 and 2762 for
      // categories_rename_title.
      StringResource("string:categories_name_hint", "categories_name_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3493, 48),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2713, 48)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_rename_title: StringResource by lazy {
      StringResource("string:categories_rename_title", "categories_rename_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3542, 67),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2762, 51)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_selected_count: StringResource by lazy {
      // Fa 69 against a default of 53. Default 2814 + 53 + 1 = 2868 begins categories_title, and
      // fa 3610 + 69 + 1 = 3680 does the same in the fa file.
      StringResource("string:categories_selected_count", "categories_selected_count", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3610, 69),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2814, 53)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.categories_title: StringResource by lazy {
      StringResource("string:categories_title", "categories_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3680, 60),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2868, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_bills: StringResource by lazy {
      // Fa 3741 + 42 + 1 = 3784 and default 2909 + 30 + 1 = 2940 begin category_education.
      StringResource("string:category_bills", "category_bills", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3741, 42),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2909, 30)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_education: StringResource by lazy {
      StringResource("string:category_education", "category_education", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3784, 42),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2940, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_entertainment: StringResource by lazy {
      // One of only two entries here where the default slice is larger, 50 against 46 for fa.
      // Default 2979 + 50 + 1 = 3030 and fa 3827 + 46 + 1 = 3874 begin category_food.
      StringResource("string:category_entertainment", "category_entertainment", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3827, 46),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2979, 50)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_food: StringResource by lazy {
      StringResource("string:category_food", "category_food", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3874, 37),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3030, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_health: StringResource by lazy {
      // Fa 3912 + 39 + 1 = 3952 and default 3060 + 31 + 1 = 3092 are category_other's offsets.
      StringResource("string:category_health", "category_health", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3912, 39),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3060, 31)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_other: StringResource by lazy {
      StringResource("string:category_other", "category_other", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3952, 34),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3092, 30)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_rent: StringResource by lazy {
      // Fa 3987 + 37 + 1 = 4025 and default 3123 + 29 + 1 = 3153 begin category_salary.
      StringResource("string:category_rent", "category_rent", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 3987, 37),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3123, 29)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_salary: StringResource by lazy {
      StringResource("string:category_salary", "category_salary", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4025, 35),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3153, 31)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.category_transport: StringResource by lazy {
      // Fa 4061 + 50 + 1 = 4112 and default 3185 + 38 + 1 = 3224 begin cd_mic.
      StringResource("string:category_transport", "category_transport", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4061, 50),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3185, 38)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.cd_mic: StringResource by lazy {
      StringResource("string:cd_mic", "cd_mic", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4112, 38),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3224, 30)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.cd_new_chat: StringResource by lazy {
      // Fa 47 against a default of 31. Fa 4151 + 47 + 1 = 4199 and default 3255 + 31 + 1 = 3287
      // lead to cd_next_month.
      StringResource("string:cd_new_chat", "cd_new_chat", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4151, 47),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3255, 31)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.cd_next_month: StringResource by lazy {
      // Fa 4199 + 41 + 1 = 4241 and default 3287 + 37 + 1 = 3325 are where cd_open_drawer starts.
      StringResource("string:cd_next_month", "cd_next_month", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4199, 41),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3287, 37)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.cd_open_drawer: StringResource by lazy {
      StringResource("string:cd_open_drawer", "cd_open_drawer", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4241, 54),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3325, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.cd_prev_month: StringResource by lazy {
      // Equal 41-byte slices, moving both chains on by 42, to 4338 and 3402 for cd_send.
      StringResource("string:cd_prev_month", "cd_prev_month", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4296, 41),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3360, 41)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.cd_send: StringResource by lazy {
      // Fa 4338 + 43 + 1 = 4382 and default 3402 + 31 + 1 = 3434 begin cd_voice_orb.
      StringResource("string:cd_send", "cd_send", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4338, 43),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3402, 31)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.cd_voice_orb: StringResource by lazy {
      // Fa 4382 + 48 + 1 = 4431 and default 3434 + 36 + 1 = 3471 are the offsets of
      // chat_delete_turn_body, which has the longest slices in this file.
      StringResource("string:cd_voice_orb", "cd_voice_orb", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4382, 48),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3434, 36)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.chat_delete_turn_body: StringResource by lazy {
      // This is the largest slice among this file's entries: 241 bytes for "fa" and 157 for the
      // default. For "fa", 4431 + 241 + 1 = 4673, the start of chat_delete_turn_confirm. For the
      // default, 3471 + 157 + 1 = 3629.
      StringResource("string:chat_delete_turn_body", "chat_delete_turn_body", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4431, 241),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3471, 157)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.chat_delete_turn_confirm: StringResource by lazy {
      // Equal 40-byte slices, so both chains advance by 41, to 4714 and 3670.
      StringResource("string:chat_delete_turn_confirm", "chat_delete_turn_confirm", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4673, 40),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3629, 40)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.chat_delete_turn_failed: StringResource by lazy {
      // The second-largest slices in this file: 179 fa bytes and 123 default bytes. Fa 4714 + 179
      // + 1 = 4894 and default 3670 + 123 + 1 = 3794 begin chat_delete_turn_title.
      StringResource("string:chat_delete_turn_failed", "chat_delete_turn_failed", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4714, 179),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3670, 123)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.chat_delete_turn_title: StringResource by lazy {
      StringResource("string:chat_delete_turn_title", "chat_delete_turn_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4894, 50),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3794, 50)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.chat_greeting: StringResource by lazy {
      // Fa 77 against a default of 49. Fa 4945 + 77 + 1 = 5023 and default 3845 + 49 + 1 = 3895
      // begin chat_message_placeholder.
      StringResource("string:chat_greeting", "chat_greeting", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 4945, 77),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3845, 49)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.chat_message_placeholder: StringResource by lazy {
      // Fa 5023 + 80 + 1 = 5104 and default 3895 + 60 + 1 = 3956 are chat_send's offsets.
      StringResource("string:chat_message_placeholder", "chat_message_placeholder", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5023, 80),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3895, 60)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.chat_send: StringResource by lazy {
      StringResource("string:chat_send", "chat_send", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5104, 33),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3956, 25)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_all_expenses: StringResource by lazy {
      // Fa 5138 + 55 + 1 = 5194 and default 3982 + 43 + 1 = 4026 begin drawer_badge_new.
      StringResource("string:drawer_all_expenses", "drawer_all_expenses", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5138, 55),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3982, 43)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_badge_new: StringResource by lazy {
      StringResource("string:drawer_badge_new", "drawer_badge_new", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5194, 36),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4026, 28)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_categories: StringResource by lazy {
      // Fa 5231 + 45 + 1 = 5277 and default 4055 + 41 + 1 = 4097 begin drawer_chat.
      StringResource("string:drawer_categories", "drawer_categories", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5231, 45),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4055, 41)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_chat: StringResource by lazy {
      StringResource("string:drawer_chat", "drawer_chat", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5277, 35),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4097, 27)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_new_chat: StringResource by lazy {
      StringResource("string:drawer_new_chat", "drawer_new_chat", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5313, 51),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4125, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_recent_chats: StringResource by lazy {
      // Fa 63 against a default of 43. Fa 5365 + 63 + 1 = 5429 and default 4161 + 43 + 1 = 4205
      // are drawer_reports' offsets.
      StringResource("string:drawer_recent_chats", "drawer_recent_chats", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5365, 63),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4161, 43)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_reports: StringResource by lazy {
      // Fa 5429 + 46 + 1 = 5476 and default 4205 + 34 + 1 = 4240 begin drawer_settings.
      StringResource("string:drawer_reports", "drawer_reports", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5429, 46),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4205, 34)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_settings: StringResource by lazy {
      StringResource("string:drawer_settings", "drawer_settings", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5476, 43),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4240, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_sign_out: StringResource by lazy {
      // Fa 55 against a default of 35. Fa 5520 + 55 + 1 = 5576 and default 4276 + 35 + 1 = 4312
      // begin drawer_today.
      StringResource("string:drawer_sign_out", "drawer_sign_out", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5520, 55),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4276, 35)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_today: StringResource by lazy {
      // Fa 5576 + 36 + 1 = 5613 and default 4312 + 28 + 1 = 4341 are drawer_user_fallback's
      // offsets.
      StringResource("string:drawer_today", "drawer_today", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5576, 36),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4312, 28)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.drawer_user_fallback: StringResource by lazy {
      // Fa 5613 + 44 + 1 = 5658 and default 4341 + 36 + 1 = 4378 begin
      // expense_delete_confirm_title.
      StringResource("string:drawer_user_fallback", "drawer_user_fallback", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5613, 44),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4341, 36)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_delete_confirm_title: StringResource by lazy {
      // Fa 5658 + 64 + 1 = 5723 and default 4378 + 56 + 1 = 4435 begin expense_detail_logged_with.
      StringResource("string:expense_delete_confirm_title", "expense_delete_confirm_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5658, 64),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4378, 56)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_detail_logged_with: StringResource by lazy {
      StringResource("string:expense_detail_logged_with", "expense_detail_logged_with", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5723, 62),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4435, 50)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_detail_not_found_body: StringResource by lazy {
      // Fa 5786 + 89 + 1 = 5876 and default 4486 + 69 + 1 = 4556 are
      // expense_detail_not_found_title's offsets.
      StringResource("string:expense_detail_not_found_body", "expense_detail_not_found_body", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5786, 89),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4486, 69)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_detail_not_found_title: StringResource by lazy {
      StringResource("string:expense_detail_not_found_title", "expense_detail_not_found_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5876, 74),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4556, 62)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_detail_title: StringResource by lazy {
      // Fa 5951 + 60 + 1 = 6012 and default 4619 + 48 + 1 = 4668 begin expense_form_category_hint.
      StringResource("string:expense_detail_title", "expense_detail_title", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 5951, 60),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4619, 48)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_form_category_hint: StringResource by lazy {
      // Fa 62 against a default of 58. Fa 6012 + 62 + 1 = 6075 and default 4668 + 58 + 1 = 4727
      // begin expense_form_notes_hint.
      StringResource("string:expense_form_category_hint", "expense_form_category_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6012, 62),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4668, 58)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_form_notes_hint: StringResource by lazy {
      StringResource("string:expense_form_notes_hint", "expense_form_notes_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6075, 75),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4727, 55)
      ))
    }

@OptIn(InternalResourceApi::class)
internal val Res.string.expense_form_recipient_hint: StringResource by lazy {
      // The fa slice ends at 6151 + 75 - 1 = 6225, and the default at 4783 + 63 - 1 = 4845. These
      // are the highest bytes that any item in this file points to.
      StringResource("string:expense_form_recipient_hint", "expense_form_recipient_hint", setOf(
        ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 6151, 75),
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4783, 63)
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
      // Each map key is the same text as the key argument inside the matching property. Looking up
      // "action_add" in the filled map therefore returns the resource whose key is "action_add"; a
      // typo on either side would make the name and the resource disagree.
      map.put("action_add", Res.string.action_add)
  map.put("action_apply", Res.string.action_apply)
  map.put("action_back", Res.string.action_back)
  map.put("action_cancel", Res.string.action_cancel)
  map.put("action_clear", Res.string.action_clear)
  map.put("action_close", Res.string.action_close)
  map.put("action_delete", Res.string.action_delete)
  // This entry is put after action_delete, following declaration order rather than byte order in
  // the files. Lookups by key do not depend on put order, though a map that keeps insertion order
  // will list keys in this order.
  map.put("action_delete_expenses", Res.string.action_delete_expenses)
  map.put("action_dismiss", Res.string.action_dismiss)
  map.put("action_edit", Res.string.action_edit)
  map.put("action_filter", Res.string.action_filter)
  map.put("action_move_to_category", Res.string.action_move_to_category)
  map.put("action_ok", Res.string.action_ok)
  map.put("action_open_settings", Res.string.action_open_settings)
  map.put("action_pick", Res.string.action_pick)
  map.put("action_retry", Res.string.action_retry)
  map.put("action_save", Res.string.action_save)
  map.put("app_name", Res.string.app_name)
  map.put("auth_field_email", Res.string.auth_field_email)
  map.put("auth_field_name", Res.string.auth_field_name)
  map.put("auth_field_otp_code", Res.string.auth_field_otp_code)
  map.put("auth_field_phone", Res.string.auth_field_phone)
  map.put("auth_phone_placeholder", Res.string.auth_phone_placeholder)
  map.put("auth_privacy_link", Res.string.auth_privacy_link)
  map.put("auth_resend_code", Res.string.auth_resend_code)
  map.put("auth_resend_in_seconds", Res.string.auth_resend_in_seconds)
  map.put("auth_send_code", Res.string.auth_send_code)
  map.put("auth_send_otp", Res.string.auth_send_otp)
  map.put("auth_sign_in_title", Res.string.auth_sign_in_title)
  map.put("auth_tab_email", Res.string.auth_tab_email)
  map.put("auth_tab_phone", Res.string.auth_tab_phone)
  map.put("auth_terms_link", Res.string.auth_terms_link)
  map.put("auth_terms_middle", Res.string.auth_terms_middle)
  map.put("auth_terms_prefix", Res.string.auth_terms_prefix)
  map.put("auth_terms_suffix", Res.string.auth_terms_suffix)
  map.put("auth_verify_confirm", Res.string.auth_verify_confirm)
  map.put("auth_verify_subtitle", Res.string.auth_verify_subtitle)
  map.put("auth_verify_title", Res.string.auth_verify_title)
  map.put("auth_welcome_subtitle", Res.string.auth_welcome_subtitle)
  map.put("auth_welcome_title", Res.string.auth_welcome_title)
  map.put("beneficiary_name_label", Res.string.beneficiary_name_label)
  map.put("beneficiary_type_label", Res.string.beneficiary_type_label)
  map.put("calendar_gregorian", Res.string.calendar_gregorian)
  map.put("calendar_jalali", Res.string.calendar_jalali)
  map.put("calendar_system", Res.string.calendar_system)
  map.put("categories_add_title", Res.string.categories_add_title)
  map.put("categories_color_label", Res.string.categories_color_label)
  map.put("categories_delete_confirm_body", Res.string.categories_delete_confirm_body)
  map.put("categories_delete_confirm_title", Res.string.categories_delete_confirm_title)
  map.put("categories_delete_empty_body", Res.string.categories_delete_empty_body)
  map.put("categories_delete_has_expenses_body", Res.string.categories_delete_has_expenses_body)
  map.put("categories_edit_title", Res.string.categories_edit_title)
  map.put("categories_icon_label", Res.string.categories_icon_label)
  map.put("categories_move_picker_title", Res.string.categories_move_picker_title)
  map.put("categories_name_hint", Res.string.categories_name_hint)
  map.put("categories_rename_title", Res.string.categories_rename_title)
  map.put("categories_selected_count", Res.string.categories_selected_count)
  map.put("categories_title", Res.string.categories_title)
  map.put("category_bills", Res.string.category_bills)
  map.put("category_education", Res.string.category_education)
  map.put("category_entertainment", Res.string.category_entertainment)
  map.put("category_food", Res.string.category_food)
  map.put("category_health", Res.string.category_health)
  map.put("category_other", Res.string.category_other)
  map.put("category_rent", Res.string.category_rent)
  map.put("category_salary", Res.string.category_salary)
  map.put("category_transport", Res.string.category_transport)
  map.put("cd_mic", Res.string.cd_mic)
  map.put("cd_new_chat", Res.string.cd_new_chat)
  map.put("cd_next_month", Res.string.cd_next_month)
  map.put("cd_open_drawer", Res.string.cd_open_drawer)
  map.put("cd_prev_month", Res.string.cd_prev_month)
  map.put("cd_send", Res.string.cd_send)
  map.put("cd_voice_orb", Res.string.cd_voice_orb)
  map.put("chat_delete_turn_body", Res.string.chat_delete_turn_body)
  map.put("chat_delete_turn_confirm", Res.string.chat_delete_turn_confirm)
  map.put("chat_delete_turn_failed", Res.string.chat_delete_turn_failed)
  map.put("chat_delete_turn_title", Res.string.chat_delete_turn_title)
  map.put("chat_greeting", Res.string.chat_greeting)
  map.put("chat_message_placeholder", Res.string.chat_message_placeholder)
  map.put("chat_send", Res.string.chat_send)
  map.put("drawer_all_expenses", Res.string.drawer_all_expenses)
  map.put("drawer_badge_new", Res.string.drawer_badge_new)
  map.put("drawer_categories", Res.string.drawer_categories)
  map.put("drawer_chat", Res.string.drawer_chat)
  map.put("drawer_new_chat", Res.string.drawer_new_chat)
  map.put("drawer_recent_chats", Res.string.drawer_recent_chats)
  map.put("drawer_reports", Res.string.drawer_reports)
  map.put("drawer_settings", Res.string.drawer_settings)
  map.put("drawer_sign_out", Res.string.drawer_sign_out)
  map.put("drawer_today", Res.string.drawer_today)
  map.put("drawer_user_fallback", Res.string.drawer_user_fallback)
  map.put("expense_delete_confirm_title", Res.string.expense_delete_confirm_title)
  map.put("expense_detail_logged_with", Res.string.expense_detail_logged_with)
  map.put("expense_detail_not_found_body", Res.string.expense_detail_not_found_body)
  map.put("expense_detail_not_found_title", Res.string.expense_detail_not_found_title)
  map.put("expense_detail_title", Res.string.expense_detail_title)
  map.put("expense_form_category_hint", Res.string.expense_form_category_hint)
  map.put("expense_form_notes_hint", Res.string.expense_form_notes_hint)
  // A property added above also needs a put line here. Without it, a lookup by that name in the
  // filled map finds nothing, even though the property itself still works.
  map.put("expense_form_recipient_hint", Res.string.expense_form_recipient_hint)
}
