/*
 * Holds the package-qualified C2D_MESSAGE permission name as a compile-time constant.
 */
package com.zaltevik;

public final class Manifest
{

  public final static class permission
  {
    
    public final static String C2D_MESSAGE = "com.zaltevik.permission.C2D_MESSAGE";
  }
}
