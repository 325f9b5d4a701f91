/*
 * Keeps running byte counters for one day, split into all-interface and mobile receive and
 * transmit totals. TrafficStatsManager feeds each update's deltas into addTraffic, reads the
 * counters back through getBytes, and saves and restores them through toJson and loadFromJson.
 * Non-mobile traffic is never stored and is worked out by subtracting the mobile counters from the
 * totals.
 */
package org.qualevik.zwlib.manager;

import org.json.JSONException;
import org.json.JSONObject;

class TrafficEntry {
	final TrafficStatsManager owner;
	/**
	 * Day key set by the manager as year times 1000 plus day of year; here it appears only in
	 * toString.
	 */
	private int key = 0;
	private long totalRxBytes = 0;
	private long totalTxBytes = 0;
	private long mobileRxBytes = 0;
	private long mobileTxBytes = 0;
	
	public TrafficEntry(TrafficStatsManager owner, int key) {
		this.owner = owner;
		
		this.key = key;
	}
	
	@Override
	public String toString() {
		// Division by 1024 twice is integer division, so sizes are cut down to whole megabytes:
		// 1,572,864 bytes shows as 1MB.
		StringBuilder rc = new StringBuilder();
		rc.append(key).append(" totRx/Tx: ").append(this.totalRxBytes/1024/1024).append("MB/")
			.append(this.totalTxBytes/1024/1024).append("MB");
		rc.append(",  mobRx/Tx: ").append(this.mobileRxBytes/1024/1024).append("MB/")
		.append(this.mobileTxBytes/1024/1024).append("MB");
		
		return rc.toString();
	}
	
	/**
	 * Codes 1 to 3 give total receive, transmit and their sum, 4 to 6 the same for mobile, and 7
	 * to 9 the same for non-mobile (total minus mobile); any other code returns 0.
	 */
	protected long getBytes(int type) {
		long rc = 0;
		switch(type) {
		case 1:
			rc = this.totalRxBytes;
			break;
		case 2:
			rc = this.totalTxBytes;
			break;
		case 3:
			rc = this.totalRxBytes + this.totalTxBytes;
			break;
		case 4:
			rc = this.mobileRxBytes;
			break;
		case 5:
			rc = this.mobileTxBytes;
			break;
		case 6:
			rc = this.mobileRxBytes + this.mobileTxBytes;
			break;
		case 7:
			rc = this.totalRxBytes - this.mobileRxBytes;
			break;
		case 8:
			rc = this.totalTxBytes - this.mobileTxBytes;
			break;
		case 9:
			rc = (this.totalTxBytes - this.mobileTxBytes) + 
			(this.totalRxBytes - this.mobileRxBytes);
			break;
		}
		return rc;
	}
	
	/**
	 * Adds deltas rather than replacing values, so several updates on the same day add up.
	 */
	final void addTraffic(long rxBytes, long txBytes, long mobileRxBytes, long mobileTxBytes) {
		
		this.totalRxBytes += rxBytes;
		this.totalTxBytes += txBytes;
		this.mobileRxBytes += mobileRxBytes;
		this.mobileTxBytes += mobileTxBytes;
	}
	
	final JSONObject toJson() throws JSONException {
		JSONObject rc = new JSONObject();

		rc.put("totalRxBytes", this.totalRxBytes);
		rc.put("totalTxBytes", this.totalTxBytes);
		rc.put("mobileRxBytes", this.mobileRxBytes);
		rc.put("mobileTxBytes", this.mobileTxBytes);
		
		return rc;
	}
	
	void loadFromJson(JSONObject object) {
		// optLong gives 0 for a missing key, so a partial saved object loads with those counters
		// at zero.
		this.totalRxBytes = object.optLong("totalRxBytes");
		this.totalTxBytes = object.optLong("totalTxBytes");
		this.mobileRxBytes = object.optLong("mobileRxBytes");
		this.mobileTxBytes = object.optLong("mobileTxBytes");
	}
}
