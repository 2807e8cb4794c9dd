/*
 * Bundles one batch of collected route points, as NdsPoint objects, with a float array of
 * distances and the junction smoothing intensity; toString prints both arrays element by element.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NdsPoint;

import java.util.Arrays;

/**
 * 复合数据结构
 * 收集到的导航点，附属距离信息，包括路口平滑系数
 */
class RoutePointCollectorInfo {
	/**
	 * 收集的导航点的路口平滑系数
	 */
	public float junctionSmoothIntensity;
	/**
	 * 收集到的导航点数组
	 */
	public NdsPoint[] ndsPoints;
	/**
	 * 距离数组
	 */
	public float[] distances;
	
	
	/**
	 * Private, so no other Java class can build one; instances reach handlers as the argument of
	 * EventHandler.onDataUpdated.
	 */
	private RoutePointCollectorInfo(float _junctionSmoothIntensity, NdsPoint[] _ndsPoint, float[] _distances) {
		junctionSmoothIntensity = _junctionSmoothIntensity;
		ndsPoints = _ndsPoint;
		distances = _distances;
	}			

	@Override
	public String toString() {
		return "RoutePointCollectorInfo{" +
		        "junctionSmoothIntensity=" + junctionSmoothIntensity +
		        ", ndsPoints=" + Arrays.toString(ndsPoints) +
		        ", distances=" + Arrays.toString(distances) +
		        '}';
	}
}
