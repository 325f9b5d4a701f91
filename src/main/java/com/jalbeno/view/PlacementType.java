/*
 * Placement kinds; the chosen name is sent to the page as type in the ready script.
 */
package com.jalbeno.view;

public enum PlacementType {
  interstitial,  inline1,  inline2;
}
