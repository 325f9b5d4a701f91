/*
 * Fills a WeatherProvider's forecast slots from two JSON requests to the weather URL in settings.
 * A "find" call returns the nearest current weather, written to slot -1, and a seven-day
 * "forecast/daily" call is written to slots 0 onward. Condition ids from the response pass through
 * ICON_BY_CODE to a Conditions code and, when needed, to localized text. The current-weather block
 * runs first. Any missing result, HTTP error or JSON error makes update return false; values set
 * before the failure stay in the slots, but WeatherProvider.refresh saves the cache only after a
 * true result.
 */
package org.qualevik.zwlib.weather;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.qualevik.zwlib.location.Locality;
import org.qualevik.zwlib.manager.AppHost;
import org.qualevik.zwlib.util.Http;
import org.qualevik.zwlib.util.Log2;
import org.qualevik.zwlib.util.StringUtil;

public class OwmWeatherProvider extends WeatherProvider {
    /**
     * Language codes accepted for the lang query parameter; any other locality language falls back
     * to "en". The constructor sorts this shared array before binarySearch reads it.
     */
    private static final String[] LANGUAGES = new String[] {"en",
            "ru",
            "it",
            "sp",
            "ua",
            "de",
            "pt",
            "ro",
            "pl",
            "fi",
            "nl",
            "fr",
            "bg",
            "se",
            "zh_tw",
            "zh_cn",
            "tr"};

    /**
     * Built once when the class loads and shared by every instance.
     */
    private static final Map<Integer, Integer> ICON_BY_CODE = buildIconMap();

    public OwmWeatherProvider(AppHost dataSource, Locality locality) {
        super(dataSource, locality);
        // Binary search needs a presorted array
        Arrays.sort(LANGUAGES);
    }

