package com.mapbox.maps.plugin.location

/**
 * Declared as a fun interface, so a Kotlin lambda can be passed wherever a click listener is
 * expected.
 */
fun interface OnLocationClickListener {


    /**
     * Called when location button has been clicked by the user.
     */
    fun onLocationClick()

}
