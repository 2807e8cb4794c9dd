/*
 * Converts Mapbox common locations into Android Location objects, and turns a
 * LocationEngineRequest into a settings Value keyed by strings. Location conversion copies
 * required fields directly and optional ones only when non-null, while request conversion maps
 * priority constants to accuracy-category names.
 */
package com.mapbox.common.location.compat

import android.location.Location
import android.os.Build
import com.mapbox.bindgen.Value
import com.mapbox.common.location.Location as CommonLocation
import com.mapbox.common.location.toValue

/**
 * Source, latitude, longitude and time are always set; each nullable field is written only when
 * present, so absent values stay unset on the Android object.
 */
private fun CommonLocation.toAndroidLocation(): Location {
  val location = Location(this.source)
  location.latitude = this.latitude
  location.longitude = this.longitude
  location.time = this.timestamp
  this.monotonicTimestamp?.let { duration ->
    location.elapsedRealtimeNanos = duration
  }
  this.altitude?.let { altitude ->
    location.altitude = altitude
  }
  this.horizontalAccuracy?.let { accuracy ->
    location.accuracy = accuracy.toFloat()
  }
  this.speed?.let { speed ->
    location.speed = speed.toFloat()
  }
  this.bearing?.let { bearing ->
    location.bearing = bearing.toFloat()
  }
  // Vertical, speed and bearing accuracy setters exist only from API 26 (O), so on older devices
  // these values are dropped.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    this.verticalAccuracy?.let { verticalAccuracy ->
      location.verticalAccuracyMeters = verticalAccuracy.toFloat()
    }
    this.speedAccuracy?.let { speedAccuracy ->
      location.speedAccuracyMetersPerSecond = speedAccuracy.toFloat()
    }
    this.bearingAccuracy?.let { bearingAccuracy ->
      location.bearingAccuracyDegrees = bearingAccuracy.toFloat()
    }
  }
  return location
}

private fun List<CommonLocation>.toAndroidLocations(): List<Location> = map(CommonLocation::toAndroidLocation)

/**
 * Intervals pass through unchanged under new keys: fastestInterval becomes minimum_interval and
 * maxWaitTime becomes maximum_interval.
 */
private fun LocationEngineRequest.toCommonSettings() = Value(
  hashMapOf(
    "accuracy_category" to when (this.priority) {
      // Any priority outside these four constants falls back to "medium", the same as balanced
      // power.
      LocationEngineRequest.PRIORITY_HIGH_ACCURACY -> "high"
      LocationEngineRequest.PRIORITY_BALANCED_POWER_ACCURACY -> "medium"
      LocationEngineRequest.PRIORITY_LOW_POWER -> "low"
      LocationEngineRequest.PRIORITY_NO_POWER -> "passive"
      else -> "medium"
    }.toValue(),
    "interval" to this.interval.toValue(),
    "minimum_interval" to this.fastestInterval.toValue(),
    "maximum_interval" to this.maxWaitTime.toValue(),
    "minimum_displacement" to this.displacement.toValue()
  )
)
