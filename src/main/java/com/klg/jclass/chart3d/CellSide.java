package com.klg.jclass.chart3d;

import java.io.Serializable;

/**
 * A class to keep track of whether each facet of an elevation cell is used.
 **/
public class CellSide implements Serializable
{
  /**
   * Use a byte array to store which facets have been filled.
   */
  protected byte used[] = null;

  /**
   * Zero-arg constructor for internal use only.
   */
  CellSide()
  {
  }

  /**
   * Create a CellSide for the specified number of bits.
   *
   * @param facets The number of facets to manage
   */
  CellSide(int facets)
  {
    // One bit per facet, rounded up to whole bytes: 10 facets need (10 + 7) / 8 = 2 bytes.
    used = new byte[(facets + 7)/8];
  }

  /**
   * Determine if the facet is used.
   * @param facet The facet to check
   */
  protected boolean isUsed(int facet)
  {
    // Facet 11 is bit 3 of byte 1. A negative facet or one beyond the allocated bytes throws, and
    // so does a CellSide made with the no-argument constructor, whose array is null.
    return ((used[facet / 8] & (byte) (1 << (facet % 8))) != 0);
  }

  /**
   * Mark the facet as used.
   * @param facet The facet to mark as used
   */
  protected void setUsed(int facet)
  {
    int usedbits   = 1 << (facet % 8);
    int cellOffset = (facet / 8);

    // Bits are only ever set here, never cleared, so a facet stays marked once used.
    used[cellOffset] = (byte) (used[cellOffset] | usedbits);
  }
}
