/*
 * Gson-friendly unlock record. themeIdList starts empty, so ids can be added to a new Unlock at
 * once.
 */
package jp.obtenor.app.ccpl.themestore.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlock state kept as JSON by UnlockManager: whether the review unlock was used and which
 * themes were unlocked.
 */
public class Unlock {
	public boolean isReviewed;
	public List<Long> themeIdList = new ArrayList<Long>();
}
