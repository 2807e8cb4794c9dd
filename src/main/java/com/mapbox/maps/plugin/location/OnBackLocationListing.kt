/*
 * Callbacks for each MapLocationState value, plus lock and unlock events.
 */
package com.mapbox.maps.plugin.location

interface OnBackLocationListing {

    fun onHead3D()

    fun onHead2D()

    fun onNorth()

    fun onLock()

    fun onUnLock()
}
