package com.dorribex.app.presentation.reports

/** Default content type for the report category items: none. */
internal object ReportContentNoContentType : (Any?) -> Any? by { _: Any? -> null }
