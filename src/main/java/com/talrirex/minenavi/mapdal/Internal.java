/*
 * Marker annotation with no members; @Documented shows its use in Javadoc.
 */
package com.talrirex.minenavi.mapdal;

import java.lang.annotation.Documented;

@Documented
public @interface Internal {
}
