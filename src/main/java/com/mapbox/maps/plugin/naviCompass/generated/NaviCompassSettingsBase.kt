package com.mapbox.maps.plugin.naviCompass.generated

import android.graphics.PointF
import android.graphics.drawable.Drawable

/**
 * Every setter writes into internalSettings first and then calls applySettings, so applySettings
 * must read its state from internalSettings.
 */
abstract class NaviCompassSettingsBase() : NaviCompassSettingsInterface {
  /**
   * Configures navi compass plugin options.
   */
  protected abstract var internalSettings: NaviCompassSettings

  /**
   * Called after every effective change to internalSettings. Implementations push the current
   * settings to the view.
   */
  protected abstract fun applySettings()

  /**
   * Returns a copy, so changing the returned object never reaches the plugin; use updateSettings
   * or the property setters instead.
   */
  override val settings: NaviCompassSettings
    get() = internalSettings.copy()

  /**
   * The block changes the live settings in place, and applySettings then runs once, however many
   * fields the block set. It also runs when the block changes nothing.
   */
  override fun updateSettings(block: NaviCompassSettings.() -> Unit) {
    internalSettings.block()
    applySettings()
  }

  /**
   * Sets whether to enable navi compass.
   * 
   * Default value: false.
   */
  override var enabled: Boolean
    get() = internalSettings.enabled
    set(value) {
      // Setting the same value again does not call applySettings, so there is no redundant
      // relayout or redraw.
      if (internalSettings.enabled != value) {
        internalSettings.enabled = value
        applySettings()
      }
    }

  /**
   * Sets CompassGravity value as android.view.Gravity.TOP and android.view.Gravity.START mask and etc.
   * 
   * Default value: Gravity.CENTER.
   */
  override var position: Int
    get() = internalSettings.position
    set(value) {
      if (internalSettings.position != value) {
        internalSettings.position = value
        applySettings()
      }
    }

  /**
   * Sets the explicit screen position, which overrides [NaviCompassSettings.setPosition].
   * Set to null to disable explicit screen position.
   * 
   * Default value: null.
   */
  override var screenPosition: PointF?
    get() = internalSettings.screenPosition
    set(value) {
      // PointF compares by its x and y values, so a new point at the same coordinates does not
      // trigger applySettings.
      if (internalSettings.screenPosition != value) {
        internalSettings.screenPosition = value
        applySettings()
      }
    }

  /**
   * Sets the rotation angle for the compass originated from the north.
   * 
   * Default value: 0.0f.
   */
  override var rotation: Float
    get() = internalSettings.rotation
    set(value) {
      // Float comparison is exact, so a tiny rounding difference still counts as a change and
      // triggers applySettings.
      if (internalSettings.rotation != value) {
        internalSettings.rotation = value
        applySettings()
      }
    }

  /**
   * Sets left margin for the compass px.
   * 
   * Default value: 4.0f.
   */
  override var marginLeft: Float
    get() = internalSettings.marginLeft
    set(value) {
      if (internalSettings.marginLeft != value) {
        internalSettings.marginLeft = value
        applySettings()
      }
    }

  /**
   * Sets top margin for the compass px.
   * 
   * Default value: 4.0f.
   */
  override var marginTop: Float
    get() = internalSettings.marginTop
    set(value) {
      if (internalSettings.marginTop != value) {
        internalSettings.marginTop = value
        applySettings()
      }
    }

  /**
   * Sets right margin for the compass px.
   * 
   * Default value: 4.0f.
   */
  override var marginRight: Float
    get() = internalSettings.marginRight
    set(value) {
      if (internalSettings.marginRight != value) {
        internalSettings.marginRight = value
        applySettings()
      }
    }

  /**
   * Sets bottom margin for the compass px.
   * 
   * Default value: 4.0f.
   */
  override var marginBottom: Float
    get() = internalSettings.marginBottom
    set(value) {
      if (internalSettings.marginBottom != value) {
        internalSettings.marginBottom = value
        applySettings()
      }
    }

  /**
   * Sets the image for the compass view.
   * 
   * Default value: null.
   */
  override var ringImage: Drawable?
    get() = internalSettings.ringImage
    set(value) {
      // Drawables compare by reference here: the same image loaded again as a new instance still
      // counts as a change and calls applySettings.
      if (internalSettings.ringImage != value) {
        internalSettings.ringImage = value
        applySettings()
      }
    }

  /**
   * Sets the image when the phone faces the north.
   * 
   * Default value: null.
   */
  override var northImage: Drawable?
    get() = internalSettings.northImage
    set(value) {
      if (internalSettings.northImage != value) {
        internalSettings.northImage = value
        applySettings()
      }
    }

  /**
   * Sets the image when the phone faces the south.
   * 
   * Default value: null.
   */
  override var southImage: Drawable?
    get() = internalSettings.southImage
    set(value) {
      if (internalSettings.southImage != value) {
        internalSettings.southImage = value
        applySettings()
      }
    }

  /**
   * Sets the image when the phone faces the west.
   * 
   * Default value: null.
   */
  override var westImage: Drawable?
    get() = internalSettings.westImage
    set(value) {
      if (internalSettings.westImage != value) {
        internalSettings.westImage = value
        applySettings()
      }
    }

  /**
   * Sets the image when the phone faces the east.
   * 
   * Default value: null.
   */
  override var eastImage: Drawable?
    get() = internalSettings.eastImage
    set(value) {
      if (internalSettings.eastImage != value) {
        internalSettings.eastImage = value
        applySettings()
      }
    }
}
