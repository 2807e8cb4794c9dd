/*
 * Declares a compass view built from a ring image and four direction images, placed by gravity, an
 * explicit point or margins, with a separate rotation setter for each image layer.
 */
package com.mapbox.maps.plugin.naviCompass

import android.graphics.PointF
import android.graphics.drawable.Drawable

/**
 * Represents the navi compass view associated with the [NaviCompassPlugin].
 */
interface NaviCompassView {

  var northImage: Drawable?

  var eastImage: Drawable?

  var southImage: Drawable?

  var westImage: Drawable?

  var ringImage: Drawable?

  var naviCompassEnabled: Boolean

  var naviCompassRotation: Float

  /**
   * Nullable; null means no explicit screen point is set.
   */
  var naviCompassPosition: PointF?

  var naviCompassGravity: Int

  fun setNaviCompassMargins(left: Int, top: Int, right: Int, bottom: Int)

  fun requestLayout()

  fun setNorthRotate(rotate: Float)

  fun setEastRotate(rotate: Float)

  fun setSouthRotate(rotate: Float)

  fun setWestRotate(rotate: Float)

  fun setRingRotate(rotate: Float)
}
