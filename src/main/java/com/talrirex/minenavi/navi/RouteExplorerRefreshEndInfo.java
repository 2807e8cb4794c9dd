/*
 * Holds four flags describing how a route refresh ended, set together by the constructor and
 * printed by toString for logging.
 */
package com.talrirex.minenavi.navi;

class RouteExplorerRefreshEndInfo {
	/**
	 * 本次为手动刷新
	 */
	public boolean isManual;
	/**
	 * 本次刷新成功
	 */
	public boolean isSucc;
	/**
	 * 是否当前路线变化
	 */
	public boolean isCurrentRouteChanged;
	/**
	 * 是否有新路线增加
	 */
	public boolean isNewRouteAdded;

	/**
	 * The arguments map to the fields in order: manual, success, current route changed, new route
	 * added.
	 */
	public RouteExplorerRefreshEndInfo(boolean isManual, boolean isSucc, boolean isCurrentRouteChanged, boolean isNewRouteAdded) {
		this.isManual = isManual;
		this.isSucc = isSucc;
		this.isCurrentRouteChanged = isCurrentRouteChanged;
		this.isNewRouteAdded = isNewRouteAdded;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RouteExplorerRefreshEndInfo{");
		builder.append("isManual=");builder.append(isManual);
		builder.append(", isSucc=");builder.append(isSucc);
		builder.append(", isCurrentRouteChanged=");builder.append(isCurrentRouteChanged);
		builder.append(", isNewRouteAdded=");builder.append(isNewRouteAdded);
		builder.append("}");
		return builder.toString();
	}
}
