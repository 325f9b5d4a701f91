package com.jalbeno.view.mediation;

/**
 * Callback handed to a mediation adapter when it loads.
 */
public interface AdapterListener {
}
