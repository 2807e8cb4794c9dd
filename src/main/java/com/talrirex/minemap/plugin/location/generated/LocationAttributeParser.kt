/*
 * Reads location-puck settings from a map view's XML attributes and returns them as one
 * LocationSettings value. The styleable array and each attribute index are looked up by resource
 * name through Resource. Each attribute is read once, with a default when it is absent. The typed
 * array is then recycled before the method returns.
 */
package com.talrirex.minemap.plugin.location.generated

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import com.mapbox.common.Resource
import com.mapbox.maps.plugin.location.generated.LocationSettings

object LocationAttributeParser {

    /**
     * Parse Location settings.
     * Gets location attrs from xml file.
     */
    fun parseLocationSettings(
        context: Context,
        attrs: AttributeSet?,
        pixelRatio: Float = 1.0f
    ): LocationSettings {
        // Both default-style arguments are 0, so values come only from attrs and no default style
        // fills in missing attributes.
        var typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            Resource.getIdsByName(context, "styleable", "minemap_MapView"),
            0,
            0
        )
        try {
            // This is the margin for any side whose attribute is absent: 4 scaled by pixelRatio,
            // so a pixelRatio of 2.5 gives 10 pixels on each unset side.
            val padding = 4 * pixelRatio
            // The puck bearing flag is read from the locationEnabled attribute and defaults to
            // false. Gravity defaults to bottom-end, and either image stays null when its
            // attribute is not set.
            return LocationSettings(
                puckBearingEnabled = typedArray.getBoolean(
                    Resource.getIdByName(
                        context,
                        "styleable",
                        "minemap_MapView_minemap_locationEnabled"
                    ), false
                ),
                gravity = typedArray.getInt(
                    Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_locationGravity"),
                    Gravity.BOTTOM or Gravity.END
                ),
                marginLeft = typedArray.getDimension(
                    Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_locationMarginLeft"),
                    padding
                ),
                marginTop = typedArray.getDimension(
                    Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_locationMarginTop"),
                    padding
                ),
                marginRight = typedArray.getDimension(
                    Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_locationMarginRight"),
                    padding
                ),
                marginBottom = typedArray.getDimension(
                    Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_locationMarginBottom"),
                    padding
                ),
                backgroundImage = typedArray.getDrawable(
                    Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_locationBackgroundImage")
                ),
                puckImage = typedArray.getDrawable(
                    Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_locationStateImage")
                )
            )
        } finally {
            // This runs whether the constructor call succeeds or a read throws, so the TypedArray
            // is always released, and nothing may touch it afterwards.
            typedArray.recycle()
        }
    }
}
