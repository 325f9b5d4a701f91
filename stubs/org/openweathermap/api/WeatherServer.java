/*
 * Stand-in for the OpenWeatherMap web API (api.openweathermap.org/data/2.5), which cannot be had
 * here. A small HTTP server on 127.0.0.1 answering the two queries OwmWeatherProvider makes:
 * find?lat&lon&cnt (the cnt stations nearest to the position, with current conditions) and
 * forecast/daily?lat&lon&cnt (cnt days for the station nearest to the position). The stations and
 * their week of weather come from weather-stations.json beside this file; temperatures are in
 * Kelvin as the real service gives them without units. The app reaches it when the system property
 * ccpl.weather.url is set to getBaseUrl() (Settings2). Run alone: WeatherServer <port> [data file].
 */
package org.openweathermap.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherServer implements Runnable {
    public static final String DEFAULT_DATA = "stubs/org/openweathermap/api/weather-stations.json";

    private final ServerSocket socket;
    private final JSONArray stations;

    private WeatherServer(int port, File data) throws IOException, JSONException {
        StringBuilder text = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(data), "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                text.append(line).append('\n');
            }
        } finally {
            in.close();
        }
        stations = new JSONObject(text.toString()).getJSONArray("stations");
        socket = new ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts a server on a free port with the given stations file. */
    public static WeatherServer start(File data) throws IOException, JSONException {
        WeatherServer server = new WeatherServer(0, data);
        Thread thread = new Thread(server, "WeatherServer");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** What the ccpl.weather.url property is set to for this server. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/data/2.5";
    }

    public void stop() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        WeatherServer server = new WeatherServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : DEFAULT_DATA));
        System.out.println("-Dccpl.weather.url=" + server.getBaseUrl());
        server.run();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    handle(client);
                } finally {
                    client.close();
                }
            } catch (IOException e) {
                // closed by stop(), or the client went away
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        String request = in.readLine();
        for (String header = in.readLine(); header != null && header.length() > 0; header = in.readLine()) {
            // headers are not needed
        }
        int status = 200;
        String body;
        try {
            String target = request.split(" ")[1];
            int query = target.indexOf('?');
            String path = query < 0 ? target : target.substring(0, query);
            Map<String, String> params = new HashMap<String, String>();
            if (query >= 0) {
                for (String pair : target.substring(query + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            // Only lat, lon and cnt are read here, so appid and units are ignored and temperatures
            // stay in Kelvin; the real service answers 401 without a valid key and converts for
            // units.
            if (!params.containsKey("lat") || !params.containsKey("lon")) {
                status = 400;
                body = error(400, "Nothing to geocode");
            } else {
                double lat = Double.parseDouble(params.get("lat"));
                double lon = Double.parseDouble(params.get("lon"));
                // No cap is put on cnt, and 0 or a negative count gives an empty list, while the
                // real service limits it, with daily forecasts capped at 16 days.
                int count = params.containsKey("cnt") ? Integer.parseInt(params.get("cnt")) : 1;
                if (path.endsWith("/find")) {
                    body = find(lat, lon, count);
                } else if (path.endsWith("/forecast/daily")) {
                    body = daily(lat, lon, count);
                } else {
                    status = 404;
                    body = error(404, "Internal error: 404");
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error(400, "Bad request: " + e.getMessage());
        } catch (JSONException e) {
            status = 500;
            body = error(500, e.getMessage());
        }
        byte[] bytes = body.getBytes("UTF-8");
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.0 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(bytes);
        out.flush();
    }

    private static String error(int code, String message) {
        return "{\"cod\":\"" + code + "\",\"message\":" + JSONObject.quote(message) + "}";
    }

    /** Stations ordered by distance from the position, nearest first. */
    private List<JSONObject> nearest(final double lat, final double lon) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < stations.length(); i++) {
            list.add(stations.getJSONObject(i));
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(a, lat, lon), distance(b, lat, lon));
            }
        });
        return list;
    }

    /** Great-circle distance in km. */
    static double distance(JSONObject station, double lat, double lon) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(station.optDouble("lat"));
        double dp = p2 - p1, dl = Math.toRadians(station.optDouble("lon") - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String find(double lat, double lon, int count) throws JSONException {
        JSONArray list = new JSONArray();
        List<JSONObject> near = nearest(lat, lon);
        for (int i = 0; i < Math.min(count, near.size()); i++) {
            JSONObject station = near.get(i);
            JSONArray day = station.getJSONArray("days").getJSONArray(0);
            // Current conditions come from the first day's row here, and temp is the mean of its
            // min and max (280 and 290 give 285); dt is the request time, and the clouds field the
            // real API sends is missing.
            JSONObject main = new JSONObject()
                    .put("temp", (day.getDouble(1) + day.getDouble(2)) / 2)
                    .put("temp_min", day.getDouble(1)).put("temp_max", day.getDouble(2))
                    .put("humidity", day.getInt(3)).put("pressure", day.getDouble(4));
            list.put(new JSONObject().put("id", station.getInt("id")).put("name", station.getString("name"))
                    .put("coord", new JSONObject().put("lat", station.getDouble("lat")).put("lon", station.getDouble("lon")))
                    .put("dt", System.currentTimeMillis() / 1000).put("main", main)
                    .put("wind", new JSONObject().put("speed", day.getDouble(5)).put("deg", day.getInt(6)))
                    .put("weather", new JSONArray().put(weather(day.getInt(0)))));
        }
        return new JSONObject().put("message", "accurate").put("cod", "200").put("count", list.length()).put("list", list).toString();
    }

    private String daily(double lat, double lon, int count) throws JSONException {
        JSONObject station = nearest(lat, lon).get(0);
        JSONArray days = station.getJSONArray("days");
        long today = System.currentTimeMillis() / 86400000L * 86400L + 43200L;
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            // Beyond the file's rows the days wrap around, so with seven rows day 7 reuses row 0.
            JSONArray day = days.getJSONArray(i % days.length());
            double min = day.getDouble(1), max = day.getDouble(2);
            list.put(new JSONObject().put("dt", today + i * 86400L)
                    .put("temp", new JSONObject().put("day", max - (max - min) / 4).put("min", min).put("max", max)
                            .put("night", min).put("eve", (min + max) / 2).put("morn", min + (max - min) / 4))
                    .put("pressure", day.getDouble(4)).put("humidity", day.getInt(3))
                    .put("weather", new JSONArray().put(weather(day.getInt(0))))
                    .put("speed", day.getDouble(5)).put("deg", day.getInt(6)));
        }
        JSONObject city = new JSONObject().put("id", station.getInt("id")).put("name", station.getString("name"))
                .put("coord", new JSONObject().put("lat", station.getDouble("lat")).put("lon", station.getDouble("lon")));
        return new JSONObject().put("city", city).put("cod", "200").put("message", 0).put("cnt", count).put("list", list).toString();
    }

    /** The weather entry of a condition id, named after its group. */
    private static JSONObject weather(int id) throws JSONException {
        String main;
        if (id < 300) {
            main = "Thunderstorm";
        } else if (id < 500) {
            main = "Drizzle";
        } else if (id < 600) {
            main = "Rain";
        } else if (id < 700) {
            main = "Snow";
        } else if (id < 800) {
            // Except for 721 and 741, every 7xx id becomes Mist, though the real service names
            // several others (Smoke, Dust, Sand, Tornado).
            main = id == 741 ? "Fog" : id == 721 ? "Haze" : "Mist";
        } else {
            main = id == 800 ? "Clear" : "Clouds";
        }
        // The description is just the lowercased group, and the icon is 04d for every id except
        // 800, unlike the real service's condition-specific descriptions and icons.
        return new JSONObject().put("id", id).put("main", main).put("description", main.toLowerCase())
                .put("icon", id == 800 ? "01d" : "04d");
    }
}
