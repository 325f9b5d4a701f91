/*
 * Tracks device network traffic per calendar day over the last 31 days using the platform's
 * cumulative TrafficStats counters. Each updateTraffic call subtracts the counter values saved
 * last time (the base fields) from the current ones and adds the difference to today's
 * TrafficEntry. It then resets the bases to the current counters and writes bases and entries to
 * host storage as JSON, which the constructor reads back so counting carries on across restarts.
 */
package org.qualevik.zwlib.manager;

import android.net.TrafficStats;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.util.StringUtil;

public class TrafficStatsManager {
	/**
	 * Keyed by year times 1000 plus day of year; since a day of year stays below 1000, ascending
	 * keys are chronological even across a year boundary.
	 */
	private TreeMap<Integer, TrafficEntry> entries; 
	
	/**
	 * Cumulative counter values at the last snapshot; each update counts only traffic above these.
	 */
	private long totalRxBase = 0;
	private long totalTxBase = 0;
	private long mobileRxBase = 0;
	private long mobileTxBase = 0;
	private AppHost host = null;
	
	protected TrafficStatsManager(AppHost host) {
		this.host = host;
		entries = new TreeMap<Integer, TrafficEntry>();
		
		try {
			JSONObject saved = host.getStorage().getJson("trafficstats");
			if(saved != null) {
				loadFromJson(saved);
			} else {
				// With no saved state, takes the current counters as the base so traffic from
				// before the first run is not counted.
				snapshotTotals();				
			}
		} catch (JSONException e) {
			Log2.error("TrafficStatsManager", "Unserializing: " + e.getMessage());
		}
	}
	
	public void updateTraffic() {
		int today = currentDayKey();
		
		if(entries != null) {
			synchronized(entries) {
				if(!entries.containsKey(today)) {
					entries.put(today, new TrafficEntry(this, today));
					// Keeps at most 31 days; the lowest key is the oldest day and is dropped.
					if(entries.size() > 31) {
						/* Remove oldest entry */
						Map.Entry<Integer, TrafficEntry> entry = entries.pollFirstEntry();
						if(entry != null && entry.getKey() != null) {
							if(Log2.DEBUG) Log2.debug("TrafficStatsManager", "Removed: " + entry.getKey());
						}
					}
				}
				
				long newRxTotal = TrafficStats.getTotalRxBytes();
				long newTxTotal = TrafficStats.getTotalTxBytes();
				long newMobileRx = TrafficStats.getMobileRxBytes();
				long newMobileTx = TrafficStats.getMobileTxBytes();
				
				// Counters that went down (for example after a reboot) mean the bases no longer
				// apply, so they are zeroed and the whole current counter counts as new traffic.
				if(newRxTotal < totalRxBase || newTxTotal < totalTxBase) {
					if(Log2.DEBUG) Log2.verbose("TrafficStatsManager", "Network stats have been reset");
					totalRxBase = totalTxBase = mobileRxBase = mobileTxBase = 0;
				}
				
				TrafficEntry rc = entries.get(today);
				if(rc != null) {
					// With base 1000 and current 1500, 500 bytes go to today before the base moves
					// to 1500.
					rc.addTraffic(newRxTotal - totalRxBase, newTxTotal - totalTxBase, 
							newMobileRx - mobileRxBase, newMobileTx - mobileTxBase);
					// Must follow addTraffic, or the next update would count the same bytes again.
					snapshotTotals();
					
					try {
						JSONObject data = toJson();
						host.getStorage().putJson("trafficstats", data);
					} catch (JSONException e) {
						Log2.error("TrafficStatsManager", "Serialize error: " + e.getMessage());
					}
					if(Log2.DEBUG) Log2.verbose("TrafficStatsManager", "Update: " + this.toString());
				}
				
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		String NEWLINE = System.getProperty("line.separator");
		builder.append(" {" + NEWLINE);
		builder.append("TOTALS  totRx/Tx: ").append(totalRxBase/1024/1024).append("MB/")
		.append(totalTxBase/1024/1024).append("MB");
		builder.append(",  mobRx/Tx: ").append(mobileRxBase/1024/1024).append("MB/")
		.append(mobileTxBase/1024/1024).append("MB").append(NEWLINE);
		
for(int key : entries.keySet()) {
	builder.append("    ").append(entries.get(key).toString()).append(NEWLINE);
}
builder.append("}");
return super.toString()+ builder.toString();
	}
	
	/**
	 * Adds up range days, starting with today and going backwards; range 7 covers today and the
	 * six days before, and a range of 0 or less returns 0. Days without an entry count as 0.
	 */
	public long getBytesForDays(int type, int range) {
		Calendar calendar = Calendar.getInstance();
		
		long total = 0;
		for(int i = 0; i < range; i++) {
			int key = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
			total += (entries.containsKey(key))?entries.get(key).getBytes(type):0;
			calendar.add(Calendar.DAY_OF_YEAR, -1);
		}
		return total;
	}
	
	private void snapshotTotals() {
		totalRxBase = TrafficStats.getTotalRxBytes();
		totalTxBase = TrafficStats.getTotalTxBytes();
		mobileRxBase = TrafficStats.getMobileRxBytes();
		mobileTxBase = TrafficStats.getMobileTxBytes();
	}
	
	private int currentDayKey() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		return year * 1000 + day;
	}
	
	private JSONObject toJson() throws JSONException {
		JSONObject rc = new JSONObject();
		rc.put("lastTotalRxBytes", totalRxBase);
		rc.put("lastTotalTxBytes", totalTxBase);
		rc.put("lastMobileRxBytes", mobileRxBase);
		rc.put("lastMobileTxBytes", mobileTxBase);
		
		JSONObject entries = new JSONObject();
		for(int day : this.entries.keySet()) {
			entries.put("" + day, this.entries.get(day).toJson());
		}
		
		rc.put("entries", entries);
		return rc;
	}
	
	private void loadFromJson(JSONObject json) throws JSONException {
		totalRxBase = json.optLong("lastTotalRxBytes");
		totalTxBase = json.optLong("lastTotalTxBytes");
		mobileRxBase = json.optLong("lastMobileRxBytes");
		mobileTxBase = json.optLong("lastMobileTxBytes");
		
		JSONObject entries = json.optJSONObject("entries");
		if(entries != null) {
			Iterator<String> keys = entries.keys();
			while(keys.hasNext()) {
				// Keys that do not parse become 0 and are skipped.
				int day = StringUtil.parseInt(keys.next(), 0);
				if(day != 0) {
					TrafficEntry entry = new TrafficEntry(this, day);
					entry.loadFromJson(entries.getJSONObject(""+day));
					this.entries.put(day, entry);
				}
			}
		}
	}
}
