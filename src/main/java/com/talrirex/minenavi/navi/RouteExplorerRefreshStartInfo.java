/*
 * Carries one flag telling whether a refresh was started manually, plus a toString for logging.
 */
package com.talrirex.minenavi.navi;

class RouteExplorerRefreshStartInfo {
	/**
	 * 本次为手动刷新
	 */
	public boolean isManual;

	public RouteExplorerRefreshStartInfo(boolean isManual) {
		this.isManual = isManual;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RouteExplorerRefreshStartInfo{");
		builder.append("isManual=");builder.append(isManual);
		builder.append("}");
		return builder.toString();
	}
}
