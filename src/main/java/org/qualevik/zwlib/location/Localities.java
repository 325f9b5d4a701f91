/*
 * Holds the current locality apart from a list of the others. add skips the current one by
 * identity and any other already held by equals, so each locality appears once.
 */
package org.qualevik.zwlib.location;

import java.util.ArrayList;
import java.util.List;

/**
 * The localities weather is kept for: the current one, following the device, and any other the
 * host holds data for.
 */
public class Localities {
	private final Locality current;
	private final List<Locality> others = new ArrayList<Locality>();

	public Localities(Locality current) {
		this.current = current;
	}

	public Locality getCurrent() {
		return current;
	}

	/**
	 * Every locality besides the current one.
	 */
	public List<Locality> getAll() {
		return others;
	}

	public void add(Locality locality) {
		if (locality != current && !others.contains(locality)) {
			others.add(locality);
		}
	}
}
