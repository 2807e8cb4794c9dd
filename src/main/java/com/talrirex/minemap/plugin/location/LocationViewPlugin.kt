/*
 * Connects a location control view to the map and keeps a `LocationSettings` copy in step with it.
 * `bind` parses layout attributes into settings and builds the view, `onPluginView` stores it and
 * registers listeners, `onDelegateProvider` fetches the camera manager and plugins, and
 * `initialize` pushes the settings into the view. Clicks lock or cycle the view state, a pan that
 * moves the camera center unlocks it, and the state callbacks fly the camera. `oldPosition` is
 * shared between the move listener and the fly handlers.
 */
package com.talrirex.minemap.plugin.location

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.plugin.InvalidPluginConfigurationException
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.delegates.MapCameraManagerDelegate
import com.mapbox.maps.plugin.delegates.MapDelegateProvider
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.location.LocationPlugin
import com.mapbox.maps.plugin.location.LocationView
import com.mapbox.maps.plugin.location.OnBackLocationListing
import com.mapbox.maps.plugin.location.OnLocationClickListener
import com.mapbox.maps.plugin.location.generated.LocationSettings
import com.mapbox.maps.plugin.location.generated.LocationSettingsBase
import com.talrirex.minemap.plugin.location.generated.LocationAttributeParser
import java.util.concurrent.CopyOnWriteArraySet

/**
 * `viewImplProvider` builds the view in `bind`; by default it creates a `LocationViewImpl`, and a
 * caller can pass a different factory.
 */
