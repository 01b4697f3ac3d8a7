package com.tordemex.passager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Custom permission name tied to this application id for JPush message delivery.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.tordemex.passager.permission.JPUSH_MESSAGE";
  }
}
