/*
 * Builds an IconSettings from a view's XML attributes, finding each styleable index by name at
 * runtime through Resource lookups. It opens one TypedArray for the whole styleable set and reads
 * every attribute with its own fallback default. The array is recycled in a finally block, so it
 * is released even if a read throws.
 */
package com.talrirex.minemap.plugin.icon.generated

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import com.mapbox.common.Resource
import com.mapbox.maps.plugin.icon.generated.IconSettings

internal object IconAttributeParser {
  @Suppress("LongMethod")
  fun parseIconSettings(
    context: Context,
    attrs: AttributeSet?,
    pixelRatio: Float = 1f
  ): IconSettings {
    // If attrs is null, the array holds no values, so every field below takes its default.
    val typedArray = context.obtainStyledAttributes(
      attrs,
      Resource.getIdsByName(context, "styleable", "minemap_MapView"),
      0,
      0
    )
    return try {
      // The four margins default to 4 scaled by pixelRatio, so a ratio of 2.5 gives 10 px each.
      // The image has no default and is null when the attribute is absent.
      IconSettings(
        enabled = typedArray.getBoolean(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconEnabled"),
          false
        ),
        gravity = typedArray.getInt(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconGravity"),
          Gravity.CENTER
        ),
        marginLeft = typedArray.getDimension(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconMarginLeft"),
          4f * pixelRatio
        ),
        marginTop = typedArray.getDimension(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconMarginTop"),
          4f * pixelRatio
        ),
        marginRight = typedArray.getDimension(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconMarginRight"),
          4f * pixelRatio
        ),
        marginBottom = typedArray.getDimension(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconMarginBottom"),
          4f * pixelRatio
        ),
        opacity = typedArray.getFloat(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconOpacity"),
          1.0f
        ),
        rotation = typedArray.getFloat(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconRotation"),
          0.0f
        ),
        image = typedArray.getDrawable(
          Resource.getIdByName(context, "styleable", "minemap_MapView_minemap_iconImage")
        )
      )
    } finally {
      // Recycling must come after the last read, because the array cannot be used once it is
      // returned to the pool.
      typedArray.recycle()
    }
  }
}
