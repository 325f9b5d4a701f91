/*
 * Builds the adapter by reflection through its public constructor taking a Map; a missing class, a
 * class that is no MediationAdapter, a missing constructor or a throwing constructor is logged and
 * gives null.
 */
package com.jalbeno.view.mediation;

import java.util.Map;

import com.jalbeno.util.Logger;

/**
 * Creates the mediation adapter of the given class name, or null when that adapter is not in the app
 * (the caller then shows the page's fallback).
 */
public class AdapterLoader {

  public static MediationAdapter create(String className, Map<String, String> params) {
    try {
      return Class.forName(className).asSubclass(MediationAdapter.class).getConstructor(Map.class).newInstance(params);
    } catch (Exception e) {
      Logger.error(e);
      return null;
    }
  }
}
