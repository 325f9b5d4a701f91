/*
 * One-method refresh contract; Locality returns whether its position changed.
 */
package org.qualevik.zwlib.refresh;

/**
 * Something whose data can be brought up to date; force skips any delay between refreshes.
 */
public interface Refreshable {
	boolean refresh(boolean force);
}
