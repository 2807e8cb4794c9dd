/*
 * Declares an empty public class with no members or behaviour.
 */
package com.mapbox.android.sdk.versions;

public class EmptyClass {
}
