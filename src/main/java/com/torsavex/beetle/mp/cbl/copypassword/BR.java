package com.torsavex.beetle.mp.cbl.copypassword;

/**
 * Holds two int constants, 13 and 15, with no other members.
 */
public class BR {
  public static final int brIdThirteen = 13;
  public static final int brIdFifteen = 15;
}
