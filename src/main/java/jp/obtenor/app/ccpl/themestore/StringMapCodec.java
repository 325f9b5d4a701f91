/*
 * Converts between a string map and a line-based text form that holds one "key:value" pair per
 * line. parseMap splits each line at its first colon, so a key can't contain a colon but a value
 * can. writeMap writes the pairs in the map's iteration order, and mapToString runs writeMap into
 * an in-memory writer. A value with a line break is split across lines and can't be read back as
 * one value.
 */
package jp.obtenor.app.ccpl.themestore;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;

import jp.obtenor.app.ccpl.log.DebugLog;

public class StringMapCodec {

    public static HashMap<String, String> parseMap(String mapstr) {
        DebugLog.log("CCPL", "mapstr:" + mapstr);
        if (TextUtils.isEmpty(mapstr)) {
            // Null or empty input gives null, not an empty map.
            return null;
        }
        BufferedReader reader = new BufferedReader(new StringReader(mapstr));
        HashMap<String, String> map = new HashMap<String, String>();
        String line;
        int index;
        try {
            while ((line = reader.readLine()) != null) {
                index = line.indexOf(":");
                if (index == -1) {
                    // A line without a colon aborts with an unchecked IllegalArgumentException
                    // that isn't caught here. A blank line in the middle, as in "a:1\n\nb:2", also
                    // aborts.
                    throw new IllegalArgumentException();
                }
                String key = line.substring(0, index);
                String value = line.substring(index + 1);
                map.put(key, value);
            }
        } catch (IOException e) {
            DebugLog.logError("", "", e);
        }
        return map;
    }
    public static void writeMap(HashMap<String,String> map, Writer dest) {

        final BufferedWriter out =
                (dest instanceof BufferedWriter) ? ((BufferedWriter) dest)
                        : new BufferedWriter(dest);
        Iterator keys = map.keySet().iterator();
        while(keys.hasNext()){
            Object key = keys.next();
            Object value = map.get(key);

            try {
                // String concatenation writes a null key or value as the text "null".
                out.write(key + ":" + value);
                out.newLine();
                // Each pair is flushed at once, so the destination holds every line even though
                // the wrapper is never closed.
                out.flush();
            } catch (IOException e) {
                // If a write fails, that pair is dropped and the loop moves on to the next.
                DebugLog.logError("","",e);
            }
        }


    }

    public static String mapToString(HashMap<String,String> map){
        StringWriter r = new StringWriter();
        writeMap(map,r);
        StringBuffer b = r.getBuffer();
        // The result is copied from the writer's buffer once all pairs are written.
        return new String (b);


    }
}
