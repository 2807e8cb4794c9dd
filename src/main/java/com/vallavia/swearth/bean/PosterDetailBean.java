package com.vallavia.swearth.bean;

import java.util.List;

/**
 * The detail of one activity poster: the URLs of its pictures.
 */
public class PosterDetailBean {

    /**
     * There is no setter, so only the payload fills this list, and it is null when the payload has
     * no photoUrlList.
     */
    private List<String> photoUrlList;

    public List<String> getPhotoUrlList() {
        return photoUrlList;
    }
}