    @Override
    protected boolean update() {
        Locality locality = getLocality();
        // A null locality, or one at exactly 0,0, is rejected before any request is made.
        if (locality == null) {
            Log2.e("OWMWeatherProvider", "Locality not valid");
            return false;
        }
        if (locality.getLatitude() == 0 && locality.getLongitude() == 0) {
            Log2.e("OWMWeatherProvider", "Locality not valid, 0:0 lat/lon");
            return false;
        }
        String latitude = StringUtil.formatCoordinate(locality.getLatitude());
        String longitude = StringUtil.formatCoordinate(locality.getLongitude());
        if (Log2.enabled) {
            Log2.verbose("OWMWeatherProvider", "Geocoding: " + latitude + " / " + longitude);
        }
        // A locality language of "de" is in the list and is sent as is. "ja" is not, so "en" is
        // sent, and describeCondition then switches to local text.
        String language = Arrays.binarySearch(LANGUAGES, locality.getLanguage()) >= 0
                ? locality.getLanguage()
                : "en";
        // Settings2.DEFAULT_WEATHER_URL unless the ccpl.weather.url property points elsewhere
        String baseUrl = AppHost.getInstance(getContext()).getSettings().getWeatherUrl();
        try {
            {
                String weatherNowUrl = String.format("%s/find?lat=%s&lon=%s&cnt=1&lang=%s&appid=YOUR_OWM_APP_ID",
                        baseUrl,
                        latitude,
                        longitude,
                        language);

                JSONObject json = fetchJson(weatherNowUrl);
                // With cnt=1 only the first list entry is used. A missing count reads as 0 and
                // fails the update.
                if (json.optInt("count", 0) < 1) {
                    // No results
                    Log2.d("OWMWeatherProvider", "Weather response is not valid");
                    return false;
                }
                final JSONObject list = json.getJSONArray("list").getJSONObject(0);

                // Fails the update when the entry carries no id
                list.getInt("id");

                if (list.has("weather") && list.getJSONArray("weather").length() > 0) {
                    final JSONObject weather = list.getJSONArray("weather").getJSONObject(0);
                    int weatherId = weather.getInt("id");
                    // Stores the mapped code, not the raw id: the id goes through toIconId and
                    // then Conditions.toCode.
                    setCode(-1, Conditions.toCode(toIconId(weatherId)));
                    setCondition(-1, describeCondition(weatherId, language, weather.getString("main")));
                    if (Log2.enabled) Log2.info("OWMWeatherProvider", "Weather preset, code: " + weatherId);
                }
                if (list.has("main")) {
                    final JSONObject main = list.getJSONObject("main");
                    // The current-weather response gives a single temperature, so setTemperatures
                    // writes it to both min and max.
                    setTemperatures(-1, StringUtil.convertTemperature(main.getInt("temp")));
                    if (main.has("humidity")) {
                        int humidity = main.getInt("humidity");
                        setHumidity(-1, humidity);
                    }
                    if (main.has("pressure")) {
                        // setPressure multiplies by 1000 before truncating, which keeps three
                        // decimals.
                        setPressure(-1, main.getDouble("pressure"));
                    }
                }
                if (list.has("wind")) {
                    final JSONObject wind = list.getJSONObject("wind");
                    if (wind.has("speed")) {
                        // The speed is scaled by 2.2369362920544 before storing.
                        // Forecast.getWindSpeedText shows that figure as mph and divides by the
                        // same factor for metric, so a speed of 4 is stored as 8947 and shown as
                        // about 4.0 mps.
                        double speed = wind.getDouble("speed") * 2.2369362920544d;
                        setWindSpeed(-1, speed);
                    }
                    if (wind.has("deg")) {
                        double deg = wind.getDouble("deg");
                        // Degrees are truncated, so 247.9 is stored as 247.
                        setWindDir(-1, (int)deg);
                    }
                }
            }

            {
                String forecastUrl = String.format("%s/forecast/daily?lat=%s&lon=%s&cnt=7&lang=%s&appid=YOUR_OWM_APP_ID",
                        baseUrl,
                        latitude,
                        longitude,
                        language);
                JSONObject json = fetchJson(forecastUrl);

                // optInt also coerces a numeric string, so a "cod" of "200" passes. Any other
                // code, or a missing list, returns false even though current weather is already
                // set.
                if (!json.has("list") || !json.has("cod") || json.optInt("cod") != 200) {
                    // No results
                    Log2.d("OWMWeatherProvider", "Forecast response is not valid");
                    return false;
                }
                final JSONArray list = json.getJSONArray("list");
                // Day index i maps straight to slot i, so a skipped day leaves its slot as it was
                // and later days keep their positions.
                for (int i = 0; i < list.length(); i++) {
                    final JSONObject day = list.getJSONObject(i);
                    final JSONObject temp = day.optJSONObject("temp");
                    final JSONArray weatherArray = day.optJSONArray("weather");
                    if (temp == null || weatherArray == null || weatherArray.length() < 1) {
                        continue;
                    }
                    final JSONObject weather = weatherArray.getJSONObject(0);

                    // optInt returns 0 for a missing min or max and truncates fractions, so 12.7
                    // becomes 12 before conversion.
                    int tempMin = temp.optInt("min");
                    int tempMax = temp.optInt("max");
                    int weatherCode = weather.optInt("id");

                    setTempMin(i, StringUtil.convertTemperature(tempMin));
                    setTempMax(i, StringUtil.convertTemperature(tempMax));
                    setCode(i, weatherCode);
                    if (Log2.enabled) Log2.info("OWMWeatherProvider", "Forecast '" + i + "' " + tempMin + "/" + tempMax + ":" + weatherCode);

                    setCode(i, Conditions.toCode(toIconId(weatherCode)));
                    setCondition(i, describeCondition(weatherCode, language, weather.getString("main")));

                    if (day.has("humidity")) {
                        setHumidity(i, day.getInt("humidity"));
                    }
                    if (day.has("pressure")) {
                        setPressure(i, day.getDouble("pressure"));
                    }
                    if (day.has("speed")) {
                        // Daily speed gets the same scaling as the current wind above.
                        setWindSpeed(i, day.getDouble("speed") * 2.2369362920544);
                    }
                    if (day.has("deg")) {
                        setWindDir(i, (int)day.getDouble("deg"));
                    }
                }
            }
        } catch (ClientProtocolException e) {
            Log2.e("OWMWeatherProvider","Error: " + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log2.e("OWMWeatherProvider","Error: " + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            Log2.e("OWMWeatherProvider","Error: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for any id not in ICON_BY_CODE; describeCondition treats 0 as unmapped.
     */
    private int toIconId(int code) {
        if (ICON_BY_CODE.containsKey(code)) {
            return ICON_BY_CODE.get(code);
        } else {
            return 0;
        }
    }

    private String describeCondition(int weatherCode, String language, String defaultValue) {
        int id = toIconId(weatherCode);
        // Uses the app's localized Conditions text only when the id maps to a nonzero icon and
        // either the request fell back to a language other than the locality's or no response text
        // was given. Otherwise the response's "main" text is kept. Code 900 maps to 0, so it keeps
        // the response text.
        return id != 0 && (!language.equals(getLocality().getLanguage()) || defaultValue == null) ? Conditions.getText(getContext(), id) : defaultValue;
    }

    private static JSONObject fetchJson(String url) throws IOException, JSONException {
        // Reads the whole body one char at a time before parsing. The finally block closes the
        // reader even when parsing throws, and a body that is not a JSON object raises
        // JSONException.
        BufferedReader rd = new BufferedReader(Http.openReader(url));
        try {
            StringBuilder downloaded = new StringBuilder();
            int read;
            while ((read = rd.read()) != -1) {
                downloaded.append((char) read);
            }
            String fullResponse = downloaded.toString();
            return new JSONObject(fullResponse);
        } finally {
            rd.close();
        }
    }

    /**
     * Keys are response condition ids, grouped by hundreds; values are icon ids that toIconId
     * hands to Conditions. The suppression silences Android lint's suggestion to use SparseArray
     * for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Integer> buildIconMap() {
        Map<Integer, Integer> codes = new HashMap<Integer, Integer>();
        codes.put(200, 47);
        codes.put(201, 45);
        codes.put(202, 45);
        codes.put(210, 39);
        codes.put(211, 4);
        codes.put(212, 3);
        codes.put(221, 39);
        codes.put(230, 47);
        codes.put(231, 47);
        codes.put(232, 47);

        codes.put(300, 9);
        codes.put(301, 9);
        codes.put(302, 9);
        codes.put(310, 9);
        codes.put(311, 9);
        codes.put(312, 11);
        codes.put(321, 11);

        codes.put(500, 9);
        codes.put(501, 9);
        codes.put(502, 12);
        codes.put(503, 12);
        codes.put(504, 12);
        codes.put(511, 10);
        codes.put(520, 12);
        codes.put(521, 12);
        codes.put(522, 12);

        codes.put(600, 13);
        codes.put(601, 16);
        codes.put(602, 41);

        codes.put(621, 18);
        codes.put(621, 46);

        codes.put(701, 20);
        codes.put(711, 22);
        codes.put(721, 21);
        codes.put(731, 19);
        codes.put(741, 20);

        codes.put(800, 31);
        codes.put(801, 29);
        codes.put(802, 26);
        codes.put(803, 27);
        codes.put(804, 27);

        codes.put(900, 0);
        codes.put(901, 1);
        codes.put(902, 2);
        codes.put(903, 25);
        codes.put(904, 36);
        codes.put(905, 24);
        codes.put(906, 17);

        return codes;
    }
}
