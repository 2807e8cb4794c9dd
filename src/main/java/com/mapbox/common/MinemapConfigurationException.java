/*
 * Unchecked exception with a fixed message, thrown by AccountManager before initialization.
 */
package com.mapbox.common;

public class MinemapConfigurationException extends RuntimeException {

  public MinemapConfigurationException() {
    super("\n Using Token错误");
  }
}
