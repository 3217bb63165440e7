/*
 * Maps a lazy-list index to a key by applying `key` to `items[index]`; an index out of range
 * throws.
 */
package com.dorribex.app.presentation.reports

internal class ReportItemKeyProvider(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? by { index: Int -> key(items[index]) }
