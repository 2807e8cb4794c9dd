/*
 * Contract for reading and changing location settings, either one property at a time or in
 * batches, with getSettings returning a snapshot.
 */
package com.mapbox.maps.plugin.location.generated

import android.graphics.drawable.Drawable
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.location.MapLocationState

@Suppress("PropertyName")
interface LocationSettingsInterface {


  fun getSettings(): LocationSettings
  /**
   * The receiver lambda lets callers set several LocationSettings fields in one block.
   */
  fun updateSettings(block: LocationSettings.() -> Unit)


  var enabled: Boolean
  var position: Int
  var marginLeft: Float
  var marginTop: Float
  var marginRight: Float
  var marginBottom: Float
  var fullMode: Boolean
  var lock: Boolean
  var state: MapLocationState
  var locationBackgroundImage: Drawable?
  var locationStateImage: Drawable?
  var gpsLocation: Point?
  var isNight: Boolean
}
