/*
 * Mutable holder for every location setting; LocationSettingsBase keeps one instance as live state
 * and hands out copies of it through getSettings.
 */
package com.mapbox.maps.plugin.location.generated

import android.graphics.drawable.Drawable
import android.view.Gravity
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.location.MapLocationState

data class LocationSettings(
  var enabled: Boolean = false,
  var position: Int = Gravity.BOTTOM or Gravity.END,
  var marginLeft: Float = 4f,
  var marginTop: Float = 4f,
  var marginRight: Float = 4f,
  var marginBottom: Float = 4f,
  var fullMode: Boolean = true,
  var lock: Boolean = false,
  var state: MapLocationState = MapLocationState.north,
  var locationBackgroundImage: Drawable? = null,
  var locationStateImage: Drawable?= null,
  var gpsLocation: Point? = null,
  var isNight:Boolean=false
)
