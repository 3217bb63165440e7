/*
 * Declares ten lazily built string resources and a function that registers them by name. Each
 * resource holds two ResourceItem entries: one qualified with the Persian language tag fa, and one
 * with an empty qualifier set that serves as the default. Each entry points to a byte range, given
 * as offset and size, inside a strings.commonMain.cvr file under MD. The collector reads every
 * property, which runs its lazy initializer, and stores the result under the same key.
 */
package dorribex.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared prefix for every path below. Each item appends its own directory to it: values-fa for
 * Persian, values for the default.
 */
private const val MD: String = "composeResources/dorribex.composeapp.generated.resources/"

/**
 * The lazy delegate builds the StringResource on first read and returns that same instance
 * afterwards. The first string is the id and the second is the key the collector uses, and both
 * carry the same name.
 */
internal val Res.string.voice_offline_banner: StringResource by lazy {
      StringResource(
  "string:voice_offline_banner", "voice_offline_banner",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          13321, 192),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10173, 132),
    )
  )
}

/**
 * Ranges in one file follow each other with a one-byte gap. The Persian banner's last byte is
 * 13321 + 192 - 1 = 13512, and this entry starts at 13514. The default banner's last byte is
 * 10173 + 132 - 1 = 10304, and this one starts at 10306. A changed string length shifts every
 * later offset in that file.
 */
internal val Res.string.voice_parsed_empty: StringResource by lazy {
      StringResource(
  "string:voice_parsed_empty", "voice_parsed_empty",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          13514, 102),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10306, 66),
    )
  )
}

/**
 * Both starts keep the one-byte gap after voice_parsed_empty: 13617 = 13514 + 102 + 1 for Persian,
 * and 10373 = 10306 + 66 + 1 for the default.
 */
internal val Res.string.voice_parsed_title: StringResource by lazy {
      StringResource(
  "string:voice_parsed_title", "voice_parsed_title",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          13617, 66),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10373, 46),
    )
  )
}

internal val Res.string.voice_preparing: StringResource by lazy {
      StringResource(
  "string:voice_preparing", "voice_preparing",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          13684, 55),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10420, 39),
    )
  )
}

internal val Res.string.voice_recording: StringResource by lazy {
      StringResource(
  "string:voice_recording", "voice_recording",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          13740, 51),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10460, 39),
    )
  )
}

/**
 * Offsets count from the start of each file, so the Persian and default starts of one string, here
 * 13792 and 10500, are unrelated.
 */
internal val Res.string.voice_stop_and_submit: StringResource by lazy {
      StringResource(
  "string:voice_stop_and_submit", "voice_stop_and_submit",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          13792, 61),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10500, 49),
    )
  )
}

internal val Res.string.voice_unclear_retry: StringResource by lazy {
      StringResource(
  "string:voice_unclear_retry", "voice_unclear_retry",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          13854, 111),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10550, 71),
    )
  )
}

internal val Res.string.voice_uploading: StringResource by lazy {
      StringResource(
  "string:voice_uploading", "voice_uploading",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          13966, 59),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10622, 39),
    )
  )
}

/**
 * This is the largest entry. The Persian text spans 14026 to 15712 and the default spans 10662 to
 * 11612, so the next entry starts at 15714 and 11614.
 */
internal val Res.string.welcome_message: StringResource by lazy {
      StringResource(
  "string:welcome_message", "welcome_message",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          14026, 1687),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          10662, 951),
    )
  )
}

/**
 * These are the highest offsets here. The Persian range ends at 15714 + 41 - 1 = 15754, and the
 * default range ends at 11614 + 37 - 1 = 11650.
 */
internal val Res.string.welcome_user_fallback: StringResource by lazy {
      StringResource(
  "string:welcome_user_fallback", "welcome_user_fallback",
    setOf(
      ResourceItem(setOf(LanguageQualifier("fa")), 
      MD + "values-fa/strings.commonMain.cvr",
          15714, 41),
      ResourceItem(setOf(), 
      MD + "values/strings.commonMain.cvr",
          11614, 37),
    )
  )
}

/**
 * Adds all ten resources under keys that match their second StringResource argument. Reading each
 * property here runs its lazy initializer, so every resource is built when this function runs.
 * MutableMap.put replaces any earlier value under the same key, so the last call for a key wins.
 */
@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
  map.put("voice_offline_banner", Res.string.voice_offline_banner)
  map.put("voice_parsed_empty", Res.string.voice_parsed_empty)
  map.put("voice_parsed_title", Res.string.voice_parsed_title)
  map.put("voice_preparing", Res.string.voice_preparing)
  map.put("voice_recording", Res.string.voice_recording)
  map.put("voice_stop_and_submit", Res.string.voice_stop_and_submit)
  map.put("voice_unclear_retry", Res.string.voice_unclear_retry)
  map.put("voice_uploading", Res.string.voice_uploading)
  map.put("welcome_message", Res.string.welcome_message)
  map.put("welcome_user_fallback", Res.string.welcome_user_fallback)
}
