/*
 * Wraps a stored recording with a first-of-day flag and an optional title time.
 */
package com.zalnenix.gulf.data

data class GulfRecodingData(
    val data: GulfRecordingDaoData,
    val isTheDayFirstTime: Boolean,
    val timeForTitle: String?,
)
