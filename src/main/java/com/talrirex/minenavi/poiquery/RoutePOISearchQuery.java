package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.navi.RouteBase;

/**
 * 沿途POI查询。
 *
 */
public class RoutePOISearchQuery implements Cloneable{

	/**
	 * 当前页POI列表页
	 */
	protected int pageNum;
	/**
	 * 每页POI条数,默认10条
	 */
	protected int pageSize = 10;
    /**
     * 响应结果
     */
    protected String extensions="base";
	/**
	 * 搜索中心点
	 */
	protected LatLonPoint location;
	/**
	 * 沿途路线
	 */
	protected RouteBase routeBase;

	/**
	 * 关键字
	 */
	protected String keyword;

	/**
	 * POI类型查询
	 */
	protected String type;

	/**
	 * 沿途查询范围
	 */
	protected int range;

	/**
	 * 排序类型
	 */
	protected SortType sortType = SortType.SORT_TYPE_RECOMMEND;


	/**
	 * @param location 搜索中心点
	 * @param routeBase 沿途路线
	 * @param type POI类型查询
	 * @param range 沿途范围值
	 */
	public RoutePOISearchQuery(LatLonPoint location, RouteBase routeBase, String type, int range) {
		// This constructor leaves keyword null; pageNum starts at 0, pageSize at 10, extensions at
		// "base" and sortType at recommend until the setters change them.
		this.location = location;
		this.routeBase = routeBase;
		this.type = type;
		this.range = range;
	}

	/**
	 * @param location 搜索中心点
	 * @param routeBase 沿途路线
	 * @param  keyword  POI关键字查询
	 * @param type POI类型查询
	 * @param range 沿途范围值
	 */
	public RoutePOISearchQuery(LatLonPoint location, RouteBase routeBase,String keyword, String type, int range) {
		// Same as the four-argument constructor but also sets keyword; no argument is checked
		// here, so null location, route or type pass through as given.
		this.location = location;
		this.routeBase = routeBase;
		this.keyword=keyword;
		this.type = type;
		this.range = range;
	}


	/**
	 * 返回沿途路线
	 * @return
	 */
	public RouteBase getRouteBase() {
		return routeBase;
	}

	/**
	 * 返回POI关键字查询
	 * @return
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * 返回POI类型查询
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * 返回沿途范围值
	 * @return
	 */
	public int getRange() {
		return range;
	}

	/**
	 * 返回搜索中心点经纬度
	 * @return
	 */
	public LatLonPoint getLocation() {
		return location;
	}

	/**
	 * 返回排序类型
	 *
	 * @return
	 */
	public SortType getSortType() {
		return sortType;
	}

	/**
	 * 设置排序类型
	 *
	 * @param sortType
	 */
	public void setSortType(SortType sortType) {
		this.sortType = sortType;
	}

	/**
	 * 返回每页结果条数
	 *
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置每页结果条数
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		// Stored as given; zero or negative values are not rejected here.
		this.pageSize = pageSize;
	}

	/**
	 * 返回当前页
	 * @return
	 */
	public int getPageNum() {
		return pageNum;
	}

	/**
	 * 设置当前页
	 * @param pageNum
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * 获取返回的类型 all返回所有信息 base返回基础地址信息
	 * @return
	 */
	public String getExtensions() {
		return extensions;
	}

	/**
	 * 设置返回的类型 all返回所有信息 base返回基础地址信息
	 * @param extensions
	 */
	public void setExtensions(String extensions) {
		// Any string is kept; only "all" and "base" are described by the getter's comment.
		this.extensions = extensions;
	}


}
