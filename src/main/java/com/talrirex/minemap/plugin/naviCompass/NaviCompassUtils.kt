@file:JvmName("NaviCompassUtils")

package com.talrirex.minemap.plugin.naviCompass

import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate
import com.mapbox.maps.plugin.naviCompass.NaviCompassPlugin

//
// @see NaviCompassPlugin.kt
//

/**
 * Get Navi compass plugin.
 */
val MapPluginProviderDelegate.naviCompass: NaviCompassPlugin get() = getPlugin("MAPBOX_NAVICOMPASS_PLUGIN_ID")!!
