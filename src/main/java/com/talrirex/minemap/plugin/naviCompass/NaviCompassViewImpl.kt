/*
 * Draws a navigation compass as a 256 by 256 frame with five image views: a ring in the centre,
 * and north, south, west and east markers pinned to the middle of each edge. Each image property
 * stores its drawable and pushes it into the matching child view. The init block creates the
 * children before loading the default drawables by resource name, so those defaults reach the
 * views. Gravity, margins, rotation and visibility of the whole compass go through the frame's own
 * layout params and view properties, while separate setters rotate each child.
 */
package com.talrirex.minemap.plugin.naviCompass

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.mapbox.common.Resource
import com.mapbox.maps.plugin.naviCompass.NaviCompassPlugin
import com.mapbox.maps.plugin.naviCompass.NaviCompassView

/**
 * The view implementation of the NaviCompassPlugin view.
 * @param context The context to use to instantiate the view.
 * @param attrs An attribute set with properties set from an XML definition for the view that should
 * be created, if any.
 * @param defStyleAttr An attribute in the current theme that contains a reference to a style
 * resource that supplies default values for the view.
 */
@SuppressLint("ViewConstructor")
open class NaviCompassViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), NaviCompassView {

    /**
     * This is set by injectPresenter and is not read anywhere in this class.
     */
    private var presenter: NaviCompassPlugin? = null

    /**
     * The child views are created in init. The image setters reach them through a safe call, so a
     * setter call made before they exist only stores the drawable.
     */
    private var ringImageView: AppCompatImageView? = null

    private var northImageView: AppCompatImageView? = null

    private var southImageView: AppCompatImageView? = null

    private var westImageView: AppCompatImageView? = null

    private var eastImageView: AppCompatImageView? = null

    /**
     * This stores the drawable and shows it in the ring view once that view exists. The stored
     * value is also what naviCompassPosition measures when it centres the compass.
     */
    override var ringImage: Drawable? = null
        set(ringImage) {
            field = ringImage
            ringImageView?.apply {
                setImageDrawable(ringImage)
            }
        }
    override var northImage:Drawable? = null
        set(northImage) {
            field = northImage
            northImageView?.apply {
                setImageDrawable(northImage)
            }
        }
    override var southImage:Drawable? = null
        set(southImage) {
            field = southImage
            southImageView?.apply {
                setImageDrawable(southImage)
            }
        }
    override var westImage:Drawable? = null
        set(westImage) {
            field = westImage
            westImageView?.apply {
                setImageDrawable(westImage)
            }
        }
    override var eastImage:Drawable? = null
        set(eastImage) {
            field = eastImage
            eastImageView?.apply {
                setImageDrawable(eastImage)
            }
        }

