package com.mapbox.maps.plugin.naviCompass.generated

import android.graphics.PointF
import android.graphics.drawable.Drawable

/**
 * [NaviCompassPlugin] configuration calls, setting calls, and getting calls.
 */
interface NaviCompassSettingsInterface {
  /**
   * The navi compass plugin configuration settings.
   */
  val settings: NaviCompassSettings

  /**
   * Update the navi compass configuration settings.
   */
  fun updateSettings(block: NaviCompassSettings.() -> Unit)

  /**
   * Sets whether to enable navi compass.
   * 
   * Default value: false.
   */
  var enabled: Boolean

  /**
   * Sets CompassGravity value as android.view.Gravity.TOP and android.view.Gravity.START mask and etc.
   * 
   * Default value: Gravity.CENTER.
   */
  var position: Int

  /**
   * Sets the explicit screen position, which overrides [NaviCompassSettings.setPosition].
   * Set to null to disable explicit screen position.
   * 
   * Default value: null.
   */
  var screenPosition: PointF?

  /**
   * Sets the rotation angle for the compass originated from the north.
   * 
   * Default value: 0.0f.
   */
  var rotation: Float

  /**
   * Sets left margin for the compass px.
   * 
   * Default value: 4.0f.
   */
  var marginLeft: Float

  /**
   * Sets top margin for the compass px.
   * 
   * Default value: 4.0f.
   */
  var marginTop: Float

  /**
   * Sets right margin for the compass px.
   * 
   * Default value: 4.0f.
   */
  var marginRight: Float

  /**
   * Sets bottom margin for the compass px.
   * 
   * Default value: 4.0f.
   */
  var marginBottom: Float

  /**
   * Sets the image for the compass view.
   * 
   * Default value: null.
   */
  var ringImage: Drawable?

  /**
   * Sets the image when the phone faces the north.
   * 
   * Default value: null.
   */
  var northImage: Drawable?

  /**
   * Sets the image when the phone faces the south.
   * 
   * Default value: null.
   */
  var southImage: Drawable?

  /**
   * Sets the image when the phone faces the west.
   * 
   * Default value: null.
   */
  var westImage: Drawable?

  /**
   * Sets the image when the phone faces the east.
   * 
   * Default value: null.
   */
  var eastImage: Drawable?
}
