/*
 * Maps each query parameter to the lowercase key string used for it in requests, so request code
 * can refer to keys by constant rather than by literal.
 */
package com.talrirex.minenavi.poiquery;

// 请注意发送给服务端的请求参数
enum ParamKeyName {
    KEYWORDS("keywords"),
    TYPE("type"),
    TYPELIMIT("typelimit"),
    CHILDREN("children"),
    EXTENSIONS("extensions"),
    LOCATION("location"),
    RADIUS("radius"),
    ORDERBY("orderby"),
    PAGE_IDX("page_idx"),
    PAGE_SIZE("page_size"),
    NEED_CITY_ANALYZE("need_city_analyze"),
    ADDRESS_TYPE("address_type"),
    CENTER("center"),
    POLYGON("polygon"),
    RANGE("range"),
    CITY("city"),
    CITYLIMIT("citylimit"),
    SUBDISTRICT("subdistrict"),
    COORDTYPE("coordtype"),
    LINE("line");

    private String name = null;

    ParamKeyName(String name) {
        this.name = name;
    }

    /**
     * Returns the wire key, not the enum's name(); for example, PAGE_IDX gives "page_idx" here but
     * "PAGE_IDX" from name().
     */
    public String getName() {
        return name;
    }
}
