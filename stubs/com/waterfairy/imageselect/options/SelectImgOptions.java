// Stands in for the image selector's com.waterfairy.imageselect.options.SelectImgOptions (library
// not served by any registry).
package com.waterfairy.imageselect.options;

/**
 * What may be picked. The system picker used by this stand-in browses by itself, so only the
 * mode and maximum count change what is returned; the grid, folder depth and cache settings are
 * kept as given.
 */
public class SelectImgOptions {

    private boolean containsGif = true;
    private int modelType = 1;
    private int gridNum = 3;
    private int maxNum = 9;
    private int searchDeep = 1;
    private boolean loadCache = true;

    public SelectImgOptions setContainsGif(boolean containsGif) {
        this.containsGif = containsGif;
        return this;
    }

    /** 1: one image; 2: several, up to maxNum. */
    public SelectImgOptions setModelType(int modelType) {
        this.modelType = modelType;
        return this;
    }

    public SelectImgOptions setGridNum(int gridNum) {
        this.gridNum = gridNum;
        return this;
    }

    public SelectImgOptions setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public SelectImgOptions setSearchDeep(int searchDeep) {
        this.searchDeep = searchDeep;
        return this;
    }

    public SelectImgOptions setLoadCache(boolean loadCache) {
        this.loadCache = loadCache;
        return this;
    }

    public boolean isContainsGif() {
        return containsGif;
    }

    public boolean isMulti() {
        return modelType == 2;
    }

    public int getMaxNum() {
        return modelType == 2 ? maxNum : 1;
    }
}
