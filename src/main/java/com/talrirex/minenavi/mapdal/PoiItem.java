/*
 * Plain data holder for a single POI search result. Its public fields are mirrored by getters that
 * return each field directly, including the list fields themselves rather than copies. Text fields
 * start as empty strings, and distance and hit start at zero. The locations, lists, brand, brand
 * code, tag, alias and business area start as null until a caller fills them. Two comparison
 * methods give different notions of sameness: equals matches by poiId alone, weakEquals by title
 * and location.
 */
package com.talrirex.minenavi.mapdal;

import com.talrirex.minenavi.poiquery.AoiItem;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.poiquery.Photo;
import com.talrirex.minenavi.poiquery.Road;

import java.util.List;

public class PoiItem {

    /**
     * Leaves every field at its declared initial value, so a freshly built item has empty text,
     * zero numbers and null locations and lists.
     */
    public PoiItem() {
    }

    private static final String TAG = "[PoiItem]";
    /**
     * POI类型编码
     */
    public String typeCode = "";
    /**
     * POI类型描述
     */
    public String typeDes = "";
    /**
     * POI名称
     */
    public String title = "";
    /**
     * POI电话
     */
    public String tel = "";
    /**
     * 下级子POI点
     */
    public List<SubPoiItem> subPois;
    /**
     * POI文字描述摘要
     */
    public String snippet = "";
    /**
     * POI所属省名称
     */
    public String provinceName = "";
    /**
     * POI所属区
     */
    public String district = "";
    /**
     * POI所属镇
     */
    public String town = "";

    /**
     * POI所属城市名称
     */
    public String cityName = "";
    /**
     * POI所属城市区划代码
     */
    public String cityCode = "";

    /**
     * Administrative area name returned by getAdName; it starts empty like the other text fields.
     */
    public String adName = "";
    /*
     * POI所属区域码
     */
    public String adCode = "";
    /*
     * POI全局编号
    */
    public String poiId = "";
    /*
     * POI距中心点距离
     */
    public int distance = 0;

    /**
     * Direction name within the area, as described on getDirection; it starts empty.
     */
    public String direction = "";
    /*
     * 经纬度
     */
    public LatLonPoint location = null;
    /*
     * 导航点
     */
    public LatLonPoint naviLocation = null;
    /*
     * 照片
     */
    public List<Photo> photos;

    /*
     *商用归属- 商标
     */
    public String brand;

    /*
     *商用归属- 商标编码
     */
    public String brandCode;

    /*
     *短文本属性
     */
    public String tag;

    /*
     *POI别名
     */
    public String alias;

    /*
     *热门点百分比
     */
    public int hit;

    /*
     *Aoi相关信息
     */
    public List<AoiItem> aoiItems;

    /*
     *道路相关信息
     */
    public List<Road> roads;

    /*
     *商圈
     */
    public String businessArea;

    /**
     * 获取POI类型描述
     * @return POI类型描述
     */
    public String getTypeDes() {
        return typeDes;
    }
    /**
     * 获取POI类型编码
     * @return POI类型
     */
    public String getTypeCode() {
        return typeCode;
    }
     /**
     * 获取POI名称
     * @return POI名称
     */
    public String getTitle() {
        return title;
     }
    /**
     * 获取POI电话
     * @return POI电话
     */
    public String getTel() {
        return tel;
     }

    /**
     * 获取子POI列表
     * @return List<SubPoiItem> 子POI列表
     */
    public List<SubPoiItem> getSubPois() {
        // May return null, since subPois has no initial value and is only set by callers.
        return subPois;
    }

    /**
     * 获取POI文字描述摘要
     * @return POI文字描述摘要
     */
    public String getSnippet() {
        return snippet;
    }
    /**
     * 获取POI所属省名称
     * @return POI所属省名称
     */
    public String getProvinceName() {
        return provinceName;
    }
    /**
     * 获取POI ID
     * @return POI ID
     */
    public String getPoiId() {
        return poiId;
    }
    /**
     *  获取坐标点
     * @return 坐标点
     */
    public LatLonPoint getLatLonPoint() {
        // Returns the location field, which stays null until a caller assigns it.
        return location;
    }
    /**
     * 获取导航坐标点
     * @return 导航坐标点
     */
    public LatLonPoint getNaviLocation() {
        return naviLocation;
    }
    /**
     * 获取该POI与中心点距离
     * @return  该POI与中心点距离
     */
    public int getDistance() {
        return distance;
    }
    /**
     * POI在区域中的方向名称，例如：附近，东南
     * @return POI在区域中的方向名称
     */
    public String getDirection() {
        return direction;
    }
    /**
     * 获取POI所属城市名称
     * @return POI所属城市名称
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * 获取POI所属城市区划信息
     * @return POI所属城市区划信息
     */
    public String getCityCode() {
        return cityCode;
    }
     /**
     * 获取POI所属区名称
     * @return POI所属区名称
     */
    public String getDistrict() {
        return district;
    }

