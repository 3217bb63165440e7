/*
 * Declares three font resources lazily on Res.font, one per weight file, and a collector that adds
 * them to a name-keyed map. Each has a single unqualified item, so the same .ttf is picked for
 * every configuration. Its -1 offset and size mean the whole file is read.
 */
package dorribex.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/dorribex.composeapp.generated.resources/"

/**
 * Each weight is a separate resource, so a text style must name the file for the weight it wants.
 */
internal val Res.font.vazirmatn_bold: FontResource by lazy {
      FontResource("font:vazirmatn_bold", setOf(
          ResourceItem(setOf(), "${MD}font/vazirmatn_bold.ttf", -1, -1),
        ))
    }

internal val Res.font.vazirmatn_medium: FontResource by lazy {
      FontResource("font:vazirmatn_medium", setOf(
          ResourceItem(setOf(), "${MD}font/vazirmatn_medium.ttf", -1, -1),
        ))
    }

internal val Res.font.vazirmatn_regular: FontResource by lazy {
      FontResource("font:vazirmatn_regular", setOf(
          ResourceItem(setOf(), "${MD}font/vazirmatn_regular.ttf", -1, -1),
        ))
    }

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("vazirmatn_bold", Res.font.vazirmatn_bold)
  map.put("vazirmatn_medium", Res.font.vazirmatn_medium)
  map.put("vazirmatn_regular", Res.font.vazirmatn_regular)
}
