/*
 * Wraps a native restriction browser for a route and groups its restriction items by city. The
 * constructor passes nativeCreate the route's handle plus an inner EventHandler, which forwards
 * each onMoreItemsLoaded call to every handler added through setEventHandler. The require* methods
 * and setUrl pass settings to the native object, and getRestrictions fetches the item array.
 * getRestrictionAdminCodes, getRestrictionsByAdminCode and getCityRestrictions map items to city
 * admin codes: a regulationBasedRestriction item keeps its own code, and any other item takes its
 * parent region's code, found through WorldManager and WmrObject. Most methods test mHandle first
 * and fall back to null, 0 or an empty list after release.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;

import java.util.ArrayList;

class EnrouteRestrictionBrowser {
    private static final String TAG = "[EnrouteRestrictionBrowser]";
    /**
     * Native object pointer, set once in the constructor and cleared by release. A zero value
     * turns most calls into a no-op or a default result.
     */
    private long mHandle = 0;
    /**
     * Listeners in registration order. Handlers are only ever added, so one handler added twice is
     * notified twice.
     */
    private ArrayList<EventHandler> mEventHandlers = new ArrayList<>();

    // Forwards the native callback to every registered handler
    private EventHandler mInnerEventHandler = new EventHandler() {
        // The loop walks mEventHandlers directly, so a handler must not call setEventHandler while
        // it is being notified, or the ArrayList iterator throws ConcurrentModificationException.
        @Override
        public void onMoreItemsLoaded() {
            for (EventHandler item : mEventHandlers) {
                item.onMoreItemsLoaded();
            }
        }
    };

    public EnrouteRestrictionBrowser(RouteBase routeBase) {
        // Field initializers run before the constructor body, so mInnerEventHandler is already
        // non-null when it reaches native code.
        mHandle = nativeCreate(routeBase.getRouteBase(), mInnerEventHandler);
        // The debug-only read lock taken here is dropped by the first release under the same DEBUG
        // flag, so the lock and unlock stay paired.
        if (MineNaviConfig.DEBUG) {
            DataUpdateObjectsManager.lockForReading(this, ", handle is " + mHandle + ", routeBase is " + routeBase);
        }
    }

    /**
     * Returns null after release, so callers must check for null before iterating.
     */
    public RestrictionItem[] getRestrictions() {
        RestrictionItem[] myItems;
        if (mHandle != 0) {
            myItems = nativeGetRestrictions(mHandle);
        } else {
            myItems = null;
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictions] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
        return myItems;
    }

    /**
     * Collects the distinct admin codes of type-9 items and the parent codes of the others, in
     * first-seen order, and returns an empty list when released.
     */
    public ArrayList<Integer> getRestrictionAdminCodes() {
        ArrayList<Integer> restrictedAdminCode = new ArrayList<>();
        WorldManager worldManager = WorldManager.getInstance();
        if (mHandle != 0) {
            RestrictionItem[] items = nativeGetRestrictions(mHandle);
            // Example: items [regulation 500, other 501 whose parent region has code 510,
            // regulation 510] give [500, 510], because the third item's code is already present.
            for (RestrictionItem item : items) {
                int adminCode = item.adminCode;
                if (item.itemType == RestrictionItem.RestrictionItemType.regulationBasedRestriction) {
                    if (!restrictedAdminCode.contains(adminCode)) {
                        restrictedAdminCode.add(adminCode);
                    }
                } else {
                    // Looks up the parent region's admin code, which stands for the item's city
                    int curItemAdminCodeWmrID = worldManager.getIdByAdminCode(adminCode);
                    WmrObject curItemAdminCodeWmr = new WmrObject(curItemAdminCodeWmrID);
                    int parentAdminCode = worldManager.getAdminCodeByWmrId(curItemAdminCodeWmr.getParentId());
                    if (!restrictedAdminCode.contains(parentAdminCode)) {
                        restrictedAdminCode.add(parentAdminCode);
                    }
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictionAdminCodes] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
        return restrictedAdminCode;
    }

    /**
     * Filters the caller-supplied datas, not a fresh native array, keeping items whose own
     * adminCode equals adminCode in array order. A non-regulation item is matched by its own code
     * here, not by the parent code that getRestrictionAdminCodes reports for it. While the handle
     * is live, a null datas throws NullPointerException.
     */
    public ArrayList<RestrictionItem> getRestrictionsByAdminCode(int adminCode, RestrictionItem[] datas) {
        ArrayList<RestrictionItem> restrictionItems = new ArrayList<>();
        if (mHandle != 0) {

            for (RestrictionItem item : datas) {
                if (item.adminCode == adminCode) {
                    restrictionItems.add(item);
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictionsByAdminCode] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
        return restrictionItems;
    }


    /**
     * Adds to the listener list; earlier handlers stay registered.
     */
    public void setEventHandler(EventHandler eventHandler) {
        mEventHandlers.add(eventHandler);
    }

    public void loadMore() {
        if (mHandle != 0) {
            nativeLoadMore(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[loadMore] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    /**
     * Builds the city list in order of first appearance. Each item joins the first city whose code
     * matches, or starts a new city. Example: items [regulation 500, other 501 whose parent has
     * code 500] yield one city with code 500 holding both items.
     */
    public ArrayList<CityRestriction> getCityRestrictions() {
        ArrayList<CityRestriction> cityRestrictions = new ArrayList<>();
        RestrictionItem[] myItems = nativeGetRestrictions(mHandle);
        for (RestrictionItem item : myItems) {
            addRestrictionItemToThereofCity(item, cityRestrictions);
        }
        return cityRestrictions;
    }

    /**
     * Mutates cityRestrictions in place. The item is appended to an existing city when the codes
     * match; otherwise exactly one new CityRestriction is added.
     */
    private void addRestrictionItemToThereofCity(RestrictionItem restrictionItem, ArrayList<CityRestriction> cityRestrictions) {
        WorldManager worldManager = WorldManager.getInstance();
        int itemAdminCode = restrictionItem.adminCode;
        // Append to an existing city entry when one matches
        for (CityRestriction city : cityRestrictions) {
            int cityAdminCode = city.adminCode;
            // The item-type test sits inside the loop, so for a non-regulation item the parent
            // lookup is repeated once for each city already in the list.
            if (restrictionItem.itemType == RestrictionItem.RestrictionItemType.regulationBasedRestriction) {
                if (itemAdminCode == cityAdminCode) {
                    city.restrictionItems.add(restrictionItem);
                    return;
                }
            } else {
                // Compare against the admin code of the item's parent region
                int itemWmrId = worldManager.getIdByAdminCode(itemAdminCode);
                WmrObject curItemWmr = new WmrObject(itemWmrId);
                int itemCityAdminCode = worldManager.getAdminCodeByWmrId(curItemWmr.getParentId());
                if (itemCityAdminCode == cityAdminCode) {
                    city.restrictionItems.add(restrictionItem);
                    return;
                }
            }
        }

        // No matching city yet: create a new entry
        CityRestriction cityRestriction = new CityRestriction();
        // A regulation item's city is the region named by its own code. Any other item's city is
        // its parent region.
        if (restrictionItem.itemType == RestrictionItem.RestrictionItemType.regulationBasedRestriction) {
            cityRestriction.adminCode = itemAdminCode;
            // From here on itemAdminCode holds a world-manager id, not an admin code; the city's
            // code was already saved above.
            itemAdminCode = WorldManager.getInstance().getIdByAdminCode(itemAdminCode);
            WmrObject curItemWmr = new WmrObject(itemAdminCode);
            cityRestriction.cityName = curItemWmr.chsName;
            cityRestriction.restrictionItems.add(restrictionItem);

            cityRestrictions.add(cityRestriction);
        } else {
            itemAdminCode = worldManager.getIdByAdminCode(itemAdminCode);
            WmrObject curItemWmr = new WmrObject(itemAdminCode);
            cityRestriction.adminCode = worldManager.getAdminCodeByWmrId(curItemWmr.getParentId());
            // The parent's name comes from mapping the parent admin code back to an id and
            // building a second WmrObject, rather than using getParentId directly.
            int itemParentWmrId = WorldManager.getInstance().getIdByAdminCode(cityRestriction.adminCode);
            WmrObject curItemParentWmr = new WmrObject(itemParentWmrId);
            cityRestriction.cityName = curItemParentWmr.chsName;
            cityRestriction.restrictionItems.add(restrictionItem);

            cityRestrictions.add(cityRestriction);
        }
    }

    /**
     * Pair with getRestrictionItemCount to walk items one at a time. Returns null after release.
     */
    public RestrictionItem getRestrictionItemByIndex(int index) {
        if (mHandle != 0) {
            return nativeGetRestrictionItemByIndex(mHandle, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictionItemByIndex] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
            return null;
        }
    }

    public int getRestrictionItemCount() {
        if (mHandle != 0) {
            return nativeGetRestrictionItemCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getRestrictionItemCount] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * Each require* method forwards one boolean setting to the native browser. After release the
     * setting is dropped, with only a debug warning.
     */
    public void requireTruckRegulation(boolean needTruckRegulation) {
        if (mHandle != 0) {
            nativeRequireTruckRegulation(mHandle, needTruckRegulation);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requireTruckRegulation] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    public void requireCarRegulation(boolean needCarRegulation) {
        if (mHandle != 0) {
            nativeRequireCarRegulation(mHandle, needCarRegulation);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requireCarRegulation] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    public void requireUnmatchedRegulationRestriction(boolean needUnmatchedRegulationRestriction) {
        if (mHandle != 0) {
            nativeRequireUnmatchedRegulationRestriction(mHandle, needUnmatchedRegulationRestriction);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requireUnmatchedRegulationRestriction] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    public void requirePhysicalRestrictionData(boolean needPhysicalRestrictionData) {
        if (mHandle != 0) {
            nativeRequirePhysicalRestrictionData(mHandle, needPhysicalRestrictionData);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requirePhysicalRestrictionData] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    public void requireSingleLinkRestriction(boolean needSingleLinkSetting) {
        if (mHandle != 0) {
            nativeRequireSingleLinkRestriction(mHandle, needSingleLinkSetting);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requireSingleLinkRestriction] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    public void requireForbiddenPairRestriction(boolean needForbiddenPairSetting) {
        if (mHandle != 0) {
            nativeRequireForbiddenPairRestriction(mHandle, needForbiddenPairSetting);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requireForbiddenPairRestriction] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    public void requireRegulationRestriction(boolean needRegulationSetting) {
        if (mHandle != 0) {
            nativeRequireRegulationRestriction(mHandle, needRegulationSetting);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[requireRegulationRestriction] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    /**
     * The url is logged only when DEBUG is set. After release, setUrl logs at info level, not
     * warning, and sends nothing.
     */
    public void setUrl(String url) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setUrl] url = " + url);
            }
            nativeSetOnlineBrowserUrl(mHandle, url);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setUrl] handle is NULL");
            }
        }
    }

    /**
     * The handle is cleared only after nativeRelease returns. A second call finds zero and only
     * logs.
     */
    public void release() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                DataUpdateObjectsManager.unlockForReading(this);
            }
            nativeRelease(mHandle);
            mHandle = 0;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[release] -> EnrouteRestrictionBrowser Native Object is NULL!");
            }
        }
    }

    /**
     * Exceptions from release are printed and swallowed, so super.finalize still runs in the
     * finally block.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    /**
     * Callback type given to nativeCreate through mInnerEventHandler. Register outside listeners
     * with setEventHandler.
     */
    public interface EventHandler {
        void onMoreItemsLoaded();
    }

    //native
    private static native long nativeCreate(long routeBase, EventHandler eventHandler);

    private static native RestrictionItem[] nativeGetRestrictions(long handle);

    private static native void nativeLoadMore(long handle);

    private static native void nativeRelease(long handle);

    private static native RestrictionItem nativeGetRestrictionItemByIndex(long handle, int index);

    private static native int nativeGetRestrictionItemCount(long handle);

    private static native void nativeRequireTruckRegulation(long handle, boolean needTruckRegulation);

    private static native void nativeRequireCarRegulation(long handle, boolean needCarRegulation);

    private static native void nativeRequireUnmatchedRegulationRestriction(long handle, boolean needUnmatchedRegulationRestriction);

    private static native void nativeRequirePhysicalRestrictionData(long handle, boolean needPhysicalRestrictionData);

    private static native void nativeRequireSingleLinkRestriction(long handle, boolean needSingleLinkSetting);

    private static native void nativeRequireForbiddenPairRestriction(long handle, boolean needForbiddenPairSetting);

    private static native void nativeRequireRegulationRestriction(long handle, boolean needRegulationSetting);

    private static native void nativeSetOnlineBrowserUrl(long handle, String url);
}