    /**
     * 获取POI所属镇名称
     * @return POI所属镇名称
     */
    public String getTown() {
        return town;
    }

    /**
     * 获取POI所属区划名称
     * @return POI所属区划名称
     */
    public String getAdName() {
        return adName;
    }

    /**
     * 获取POI所属区划信息
     * @return POI所属区划信息
     */
    public String getAdCode() {
        return adCode;
    }

    /**
     * 获取POI所属照片
     * @return POI所属照片
     */
    public List<Photo> getPhotos() {
        // May return null, since photos has no initial value; the same holds for the other list,
        // brand, tag, alias and business area getters below.
        return photos;
    }

    /**
     * 获取POI所属品牌
     * @return POI所属品牌
     */
    public String getBrand() {
        return brand;
    }

    /**
     * 获取POI商标编码
     * @return POI商标编码
     */
    public String getBrandCode() {
        return brandCode;
    }

    /**
     * 获取POI短文本属性
     * @return POI短文本属性
     */
    public String getTag() {
        return tag;
    }

    /**
     * 获取POI别名
     * @return POI别名
     */
    public String getAlias() {
        return alias;
    }

    /**
     * 获取POI热门点百分比
     * @return POI热门点百分比
     */
    public int getHit() {
        return hit;
    }

    /**
     * 获取POI商圈信息
     * @return POI商圈
     */
    public String getBusinessArea() {
        return businessArea;
    }

    /**
     * 获取POI Aoi相关信息
     * @return POI Aoi相关信息
     */
    public List<AoiItem> getAoiItems() {
        return aoiItems;
    }

    /**
     * 获取POI道路相关信息
     * @return POI道路相关信息
     */
    public List<Road> getRoads() {
        return roads;
    }

    /**
     * 判断两个poi是否相等
     * @param item 比较的对象
     * @return true 或 false
     */
    public boolean equals(PoiItem item) {
        // Matches on poiId alone, so two items with the same id but different titles or positions
        // count as equal. The argument must be non-null. Because poiId defaults to "", two items
        // whose ids were never set also compare equal.
        if (item.poiId.equals(this.poiId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 如果名称和经纬度都相等，则返回true
     * @param item 比较的对象
     * @return true 或 false
     */
    public boolean weakEquals(PoiItem item) {
        // A null argument is reported as not equal rather than throwing.
        if (null == item) {
            return false;
        }
        // Title and location must both match. This item's location must already be set, because
        // equals is called on it. A null title in item makes title.equals return false.
        if (title.equals(item.title) && location.equals(item.location)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "PoiItem{" +
                "typeCode='" + typeCode + '\'' +
                ", typeDes='" + typeDes + '\'' +
                ", title='" + title + '\'' +
                ", tel='" + tel + '\'' +
                ", subPois=" + subPois +
                ", snippet='" + snippet + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", district='" + district + '\'' +
                ", town='" + town + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", adName='" + adName + '\'' +
                ", adCode='" + adCode + '\'' +
                ", poiId='" + poiId + '\'' +
                ", distance=" + distance +
                ", direction='" + direction + '\'' +
                ", location=" + location +
                ", naviLocation=" + naviLocation +
                ", photos=" + photos +
                ", brand='" + brand + '\'' +
                ", brandCode='" + brandCode + '\'' +
                ", tag='" + tag + '\'' +
                ", alias='" + alias + '\'' +
                ", hit=" + hit +
                ", aoiItems=" + aoiItems +
                ", roads=" + roads +
                ", businessArea='" + businessArea + '\'' +
                '}';
    }

    @Override
    protected void finalize() throws Throwable {
        // Only defers to the superclass; nothing is released here.
        super.finalize();
    }
}
