/*
 * Builds navigation compass settings from a view's XML attributes. It resolves the styleable array
 * and each attribute index from resource type and name strings at runtime. Each attribute that is
 * absent gets a default: disabled, position 17, margins of four times the pixel ratio, and null
 * images. The typed array is recycled whether construction succeeds or throws.
 */
package com.talrirex.minemap.plugin.naviCompass.generated

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.mapbox.common.Resource
import com.mapbox.maps.plugin.naviCompass.generated.NaviCompassSettings

object NaviCompassAttributeParser {

  /**
   * Suppresses lint's resource-type check, since the ids come from lookups made at runtime.
   */
  @SuppressLint("ResourceType")
  fun parseNaviCompassSettings(
    context: Context,
    attrs: AttributeSet?,
    pixelRatio: Float = 1.0f
  ): NaviCompassSettings {
    // Default style attribute and resource are both 0, so only attrs and the theme supply values.
    // A null attrs leaves every getter on its default.
    val typedArray = context.obtainStyledAttributes(attrs, Resource.getIdsByName(context, "styleable", "minemap_MapView"), 0, 0)
    try {
      // Margins default to 4 scaled by the pixel ratio.
      val defaultNaviCompassMargins = pixelRatio * 4
      // With pixelRatio 2, each unset margin becomes 8.
      return NaviCompassSettings(
        enabled = typedArray.getBoolean(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_naviCompassEnabled"), false),
        position = typedArray.getInt(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_naviCompassGravity"), 17),
        marginLeft = typedArray.getDimension(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_naviCompassMarginLeft"), defaultNaviCompassMargins),
        marginTop = typedArray.getDimension(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_naviCompassMarginTop"), defaultNaviCompassMargins),
        marginRight = typedArray.getDimension(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_naviCompassMarginRight"), defaultNaviCompassMargins),
        marginBottom = typedArray.getDimension(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_naviCompassMarginBottom"), defaultNaviCompassMargins),
        ringImage = typedArray.getDrawable(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_ringImage")),
        northImage = typedArray.getDrawable(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_northImage")),
        southImage = typedArray.getDrawable(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_southImage")),
        westImage = typedArray.getDrawable(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_westImage")),
        eastImage = typedArray.getDrawable(Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_eastImage")))
    } finally {
      // Runs in finally, so the array is released even when a getter throws.
      typedArray.recycle()
    }
  }
}
