/*
 * Declares an empty public class with no fields or methods.
 */
package com.vallavia.swearth;

public class DataBindingTriggerClass { }
