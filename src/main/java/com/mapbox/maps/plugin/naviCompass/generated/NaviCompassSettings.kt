/*
 * Holds the mutable navi compass configuration with a default for every option;
 * NaviCompassSettingsBase keeps one instance and returns copies.
 */
package com.mapbox.maps.plugin.naviCompass.generated

import android.graphics.PointF
import android.graphics.drawable.Drawable

/**
 * The position default 0x11 equals android.view.Gravity.CENTER.
 */
data class NaviCompassSettings(
  var enabled: Boolean = false,
  var position: Int = 0x11,
  var screenPosition: PointF? = null,
  var rotation: Float = 0.0F,
  var marginLeft: Float = 4.0F,
  var marginTop: Float = 4.0F,
  var marginRight: Float = 4.0F,
  var marginBottom: Float = 4.0F,
  var ringImage: Drawable? = null,
  var northImage: Drawable? = null,
  var southImage: Drawable? = null,
  var westImage: Drawable? = null,
  var eastImage: Drawable? = null,
)
