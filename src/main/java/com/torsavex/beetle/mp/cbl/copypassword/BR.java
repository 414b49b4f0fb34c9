package com.torsavex.beetle.mp.cbl.copypassword;

/**
 * Binding variable ids of this module (the app-wide ids: model 13, onClickListener 15).
 */
public class BR {
  public static final int model = 13;
  public static final int onClickListener = 15;
}
