/*
 * Holds the exact JSON key strings that response parsing looks up, so each constant stands for one
 * field name in a service reply and getName returns it for JsonUtil lookups.
 */
package com.talrirex.minenavi.poiquery;

enum ResponseKeyName {

    STATUS("status"), COUNT("count"), POIS("pois"), NAME("name"), SNAME("sname"), ADDRESS("address")
    , NID("nid"), ID("id"), TEL("tel"), TYPECODE("typecode"), TYPE("type"), REGION("region")
    , ADCODE("adcode"), NATION("nation"), PROVINCE("province"), CITY("city"), COUNTY("county"),
    TOWN("town"), VILLAGE("village")
    , BRAND("brand"), BRANDCODE("brandcode"), TAG("tag"), ALIAS("alias"), HIT("hit")
    , DISTANCE("distance"), LOCATION("location"), BUSI_AREA("busi_area"), NAVILOCATION("naviLocation")
    , PHOTOS("photos"), TITLE("title"), URL("url"), AOI("aoi"), ROAD("road"), ROADS("roads")
    , ROADINTERS("roadinters"), SUBPOIS("subpois"), SUGGESTION("suggestion"), CITIES("cities")
    , NUM("num"), KEYWORDS("keywords"), DISTRICTS("districts"), DISTRICT("district"), LEVEL("level")
    , POLYGON("polygon"), REGEOCODES("regeocodes"), FORMATTED_ADDRESS("formatted_address")
    , ADDRESS_COMPONENT("address_component"), STREET_NUMBER("street_number"), STREET("street")
    , NUMBER("number"), DIRECTION("direction"), KIND("kind"), ROADINTER_ID("roadinter_id")
    , LIGHT_FLAG("light_flag"), AOIS("aois");

    /**
     * Set once by the constructor; lookups are case-sensitive, so NAVILOCATION matches only
     * "naviLocation".
     */
    private String name = null;

    private ResponseKeyName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