    /**
     * The child views must exist before the default drawables are assigned, or the setters would
     * only store them. A null lookup result leaves that property unchanged.
     */
    init {
        ringImageView = AppCompatImageView(context)
        northImageView = AppCompatImageView(context)
        southImageView = AppCompatImageView(context)
        westImageView = AppCompatImageView(context)
        eastImageView = AppCompatImageView(context)

        ResourcesCompat.getDrawable(resources, Resource.getIdByName(context, "drawable", "minemap_ring"), null)?.let {
            ringImage = it
        }
        ResourcesCompat.getDrawable(resources, Resource.getIdByName(context, "drawable", "minemap_north"), null)?.let {
            northImage = it
        }
        ResourcesCompat.getDrawable(resources, Resource.getIdByName(context, "drawable", "minemap_south"), null)?.let {
            southImage = it
        }
        ResourcesCompat.getDrawable(resources, Resource.getIdByName(context, "drawable", "minemap_west"), null)?.let {
            westImage = it
        }
        ResourcesCompat.getDrawable(resources, Resource.getIdByName(context, "drawable", "minemap_east"), null)?.let {
            eastImage = it
        }

        // This gives a fixed 256 by 256 pixel size. naviCompassGravity and setNaviCompassMargins
        // cast layoutParams to FrameLayout.LayoutParams, so they rely on this assignment, and a
        // parent that swaps in another LayoutParams type makes those casts throw.
        layoutParams = LayoutParams(256, 256)
        // The views are added in this order, so the ring is drawn beneath the four markers.
        addView(ringImageView, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        })
        addView(northImageView, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        })
        addView(southImageView, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        })
        addView(westImageView, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // LEFT and RIGHT are absolute gravities, so west and east stay on the same sides in
            // right-to-left layouts.
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        })
        addView(eastImageView, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        })
    }

    override var naviCompassGravity: Int
        get() {
            // This is the gravity this view uses inside its parent, not the gravity of its
            // children.
            return (layoutParams as LayoutParams).gravity
        }
        set(gravity) {
            (layoutParams as LayoutParams).gravity = gravity
        }

    override var naviCompassPosition: PointF?
        get() {
            return PointF(x, y)
        }
        set(position) {
            if (position != null) {
                // Nothing moves when the position is null, or when the ring image is null or has
                // no constant state.
                val bitmap: Bitmap = getBitmapFromDrawable(ringImage) ?: return
                // Centre the compass on the given point
                val dx = position.x - (bitmap.width shr 1)
                // shr 1 halves the bitmap size. With an 100 by 80 ring and position (300, 200), x
                // becomes 250 and y becomes 160, and the getter then returns (250, 160) rather
                // than the point that was set.
                val dy = position.y - (bitmap.height shr 1)
                x = dx
                y = dy
            }
        }

    override var naviCompassRotation: Float
        get() {
            return rotation
        }
        set(rotation) {
            // This rotates the whole frame, with the ring and all markers. The per-child rotations
            // set below are added on top of it.
            setRotation(rotation)
        }

    override var naviCompassEnabled: Boolean
        get() {
            return visibility == View.VISIBLE
        }
        set(enabled) {
            // Alpha and visibility change together. The getter checks only visibility, so an
            // INVISIBLE or GONE view reads as disabled.
            if (enabled) {
                alpha = 1.0f
                visibility = View.VISIBLE
            } else {
                alpha = 0.0f
                visibility = View.INVISIBLE
            }
        }

    /**
     * This turns only the north marker about its own centre, on top of the frame's rotation; the
     * other marker setters work the same way.
     */
    override fun setNorthRotate(rotate: Float) {
        northImageView?.apply {
            this.rotation = rotate
        }
    }

    override fun setSouthRotate(rotate: Float) {
        southImageView?.apply {
            this.rotation = rotate
        }
    }

    override fun setWestRotate(rotate: Float) {
        westImageView?.apply {
            this.rotation = rotate
        }
    }

    override fun setEastRotate(rotate: Float) {
        eastImageView?.apply {
            this.rotation = rotate
        }
    }

    override fun setRingRotate(rotate: Float) {
        ringImageView?.apply {
            this.rotation = rotate
        }
    }

    override fun setNaviCompassMargins(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        (layoutParams as LayoutParams).setMargins(left, top, right, bottom)
    }

    /**
     * The plugin's bind calls this before it returns the view.
     */
    internal fun injectPresenter(presenter: NaviCompassPlugin) {
        this.presenter = presenter
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is copied through a
     * fresh, mutated instance from its constant state and drawn onto a new ARGB_8888 bitmap of its
     * intrinsic size. The result is null for a null drawable or one with no constant state.
     */
    private fun getBitmapFromDrawable(drawable: Drawable?): Bitmap? {
        if (null == drawable) {
            return null
        }
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val constantState = drawable.constantState
        if (null == constantState) {
            return null
        }
        // The mutated copy keeps setBounds from changing the drawable that ringImageView is
        // showing.
        val drawable1 = constantState.newDrawable().mutate()
        val bitmap = Bitmap.createBitmap(
            drawable1.intrinsicWidth,
            drawable1.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable1.setBounds(0, 0, canvas.width, canvas.height)
        drawable1.draw(canvas)
        return bitmap
    }

}
