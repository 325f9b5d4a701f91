/*
 * Tracks one place. The current locality reads the newest last known position from the location
 * providers on construction and on each refresh, and stores it in microdegrees. It looks up a
 * place name through the platform Geocoder when the position moved, when a refresh is forced, or
 * when no name was found yet, and hands the result to ThemerPrefs. A locality that is not current
 * keeps 0/0 and never refreshes.
 */
package org.qualevik.zwlib.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

import jp.obtenor.app.widgets.ThemerPrefs;

import org.qualevik.zwlib.refresh.Refreshable;
import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.util.StringUtil;

/**
 * A place weather is shown for. The current locality follows the device's last known position;
 * coordinates are kept in microdegrees, and 0/0 means no position yet.
 */
public class Locality implements Refreshable {
	/**
	 * Every provider is asked, and the newest fix among them wins, whichever provider gave it.
	 */
	private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER,
			LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};

	private final Context context;
	private final String key;
	private final boolean current;
	private int latitude;
	private int longitude;
	private String name;

	public Locality(Context context, String key, boolean current) {
		this.context = context;
		this.key = key;
		this.current = current;
		if (current) {
			readPosition();
		}
	}

	public String getKey() {
		return key;
	}

	/**
	 * The place name found for the position, else the coordinates.
	 */
	public String getName() {
		if (name != null) {
			return name;
		}
		return StringUtil.formatCoordinate(latitude) + ", " + StringUtil.formatCoordinate(longitude);
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	/**
	 * The default locale's language; Chinese carries its country ("zh_cn", "zh_tw").
	 */
	public String getLanguage() {
		Locale locale = Locale.getDefault();
		if ("zh".equals(locale.getLanguage())) {
			return "zh_" + locale.getCountry().toLowerCase(Locale.US);
		}
		return locale.getLanguage();
	}

	/**
	 * For the current locality: takes the newest last known position and, when it moved, looks up
	 * the place name. Returns whether the position changed.
	 */
	@Override
	public boolean refresh(boolean force) {
		if (!current) {
			return false;
		}
		int oldLatitude = latitude;
		int oldLongitude = longitude;
		readPosition();
		boolean moved = latitude != oldLatitude || longitude != oldLongitude;
		// A null name retries the lookup on every refresh until one is found, and 0/0 is skipped
		// as no position. A forced refresh that did not move still returns false.
		if ((moved || force || name == null) && (latitude != 0 || longitude != 0)) {
			name = lookUpName();
			ThemerPrefs.setWeatherWidgetLocation(getName());
		}
		return moved;
	}

	private void readPosition() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : PROVIDERS) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				// Ordered by fix time, so a recent network fix beats an older GPS fix.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (RuntimeException e) {
				// provider missing or no permission for it
				Log2.warn("Locality", "No position from " + provider + ": " + e.getMessage());
			}
		}
		// With no fix from any provider the previous coordinates stay, which are 0/0 before the
		// first fix.
		if (best != null) {
			// 35.6895 degrees becomes 35689500, and even 180 degrees is only 180000000, well
			// inside int range.
			latitude = (int) Math.round(best.getLatitude() * 1000000d);
			longitude = (int) Math.round(best.getLongitude() * 1000000d);
		}
	}

	private String lookUpName() {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(latitude / 1000000d, longitude / 1000000d, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				if (address.getLocality() != null) {
					return address.getLocality();
				}
				// Falls back to the admin area, which may itself be null, in which case getName
				// shows the coordinates.
				return address.getAdminArea();
			}
		} catch (Exception e) {
			Log2.warn("Locality", "Geocoder: " + e.getMessage());
		}
		return null;
	}
}
