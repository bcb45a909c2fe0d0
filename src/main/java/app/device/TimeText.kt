@file:JvmName("TimeText")

package app.device

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// The current time in UTC as ISO 8601 text, e.g. 2024-05-01T09:30:00Z.
fun currentTime(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
