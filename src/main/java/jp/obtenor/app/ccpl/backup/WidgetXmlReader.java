/*
 * Reads widget placements from an XML file into ScreenRecord objects. readWidgets opens the file
 * and positions a pull parser on the root widgets element. It then hands each child start tag to
 * readWidget, which turns that element's attributes into one record and leaves the parser on the
 * element's end tag so the loop can go on. Callers get the list, or null when the file is missing
 * or the XML cannot be parsed.
 */
package jp.obtenor.app.ccpl.backup;

import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import jp.obtenor.app.widgets.ScreenRecord;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WidgetXmlReader {

    private static final String TAG = WidgetXmlReader.class.getSimpleName();
    private static final String NO_NAMESPACE = null;
    
    /**
     * Expects the parser on a widget start tag. The seven numeric attributes go through
     * Integer.parseInt, while the two provider attributes stay as raw strings, null when absent.
     */
    private static ScreenRecord readWidget(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, "widget");
        // reading items in widget
        int fakeWidgetId = Integer.parseInt(parser.getAttributeValue(null, "fakeWidgetId"));
        int screen = Integer.parseInt(parser.getAttributeValue(null, "screen"));
        int cellX = Integer.parseInt(parser.getAttributeValue(null, "cellX"));
        int cellY = Integer.parseInt(parser.getAttributeValue(null, "cellY"));
        int spanX = Integer.parseInt(parser.getAttributeValue(null, "spanX"));
        int spanY = Integer.parseInt(parser.getAttributeValue(null, "spanY"));
        int container = Integer.parseInt(parser.getAttributeValue(null, "container"));

        String providerPackage = parser.getAttributeValue(null, "providerPackage");
        String providerClass = parser.getAttributeValue(null, "providerClass");

        // The widget element must be empty: nextTag has to land on its own end tag, otherwise
        // require throws and the whole read fails.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, NO_NAMESPACE, "widget");
        return new ScreenRecord(fakeWidgetId, screen, cellX, cellY, spanX, spanY, container, providerPackage, providerClass);
    }

    public static ArrayList<ScreenRecord> readWidgets(String xmlPath) {
        FileInputStream in;
        try {
            in = new FileInputStream(xmlPath);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Could not find file for reading widgets", e);
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            parser.nextTag();
        } catch (XmlPullParserException e) {
            Log.e(TAG, "Could not set feature or the inputstream ", e);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "", e);
            return null;
        }

        ArrayList<ScreenRecord> widgets = new ArrayList<>();
        try {
            parser.require(XmlPullParser.START_TAG, NO_NAMESPACE, "widgets");
            // Each readWidget call consumes its widget's end tag, so the first END_TAG seen here
            // is the closing widgets tag. Whitespace text events fall through the START_TAG check.
            while (parser.next() != XmlPullParser.END_TAG) {
                // Process child tags looking for widgets
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    widgets.add(readWidget(parser));
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // A partly read list is discarded, so callers see null rather than a truncated result.
            widgets = null;
        } catch (IOException e) {
            e.printStackTrace();
            widgets = null;
        }
        return widgets;
    }

}
