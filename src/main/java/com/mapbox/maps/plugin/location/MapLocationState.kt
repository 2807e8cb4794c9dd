/*
 * Three map location modes; LocationSettings defaults to north.
 */
package com.mapbox.maps.plugin.location

enum class MapLocationState{
    north,
    head3D,
    head2D
}
