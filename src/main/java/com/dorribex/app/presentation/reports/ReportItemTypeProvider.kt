/*
 * Maps a lazy-list index to a content type by applying `contentType` to `items[index]`.
 */
package com.dorribex.app.presentation.reports

internal class ReportItemTypeProvider(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? by { index: Int -> contentType(items[index]) }
