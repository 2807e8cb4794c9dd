/*
 * Internal view contract that mirrors most LocationSettings values as mutable properties. It takes
 * placement as an Int gravity and Int margins, where the settings use Float margins, and it
 * accepts OnBackLocationListing callbacks.
 */
package com.mapbox.maps.plugin.location

import android.graphics.drawable.Drawable
import com.mapbox.geojson.Point

internal interface LocationView {

    var locationStateImage: Drawable?

    var locationBackgroundImage: Drawable?

    var state: MapLocationState

    fun changeState()

    var fullMode: Boolean

    var locationEnabled: Boolean

    var lock: Boolean

    var locationGravity: Int

    fun requestLayout()

    fun setLocationMargins(left: Int, top: Int, right: Int, bottom: Int)

    var gpsLocation: Point?

    var isNight:Boolean

    fun addLocationStateListing(l: OnBackLocationListing)

    fun setLockLast()

    fun setLockNotReplanMap(lock:Boolean)
}
