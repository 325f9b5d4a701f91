/*
 * Answers queries for a single widget with a one-row cursor that holds its id, the cell size of
 * the launcher's current workspace page, and its column and row span from the database. Every
 * other provider operation does nothing.
 */
package jp.obtenor.app.widgets;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import jp.obtenor.app.ccpl.database.DbOps;

public class WidgetInfoProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        // Values must be added to each row in this exact column order.
        String[] cols = new String[] {"WIDGET_ID", "CELL_WIDTH", "CELL_HEIGHT", "NUM_COLS", "NUM_ROWS"};
        MatrixCursor matrix = new MatrixCursor(cols);
        LauncherApplication app = (LauncherApplication) getContext().getApplicationContext();
        
        Workspace workspace = app.getLauncher().getWorkspace();
        
        CellLayout currentPage = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());
        try {
        	// The widget id is the first path segment; if that segment is missing or not a number,
        	// the exception is caught before any row exists and the cursor comes back empty.
        	int widgetId = Integer.parseInt(uri.getPathSegments().get(0));
        	
	        MatrixCursor.RowBuilder builder = matrix.newRow();
	        builder.add(widgetId);
	        builder.add(currentPage.cellWidth);
	        builder.add(currentPage.cellHeight);
	        ScreenRecord widget = DbOps.queryWidget(getContext(), widgetId);
	        if (widget!=null) {
		        builder.add(widget.numCols);
		        builder.add(widget.numRows);
	        } else {
		        builder.add(0);
		        builder.add(0);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        matrix.moveToFirst();
        return matrix;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

}
