/*
 * Declares the location plugin contract. It merges the view and map plugin roles with
 * LocationSettingsInterface, so one object exposes the settings properties along with state
 * changes, lock control, click-listener registration and OnBackLocationListing handling.
 */
package com.mapbox.maps.plugin.location

import com.mapbox.maps.plugin.MapPlugin
import com.mapbox.maps.plugin.ViewPlugin
import com.mapbox.maps.plugin.location.generated.LocationSettingsInterface

interface LocationPlugin : ViewPlugin, MapPlugin, LocationSettingsInterface {
    fun changeState()

    fun setLockLast()

    fun createLocationStateListing(): OnBackLocationListing

    fun addLocationStateListing(l: OnBackLocationListing)

    fun addLocationClickListener(onClickListener: OnLocationClickListener)

    fun removeLocationClickListener(onClickListener: OnLocationClickListener)

    fun onLocationClicked()

    fun setLockNotReplanMap(lock:Boolean)

    fun createOnMoveListener()
}
