/*
 * A plain mutable holder. The constructor fills every field except widgetValue, which stays null
 * until it is assigned.
 */
package jp.obtenor.app.widgets;

/**
 * Where a widget sits on the home screen: its id, page, cell, size in cells, container and (for
 * exported layouts) its provider; widgetValue is the widget's stored value in the widget
 * preferences (the themer widget it shows).
 */
public class ScreenRecord {

    public int widgetId;
    public int screen;
    public int cellX;
    public int cellY;
    /**
     * Size in cells, for example numCols 4 and numRows 2 for a widget four cells wide and two
     * high.
     */
    public int numCols;
    public int numRows;
    public int container;
    public String providerPackage;
    public String providerClass;
    /**
     * Not set by the constructor.
     */
    public String widgetValue;

    public ScreenRecord(int widgetId, int screen, int cellX, int cellY, int numCols, int numRows,
            int container, String providerPackage, String providerClass) {
        this.widgetId = widgetId;
        this.screen = screen;
        this.cellX = cellX;
        this.cellY = cellY;
        this.numCols = numCols;
        this.numRows = numRows;
        this.container = container;
        this.providerPackage = providerPackage;
        this.providerClass = providerClass;
    }
}
