package com.mapbox.maps.plugin.naviCompass

import com.mapbox.maps.plugin.MapCameraPlugin
import com.mapbox.maps.plugin.MapPlugin
import com.mapbox.maps.plugin.ViewPlugin
import com.mapbox.maps.plugin.naviCompass.generated.NaviCompassSettingsInterface

/**
 * This plugin is responsible for displaying a [NaviCompassView] in the map and updating its content.
 */
interface NaviCompassPlugin : ViewPlugin, MapCameraPlugin, MapPlugin, NaviCompassSettingsInterface {

  /**
   * Takes the bearing as a Double, while the view rotation properties take Float.
   */
  fun update(bearing: Double)
}
