/*
 * A square image view that shows the map's location-follow mode and lock status by switching the
 * drawable level of its state image. Four fields pick the level: state (north, head3D, head2D),
 * lock, full mode and night. setState, setLock, setLockNotReplanMap, setLockLast and changeState
 * update them and notify the registered OnBackLocationListing callbacks. Clicks go to the
 * LocationPlugin given through injectPresenter. Changing full mode or night only stores a flag,
 * and the image changes on the next lock or state change.
 */
package com.talrirex.minemap.plugin.location

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.mapbox.common.Resource
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.location.LocationPlugin
import com.mapbox.maps.plugin.location.LocationView
import com.mapbox.maps.plugin.location.MapLocationState
import com.mapbox.maps.plugin.location.OnBackLocationListing

open class LocationViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LocationView, AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Read only when a level is chosen; the unlocked level ignores it.
     */
    private var fullMode:Boolean = false
    private var isNight:Boolean = false
    private var lock:Boolean = false
    private var gpsLocation: Point? = null
    private val listings = mutableListOf<OnBackLocationListing>()
    private lateinit var  presenter:LocationPlugin
    /**
     * Starts as north. Because setState skips equal values, calling setState(north) first does
     * nothing: the view is not locked and no callbacks fire.
     */
    private var state: MapLocationState = MapLocationState.north
    /**
     * Stays null until the first unlock. After that it holds the state seen at the moment of
     * unlocking and is never cleared.
     */
    private var lastState:MapLocationState? = null

    // 初始化
    init {
        // The view stays hidden until setLocationEnabled(true).
        visibility = INVISIBLE
        ResourcesCompat.getDrawable(resources, Resource.getIdByName(context, "drawable", "minemap_common_circle_bg"), null)?.let { setBackgroundDrawable(it) }
        ResourcesCompat.getDrawable(resources, Resource.getIdByName(context, "drawable", "minemap_location_state"), null)?.let { setImageDrawable(it) }
        val density = context.resources.displayMetrics.density
        val size =  (48 * density).toInt()
        // A 48 dp square, for example 96 px at density 2. These params must be FrameLayout ones,
        // because the gravity and margin methods cast to that type.
        layoutParams = FrameLayout.LayoutParams(size, size)
        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.START
        val padding =  (4 * density).toInt()
        // 4 dp on every side, for example 8 px at density 2.
        setLocationMargins(padding, padding,padding,padding)
        setOnClickListener {
            // presenter is lateinit, so a click before injectPresenter throws.
            presenter.onLocationClicked()
        }
    }

    /**
     * Control whether LocationView is visible
     */
    override fun setLocationEnabled(value: Boolean) {
        if (value) {
            this.alpha = 1f
            this.visibility = View.VISIBLE
        } else {
            this.alpha = 0f
            this.visibility = View.INVISIBLE
        }
    }

    override fun getLocationEnabled(): Boolean {
        // Only visibility is checked; alpha is not.
        return this.visibility == View.VISIBLE;
    }

    /**
     * Set and gets the LocationComponent view’s position in the map view
     * @see android.view.Gravity and FrameLayout.LayoutParams#gravity
     */
    override fun getLocationGravity(): Int {
        return  (this.layoutParams as FrameLayout.LayoutParams).gravity
    }

    /**
     * The params are changed in place and no new layout is requested, so the new gravity shows on
     * the next layout pass.
     */
    override fun setLocationGravity(value: Int) {
        (this.layoutParams as FrameLayout.LayoutParams).gravity = value
    }

    /**
     * LocationView status control, full-screen mode
     */
    override fun getFullMode(): Boolean {
        return fullMode
    }

    override fun setFullMode(value: Boolean) {
        // No image level changes here.
        if (fullMode != value) {
            fullMode = value
        }
    }

    /**
     * Set or gets whether the map's current location is locked
     */
    override fun getLock(): Boolean {
        return lock
    }

    /**
     * Acts only when the value changes. Locking sets a level from the current state, fires that
     * state's callback and then onLock. Unlocking records lastState, shows level 0 (day) or 10
     * (night) and fires onUnLock.
     */
    override fun setLock(value: Boolean) {
        if (lock != value) {
            lock = value
            // locked: show the image of the current state and notify listeners
            if (lock) {
                // LocationView lock state image control starts
                when(getState()) {
                    // For example, north in full mode at night gives level 13, and north outside
                    // full mode gives 1.
                    MapLocationState.north -> {
                        if(getFullMode()) {
                            if(!isNight()) {
                                this.setImageLevel(3)
                            } else {
                                this.setImageLevel(13)
                            }

                        } else {
                            this.setImageLevel(1);
                        }
                        listings.forEach { onBackLocationListing -> onBackLocationListing.onNorth() }
                    }
                    MapLocationState.head3D -> {
                        if(getFullMode()) {
                            if(!isNight()) {
                                this.setImageLevel(5)
                            } else {
                                this.setImageLevel(15)
                            }

                        } else {
                            this.setImageLevel(2)
                        }
                        listings.forEach { onBackLocationListing -> onBackLocationListing.onHead3D() }
                    }
                    // head2D ignores full mode and always shows 4 (day) or 14 (night).
                    MapLocationState.head2D -> {
                        if(!isNight()) {
                            this.setImageLevel(4)
                        } else {
                            this.setImageLevel(14)
                        }
                        listings.forEach { onBackLocationListing -> onBackLocationListing.onHead2D() }
                    }
                    else -> {}
                }
                // LocationView lock state image control end
                listings.forEach { onBackLocationListing -> onBackLocationListing.onLock() }
            } else {
                lastState = getState()
                // LocationView unlocked state image control starts
                if (!isNight()) {
                    this.setImageLevel(0);
                } else {
                    this.setImageLevel(10);
                }
                listings.forEach { onBackLocationListing -> onBackLocationListing.onUnLock() }
                // LocationView unlocked state image control is over
            }
        }
    }

    /**
     * Equivalent to turning location lock on or off
     */
    override fun getState(): MapLocationState {
        return state
    }

    /**
     * If the view was unlocked, setLock(true) already sets the level and fires the state callback
     * and onLock, and the block below then fires the state callback again. If it was already
     * locked, only the block below runs.
     */
    override fun setState(value: MapLocationState) {
        if (state != value) {
            state = value
            setLock(true)
            // The levels here match setLock: north 1 or 3/13, head3D 2 or 5/15, head2D 4/14.
            when(getState()) {
                MapLocationState.north -> {
                    if(getFullMode()) {
                        if(!isNight()) {
                            this.setImageLevel(3)
                        } else {
                            this.setImageLevel(13)
                        }

                    } else {
                        this.setImageLevel(1);
                    }
                    listings.forEach { onBackLocationListing -> onBackLocationListing.onNorth() }
                }
                MapLocationState.head3D -> {
                    if(getFullMode()) {
                        if(!isNight()) {
                            this.setImageLevel(5)
                        } else {
                            this.setImageLevel(15)
                        }

                    } else {
                        this.setImageLevel(2)
                    }
                    listings.forEach { onBackLocationListing -> onBackLocationListing.onHead3D() }
                }
                MapLocationState.head2D -> {
                    if(!isNight()) {
                        this.setImageLevel(4)
                    } else {
                        this.setImageLevel(14)
                    }
                    listings.forEach { onBackLocationListing -> onBackLocationListing.onHead2D() }
                }
                else -> {}
            }
        }
    }

    /**
     * Gets the appearance of this component
     */
    override fun getLocationBackgroundImage(): Drawable? {
        return this.background
    }

    override fun setLocationBackgroundImage(value: Drawable?) {
        this.setBackgroundDrawable(value)
    }

    override fun getLocationStateImage(): Drawable? {
        return this.drawable
    }

    override fun setLocationStateImage(value: Drawable?) {
        this.setImageDrawable(value)
    }

    /**
     * Gets and sets the GPS location
     */
    override fun getGpsLocation(): Point? {
        return gpsLocation
    }

    override fun setGpsLocation(value: Point?) {
        // The point is only stored; nothing else in this class reads it.
        if (gpsLocation != value) {
            this.gpsLocation = value;
        }
    }

    /**
     * Gets and sets the Night mode
     */
    override fun isNight(): Boolean {
        return isNight
    }

    override fun setNight(value: Boolean) {
        // The image keeps its current level until the next lock or state change.
        if(isNight != value) {
            isNight = value
        }
    }

    /**
     * Controls the spacing of LocationView to the frame
     * The parameters are set to px units
     */
    override fun setLocationMargins(left: Int, top: Int, right: Int, bottom: Int) {
        // start and end are given the left and right values, so layout-direction resolution gives
        // the same margins in left-to-right layouts.
        val params = layoutParams as FrameLayout.LayoutParams
        params.setMargins(left, top, right, bottom)
        params.marginStart = left
        params.marginEnd = right
    }

    /**
     * Add Location View control listener
     * @param l OnBackLocationListing
     */
    override fun addLocationStateListing(l: OnBackLocationListing) {
        // Duplicates are allowed and there is no removal, so a listener added twice is called
        // twice.
        listings.add(l)
    }

    /**
     * Sets whether the map's current location is locked and updates the state image
     */
    override fun setLockNotReplanMap(lock: Boolean) {
        // setLock only fires callbacks when the value changes. The level is set below either way,
        // and a locked view always gets the north-style level whatever its state is.
        setLock(lock)
        if(getLock()) {
            if(getFullMode()) {
                if(!isNight()) {
                    this.setImageLevel(3);
                } else {
                    this.setImageLevel(13);
                }
            } else {
                this.setImageLevel(1);
            }
        } else {
            // The state goes back to north without locking the view again.
            state = MapLocationState.north
            // state is written directly rather than through setState, so the view is not relocked
            // and no north callback fires.
            if (!isNight()) {
                this.setImageLevel(0);
            } else {
                this.setImageLevel(10);
            }
        }
    }
    override fun setLockLast() {
        // Restores the state recorded at the last unlock. If it equals the current state,
        // relocking is enough. Otherwise setState switches state and locks in one step.
        if (lastState != null) {
            if (lastState == getState()) {
                setLock(true)
            } else {
                setState(lastState!!)
            }
        }
    }

    override fun changeState() {
        // Cycles the follow mode through setState, so every step also locks the view. Outside full
        // mode the cycle is north, then head3D, then north again; in full mode it is north,
        // head2D, head3D, then north.
        when(getState()) {
            MapLocationState.north -> {
                if (getFullMode()) { // 当为全屏时，切换为二维跟随
                    setState(MapLocationState.head2D);
                } else { // 当不为全屏时，切换为三维跟随
                    setState(MapLocationState.head3D);
                }
            }
            MapLocationState.head3D -> { // 三维跟随切换至北向
                setState(MapLocationState.north);
            }
            MapLocationState.head2D -> { // 二维跟随切换至三维跟随
                setState(MapLocationState.head3D);
            }
        }
    }

    /**
     * Must run before the first click, because the click listener reads this lateinit field.
     */
    internal fun injectPresenter(presenter: LocationPlugin) {
        this.presenter = presenter
    }


}
