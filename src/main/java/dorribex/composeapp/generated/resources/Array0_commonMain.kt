/*
 * Declares the string-array resources as lazily built extensions on Res.array and registers them
 * by bare name through the collector. Each resource carries two items: one qualified for the "fa"
 * language and an unqualified default. Each item points to a .cvr file plus a byte offset and a
 * length inside it.
 */
package dorribex.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringArrayResource

/**
 * Root for every path in this file, the same prefix that Res.readBytes and Res.getUri add.
 */
private const val MD: String = "composeResources/dorribex.composeapp.generated.resources/"

internal val Res.array.beneficiary_type_labels: StringArrayResource by lazy {
      StringArrayResource("string-array:beneficiary_type_labels", "beneficiary_type_labels", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 10, 79),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 71),
      ))
    }

/**
 * For "fa" the array occupies bytes 90 through 375 (offset 90, length 286) of values-fa, and
 * otherwise bytes 82 through 275 of values.
 */
internal val Res.array.chat_example_questions: StringArrayResource by lazy {
      StringArrayResource("string-array:chat_example_questions", "chat_example_questions", setOf(
          ResourceItem(setOf(LanguageQualifier("fa")), "${MD}values-fa/strings.commonMain.cvr", 90, 286),
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 82, 194),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
  map.put("beneficiary_type_labels", Res.array.beneficiary_type_labels)
  map.put("chat_example_questions", Res.array.chat_example_questions)
}
