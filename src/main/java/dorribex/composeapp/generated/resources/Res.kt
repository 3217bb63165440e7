/*
 * Root object whose empty nested objects act as receivers for the generated resource extension
 * properties. Two helpers prefix a relative path with the package's resource root before loading
 * bytes or resolving a URI.
 */
package dorribex.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

internal object Res {
  object drawable

  object plurals

  object string

  object array

  object font

  @OptIn(InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/dorribex.composeapp.generated.resources/" + path)

  @OptIn(InternalResourceApi::class)
  fun getUri(path: String): String =
      getResourceUri("composeResources/dorribex.composeapp.generated.resources/" + path)
}
