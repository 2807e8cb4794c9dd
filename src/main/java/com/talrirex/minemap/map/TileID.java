package com.talrirex.minemap.map;

/**
 * TileID.
 */

public class TileID {
  /**
   * Stored exactly as passed in; no range check is made against the zoom level.
   */
  private long zoom;
  private long x;
  private long y;

    /**
     * 构造方法
     *
     * @param zoom 层级
     * @param x    X坐标
     * @param y    Y坐标
     */
    public TileID(long zoom,
      long x,
      long y) {
    this.zoom = zoom;
    this.x = x;
    this.y = y;
  }

  public long getZoom() {
    return zoom;
  }

  public long getX() {
    return x;
  }

  public long getY() {
    return y;
  }
}
