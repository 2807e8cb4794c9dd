/*
 * Carries a map projection either as a library Projection object or as a name, one of the two
 * string constants. The name constructor leaves impl null, and the object constructor leaves the
 * name at mercator.
 */
package com.talrirex.minemap.geometry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Projection {
    public static final String PROJECT_MERCATOR = "mercator";
    public static final String PROJECT_GLOBE = "globe";

    private com.mapbox.maps.extension.style.projection.generated.Projection impl;

    private String projectName = PROJECT_MERCATOR;

    public Projection(com.mapbox.maps.extension.style.projection.generated.Projection impl) {
        this.impl = impl;
    }

    public Projection(String projectName) {
        this.projectName = projectName;
    }

    public com.mapbox.maps.extension.style.projection.generated.Projection getImpl() {
        return impl;
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * Source-only retention: the annotation is discarded at compile time and declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PROJECT_NAME {
    }
}
