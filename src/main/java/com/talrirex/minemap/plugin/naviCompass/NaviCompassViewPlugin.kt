package com.talrirex.minemap.plugin.naviCompass

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.mapbox.maps.plugin.naviCompass.NaviCompassPlugin
import com.mapbox.maps.plugin.naviCompass.NaviCompassView
import com.mapbox.maps.plugin.naviCompass.generated.NaviCompassSettings
import com.mapbox.maps.plugin.naviCompass.generated.NaviCompassSettingsBase
import com.talrirex.minemap.plugin.naviCompass.generated.NaviCompassAttributeParser

open class NaviCompassViewPlugin constructor(
    private val viewImplProvider: (Context) -> NaviCompassViewImpl = { NaviCompassViewImpl(it) },
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
) : NaviCompassSettingsBase(), NaviCompassPlugin {

    private lateinit var naviCompassView: NaviCompassView
    override var internalSettings = NaviCompassSettings()

    /**
     * Parses the navi compass settings from the XML attributes and creates the navi compass view.
     * @param mapView The map view the navi compass is bound to.
     * @param attrs An attribute set with properties set from an XML definition for the view that should
     * be created, if any.
     * @param pixelRatio an override value when we need to use something different than the current screen pixel ratio for parsing.
     *
     * @return The compass [View] to bind.
     */
    override fun bind(mapView: FrameLayout, attrs: AttributeSet?, pixelRatio: Float): View {
        internalSettings = NaviCompassAttributeParser.parseNaviCompassSettings(mapView.context, attrs, pixelRatio)
        val viewImpl = viewImplProvider.invoke(mapView.context)
        viewImpl.injectPresenter(this)
        return viewImpl
    }

    override fun onCameraMove(
        lat: Double,
        lon: Double,
        zoom: Double,
        pitch: Double,
        bearing: Double,
        padding: Array<Double?>) {
        // Camera callbacks may arrive off the main thread, so the rotation update is posted to the
        // main looper before touching views.
        mainHandler.post {
            update(bearing)
        }
    }

    override fun initialize() {
        applySettings()
    }

    override fun onPluginView(view: View) {
        // Must run before initialize, applySettings, update or enabled, because naviCompassView is
        // lateinit and those read it.
        this.naviCompassView = view as? NaviCompassView
            ?: throw IllegalArgumentException("The provided view needs to implement NaviCompassContract.NaviCompassView")
    }

    override fun applySettings() {
        naviCompassView.apply {
            naviCompassGravity = internalSettings.position
            naviCompassPosition = internalSettings.screenPosition
            internalSettings.ringImage?.let {
                ringImage = it
            }
            internalSettings.northImage?.let {
                northImage = it
            }
            internalSettings.southImage?.let {
                southImage = it
            }
            internalSettings.westImage?.let {
                westImage = it
            }
            internalSettings.eastImage?.let {
                eastImage = it
            }
            naviCompassRotation = internalSettings.rotation
            naviCompassEnabled = internalSettings.enabled
            // Margins are truncated to whole pixels: 10.9 becomes 10.
            setNaviCompassMargins(
                internalSettings.marginLeft.toInt(),
                internalSettings.marginTop.toInt(),
                internalSettings.marginRight.toInt(),
                internalSettings.marginBottom.toInt()
            )
            requestLayout()
        }
    }

    override fun update(bearing: Double) {
        // While disabled, bearing changes are dropped and the stored rotation keeps its last
        // value.
        if (!enabled) {
            return
        }
        // The compass turns opposite to the camera bearing: bearing 30 gives rotation -30.
        rotation = (-bearing).toFloat()
        // Each letter gets the inverse of the compass rotation, so with rotation -30 it gets 30
        // and stays upright on screen while the compass turns.
        naviCompassView.setNorthRotate(- rotation)
        naviCompassView.setSouthRotate(- rotation)
        naviCompassView.setWestRotate(- rotation)
        naviCompassView.setEastRotate(- rotation)
        internalSettings.rotation = rotation
    }

    override var enabled: Boolean
        get() {
            return naviCompassView.naviCompassEnabled
        }
        set(enabled) {
            // The stored setting is updated too, so a later applySettings keeps this state.
            internalSettings.enabled = enabled
            naviCompassView.naviCompassEnabled = enabled
        }
}
