/*
 * Looks up the plugin registered under the location plugin id and casts it, throwing if it is
 * missing or of another type.
 */
@file:JvmName("LocationUtils")

package com.talrirex.minemap.plugin.location

import com.mapbox.maps.plugin.MapPlugin
import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate
import com.mapbox.maps.plugin.location.LocationPlugin

fun MapPluginProviderDelegate.getLocation(): LocationPlugin {
  val plugin: MapPlugin? = this.getPlugin("MAPBOX_LOCATION_PLUGIN_ID")
  return plugin!! as LocationPlugin
}
