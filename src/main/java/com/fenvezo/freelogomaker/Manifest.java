package com.fenvezo.freelogomaker;

/**
 * Holds the custom permission name used for receiving push messages.
 */
public final class Manifest {
  public static final class permission {
    /**
     * To get push notifications from google cloud messaging
    */
    public static final String C2D_MESSAGE="com.fenvezo.freelogomaker.permission.C2D_MESSAGE";
  }
}
