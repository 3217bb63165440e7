/*
 * Declares the drawable resources lazily on Res.drawable and a collector that registers them by
 * name. Each has one unqualified item, so the same file serves every locale and theme. An offset
 * and size of -1 mark the item as a whole file rather than a slice.
 */
package dorribex.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/dorribex.composeapp.generated.resources/"

/**
 * The key uses an underscore even though the file name on disk is hyphenated.
 */
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource("drawable:compose_multiplatform", setOf(
          ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
        ))
    }

internal val Res.drawable.logo_mark: DrawableResource by lazy {
      DrawableResource("drawable:logo_mark", setOf(
          ResourceItem(setOf(), "${MD}drawable/logo_mark.png", -1, -1),
        ))
    }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("logo_mark", Res.drawable.logo_mark)
}
