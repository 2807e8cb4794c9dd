/*
 * Implements LocationSettingsInterface on top of one mutable LocationSettings that a subclass
 * supplies, pushing changes out through the subclass's applySettings. Getters read that object
 * directly. Setters write and apply only when the value differs, while updateSettings applies a
 * whole batch with one call.
 */
package com.mapbox.maps.plugin.location.generated

import android.graphics.drawable.Drawable
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.location.MapLocationState

@Suppress("PropertyName")
abstract class LocationSettingsBase : LocationSettingsInterface {

  /**
   * Live state behind every property; assigning a new instance changes all getter results without
   * calling applySettings.
   */
  protected abstract var internalSettings: LocationSettings

  /**
   * Subclass hook that pushes internalSettings outward, called after each effective change.
   */
  protected abstract fun applySettings()

  /**
   * Returns a copy so that mutating the result leaves live state untouched; data-class copy is
   * shallow, so the Drawable and Point references stay shared.
   */
  override fun getSettings(): LocationSettings = internalSettings.copy()

  override fun updateSettings(block: LocationSettings.() -> Unit) {
    // The block mutates internalSettings in place, then applySettings runs once even if nothing
    // changed; for example, updateSettings { marginLeft = 8f; lock = true } applies once, not
    // twice.
    block.invoke(internalSettings)
    applySettings()
  }

  override var enabled: Boolean
    get() = internalSettings.enabled
    set(value) {
      // Assigning the current value is a no-op, which avoids redundant applySettings calls.
      if (internalSettings.enabled != value) {
        internalSettings.enabled = value
        applySettings()
      }
    }

  override var position: Int
    get() = internalSettings.position
    set(value) {
      if (internalSettings.position != value) {
        internalSettings.position = value
        applySettings()
      }
    }

  override var marginLeft: Float
    get() = internalSettings.marginLeft
    set(value) {
      // Floats compare by IEEE rules: NaN never equals itself, so assigning NaN applies every
      // time, while 0f and -0f count as equal.
      if (internalSettings.marginLeft != value) {
        internalSettings.marginLeft = value
        applySettings()
      }
    }

  override var marginTop: Float
    get() = internalSettings.marginTop
    set(value) {
      if (internalSettings.marginTop != value) {
        internalSettings.marginTop = value
        applySettings()
      }
    }

  override var marginRight: Float
    get() = internalSettings.marginRight
    set(value) {
      if (internalSettings.marginRight != value) {
        internalSettings.marginRight = value
        applySettings()
      }
    }

  override var marginBottom: Float
    get() = internalSettings.marginBottom
    set(value) {
      if (internalSettings.marginBottom != value) {
        internalSettings.marginBottom = value
        applySettings()
      }
    }

  override var fullMode: Boolean
    get() = internalSettings.fullMode
    set(value) {
      if (internalSettings.fullMode != value) {
        internalSettings.fullMode = value
        applySettings()
      }
    }

  override var lock: Boolean
    get() = internalSettings.lock
    set(value) {
      if (internalSettings.lock != value) {
        internalSettings.lock = value
        applySettings()
      }
    }

  override var state: MapLocationState
    get() = internalSettings.state
    set(value) {
      if (internalSettings.state != value) {
        internalSettings.state = value
        applySettings()
      }
    }

  override var locationBackgroundImage: Drawable?
    get() = internalSettings.locationBackgroundImage
    set(value) {
      // Null-safe comparison, so assigning null when the value is already null does nothing.
      if (internalSettings.locationBackgroundImage != value) {
        internalSettings.locationBackgroundImage = value
        applySettings()
      }
    }

  override var locationStateImage: Drawable?
    get() = internalSettings.locationStateImage
    set(value) {
      if (internalSettings.locationStateImage != value) {
        internalSettings.locationStateImage = value
        applySettings()
      }
    }

  override var gpsLocation: Point?
    get() = internalSettings.gpsLocation
    set(value) {
      if (internalSettings.gpsLocation != value) {
        internalSettings.gpsLocation = value
        applySettings()
      }
    }

  override var isNight: Boolean
    get() = internalSettings.isNight
    set(value) {
      if (internalSettings.isNight != value) {
        internalSettings.isNight = value
        applySettings()
      }
    }
}