internal class LocationViewPlugin(
  private val viewImplProvider: (Context) -> LocationViewImpl = { context -> LocationViewImpl(context) }
) : LocationSettingsBase(), LocationPlugin {
  // Set only in `onPluginView`, so any member that touches it before then throws
  // `UninitializedPropertyAccessException`.
  private lateinit var locationView: LocationView
  private var animationPlugin: CameraAnimationsPlugin? = null
  private var gesturesPlugin: GesturesPlugin? = null
  private lateinit var mapCameraManager: MapCameraManagerDelegate
  // Both points hold camera centers; `oldPosition` stays null until the first move end or camera
  // flight, so the first pan only records a point.
  private var newPosition: Point? = null
  private var oldPosition: Point? = null
  // Replaced wholesale in `bind` with the parsed attributes; later changes write both here and to
  // the view.
  override var internalSettings = LocationSettings()

  // Optional images and GPS location are applied only when non-null, so the view keeps whatever it
  // had; `requestLayout` makes gravity and margin changes take effect.
  override fun applySettings() {
    locationView.setLocationGravity(internalSettings.position)
    locationView.setLocationEnabled(internalSettings.enabled)
    // Margins are floats truncated toward zero, e.g. 12.7 becomes 12 pixels.
    locationView.setLocationMargins(
      internalSettings.marginLeft.toInt(),
      internalSettings.marginTop.toInt(),
      internalSettings.marginRight.toInt(),
      internalSettings.marginBottom.toInt()
    )
    locationView.setFullMode(internalSettings.fullMode)
    locationView.setLock(internalSettings.lock)
    locationView.setState(internalSettings.state)
    internalSettings.locationBackgroundImage?.let { locationView.setLocationBackgroundImage(it) }
    internalSettings.locationStateImage?.let { locationView.setLocationStateImage(it) }
    internalSettings.gpsLocation?.let { locationView.setGpsLocation(it) }
    locationView.setNight(internalSettings.isNight)
    locationView.requestLayout()
  }

  // Reads live from the view, but writes go to both the view and `internalSettings` so a later
  // `applySettings` keeps the value.
  override var enabled: Boolean
    get() = locationView.getLocationEnabled()
    set(value) {
      internalSettings.enabled = value
      locationView.setLocationEnabled(value)
    }

  // Each lookup throws if its plugin is missing, so both nullable plugin fields are non-null once
  // this returns.
  override fun onDelegateProvider(delegateProvider: MapDelegateProvider) {
    mapCameraManager = delegateProvider.mapCameraManagerDelegate
    animationPlugin = delegateProvider.mapPluginProviderDelegate.getPlugin<CameraAnimationsPlugin>("MAPBOX_CAMERA_PLUGIN_ID")
      ?: throw InvalidPluginConfigurationException(
        "Can't look up an instance of plugin, is it available on the clazz path and loaded through the map?"
      )
    gesturesPlugin = delegateProvider.mapPluginProviderDelegate.getPlugin<GesturesPlugin>("MAPBOX_GESTURES_PLUGIN_ID")
      ?: throw InvalidPluginConfigurationException(
        "Can't look up an instance of plugin, is it available on the clazz path and loaded through the map?"
      )
  }

  // A set, so adding the same listener twice keeps one entry; iteration walks a snapshot, letting
  // a listener remove itself during its callback.
  private val locationClickListeners = CopyOnWriteArraySet<OnLocationClickListener>()

  override fun addLocationClickListener(onClickListener: OnLocationClickListener) {
    locationClickListeners.add(onClickListener)
  }

  override fun removeLocationClickListener(onClickListener: OnLocationClickListener) {
    locationClickListeners.remove(onClickListener)
  }

  // The first click on an unlocked view locks it and marks it enabled; clicks while locked cycle
  // the view state. Listeners are told after either change.
  override fun onLocationClicked() {
    if (!locationView.getLock()) {
      locationView.setLock(true)
      internalSettings.enabled = true
    } else {
      locationView.changeState()
      internalSettings.state = locationView.getState()
    }
    locationClickListeners.forEach {
      it.onLocationClick()
    }
  }


  override fun createOnMoveListener() {
    gesturesPlugin?.addOnMoveListener(object : OnMoveListener {
      override fun onMoveBegin(detector: MoveGestureDetector) {

      }

      override fun onMove(detector: MoveGestureDetector): Boolean {
        return false
      }

      // Only acts while the control is enabled; the current camera center is compared with the
      // last recorded one.
      override fun onMoveEnd(detector: MoveGestureDetector) {
        if (locationView.getLocationEnabled()) {
          newPosition = mapCameraManager.cameraState.center
          // Release the lock once the camera center has actually moved
          if (newPosition != null && oldPosition != null && (newPosition!!.latitude() != oldPosition!!.latitude() || newPosition!!.longitude() != oldPosition!!.longitude())) {
            locationView.setLock(false)
          }
          // Recorded whether or not it changed, e.g. old (10, 20) and new (10, 20.001) unlocks and
          // then stores (10, 20.001) for the next pan.
          oldPosition = newPosition
        }
      }
    })
  }

  override fun addLocationStateListing(l: OnBackLocationListing) {
    locationView.addLocationStateListing(l)
  }

  // Stored in settings before the view is told, so both agree even if the view ignores redundant
  // values.
  override fun setLockNotReplanMap(lock: Boolean) {
    internalSettings.lock = lock
    locationView.setLockNotReplanMap(lock)
  }

  // The view decides the new lock and state, and both are read back afterwards to keep settings in
  // step.
  override fun setLockLast() {
    locationView.setLockLast()
    internalSettings.lock = locationView.getLock()
    internalSettings.state = locationView.getState()
  }

  override fun changeState() {
    locationView.changeState()
    internalSettings.state = locationView.getState()
  }

  // Each handler keeps the current zoom, targets the GPS location or else the current center, and
  // flies for 1000 ms.
  override fun createLocationStateListing(): OnBackLocationListing {
    return object : OnBackLocationListing {
      override fun onHead2D() {
        val currentZoom = mapCameraManager.cameraState.zoom
        val gpsLocation = locationView.getGpsLocation()
        val centerPoint = if (gpsLocation != null) gpsLocation else mapCameraManager.cameraState.center
        val duration = 1000L
        val currentBearing = mapCameraManager.cameraState.bearing
        animationPlugin?.flyTo(
          cameraOptions = CameraOptions.Builder()
            .center(centerPoint)
            .zoom(currentZoom)
            .pitch(0.0)
            .bearing(currentBearing)
            .build(),
          animationOptions = MapAnimationOptions.mapAnimationOptions {
            this.duration(duration)
          }
        )
        // The target becomes the reference point, so the next pan is compared with where the
        // camera was flown rather than an older center.
        oldPosition = centerPoint
      }

      /**
       * Same as `onHead2D`, but tilts the camera to a 60 degree pitch.
       */
      override fun onHead3D() {
        val currentZoom = mapCameraManager.cameraState.zoom
        val currentBearing = mapCameraManager.cameraState.bearing
        val gpsLocation = locationView.getGpsLocation()
        val centerPoint = if (gpsLocation != null) gpsLocation else mapCameraManager.cameraState.center
        val duration = 1000L
        animationPlugin?.flyTo(
          cameraOptions = CameraOptions.Builder()
            .center(centerPoint)
            .zoom(currentZoom)
            .pitch(60.0)
            .bearing(currentBearing)
            .build(),
          animationOptions = MapAnimationOptions.mapAnimationOptions {
            this.duration(duration)
          }
        )
        oldPosition = centerPoint
      }

      override fun onLock() {

      }

      override fun onUnLock() {}
      /**
       * Resets both pitch and bearing to 0 so the map faces north, unlike the other handlers,
       * which keep the bearing.
       */
      override fun onNorth() {
        val currentZoom = mapCameraManager.cameraState.zoom
        val gpsLocation = locationView.getGpsLocation()
        val centerPoint = if (gpsLocation != null) gpsLocation else mapCameraManager.cameraState.center
        val duration = 1000L
        animationPlugin?.flyTo(
          cameraOptions = CameraOptions.Builder()
            .center(centerPoint)
            .zoom(currentZoom)
            .pitch(0.0)
            .bearing(0.0)
            .build(),
          animationOptions = MapAnimationOptions.mapAnimationOptions {
            this.duration(duration)
          }
        )
        oldPosition = centerPoint
      }
    }
  }

  // Settings are parsed with `pixelRatio` so dimension attributes scale to the screen. The
  // presenter is injected so the view can call back into this plugin; `locationView` itself is set
  // later in `onPluginView`.
  override fun bind(mapView: FrameLayout, attrs: AttributeSet?, pixelRatio: Float): View {
    internalSettings = LocationAttributeParser.parseLocationSettings(mapView.context, attrs, pixelRatio)
    val view = viewImplProvider.invoke(mapView.context)
    view.injectPresenter(this)
    return view
  }

  override fun initialize() {
    applySettings()
  }

  // Clears click listeners and disables the view; settings are left as they are.
  override fun cleanup() {
    locationClickListeners.clear()
    locationView.setLocationEnabled(false)
  }

  // Throws if the view does not implement `LocationView`; each call registers another state
  // listener.
  override fun onPluginView(view: View) {
    locationView =
      view as? LocationView ?: throw IllegalArgumentException("The provided view needs to implement LocationContract.LocationView")
    addLocationStateListing(createLocationStateListing())
    // Registration goes through `gesturesPlugin?`, so nothing is registered unless
    // `onDelegateProvider` has already run.
    createOnMoveListener()
  }
}
