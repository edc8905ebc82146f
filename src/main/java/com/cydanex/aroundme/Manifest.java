/*
 * Declares the app's C2D_MESSAGE permission string as a compile-time constant.
 */
package com.cydanex.aroundme;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.orsanapps.transport.nearbycashatm.permission.C2D_MESSAGE";
  }
}
