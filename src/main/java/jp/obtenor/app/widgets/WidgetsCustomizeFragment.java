/*
 * Shows installed app widgets and shortcut activities in a grid and keeps that list in step with
 * app change events. A loader with id 96 supplies the first list, and onLoadFinished sets widgets
 * and searchResults to that same list object. Later changes arrive through update() from the icons
 * observable and are applied by runnables posted to, or messages sent to, the handler, whose
 * message 0 refreshes the adapter. addWidgets and removeWidgets are synchronized on the fragment
 * and edit widgets in place, while getWidgetPreview builds preview bitmaps with per-thread drawing
 * objects and filterWidgets uses it to decide which providers to keep.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.obtenor.app.ccpl.backup.WidgetCatalog;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.BitmapUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;

public class WidgetsCustomizeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Object>,
	View.OnClickListener,
	Observer {
	private View rootView;
	protected LayoutInflater inflater;
	protected GridView widgetGrid;
	public WidgetsAdapter adapter;
	/**
	 * Full entry list, which may hold AppWidgetProviderInfo, ResolveInfo and WidgetProvider
	 * objects as findWidgetIndices expects; null until onLoadFinished, then changed in place by
	 * addWidgets and removeWidgets.
	 */
	ArrayList<Object> widgets;
	/**
	 * List that SortWidgetsRunnable sorts; onLoadFinished and RefreshWidgetsRunnable point it at
	 * the same object as widgets, so edits to one show in the other while they are aliased.
	 */
	ArrayList<Object> searchResults;
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs it;
	 * posted runnables and message 0 run on that thread.
	 */
	final Handler handler = new WidgetsFragmentHandler(this);
	
	private boolean initialized = false;
	
	/**
	 * Ordering used to sort widgets and searchResults; chosen by selectComparator and reset to
	 * defaultComparator by RefreshWidgetsRunnable.
	 */
	Comparator<Object> comparator;
	private IconCache iconResolver;
	
	/**
	 * Static, so each onAttach replaces both comparators for every instance; they are null until
	 * the first attach.
	 */
	public static Comparator<Object> defaultComparator;
	public static Comparator<Object> packageComparator;
	
	private int textColor;

	private LinearLayout progressLayout;
	
	public static WidgetsCustomizeFragment newInstance(String account) {
		return new WidgetsCustomizeFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DebugLog.log("WidgetsFragment", "onAttach with " + this);
		// Icon loading goes through the application's data model, which getWidgetPreview and
		// getShortcutPreview both use.
		iconResolver = ((LauncherApplication) activity.getApplicationContext()).getDataModel();
		defaultComparator = new PackageLabelComparator(activity.getPackageManager());
		packageComparator = new PackageNameComparator(activity.getPackageManager());
		// Replaces the field default of 120 with the dimension resource, in pixels.
		previewMaxSize = getResources().getDimensionPixelSize(R.dimen.widget_preview_image_width);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log("WidgetsFragment", "onCreate with " + this);
		defaultPreview = BitmapFactory.decodeResource(getResources(), R.drawable.null_img);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		DebugLog.log("WidgetsFragment", "onCreateView with " + this);
		rootView = inflater.inflate(R.layout.widgets_customize_pane, container, false);
		this.inflater = inflater;
		widgetGrid = (GridView) rootView.findViewById(R.id.grid_view);
		
		View emptyView = rootView.findViewById(R.id.empty_view);
		widgetGrid.setEmptyView(emptyView);
		
		loadTextColor();
		
		canvas = new Canvas();
		// previewSize is 48 dp in pixels; the fragment then registers with the icons observable,
		// undone in onDestroyView, so that update() receives app change events.
		previewSize = DensityUtils.dpToPx(48.0);
		((LauncherApplication) getActivity().getApplication()).getIconsObserver().addObserver(this);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		int sortMode = 0;
		
		// Runs after onAttach has set the static comparators; sortMode 0 selects
		// defaultComparator.
		selectComparator(sortMode);
		
		adapter = new WidgetsAdapter(this);
		progressLayout = (LinearLayout) rootView.findViewById(R.id.layout_progress);
		// The progress layout stays visible until onLoadFinished hides it.
		progressLayout.setVisibility(View.VISIBLE);
		widgetGrid.setAdapter(adapter);
		// Loader id 96 must match the checks in onCreateLoader and onLoadFinished.
		getActivity().getSupportLoaderManager().initLoader(96, null, this);
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DebugLog.log("WidgetsFragment", "onResume with " + this);
		// Each resume starts a new thread that re-aligns searchResults with widgets; any adapter
		// refresh it needs is sent through the handler.
		new Thread(new RefreshWidgetsRunnable(this)).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		DebugLog.log("WidgetsFragment", "onPause with " + this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DebugLog.log("WidgetsFragment", "onStart with " + this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		DebugLog.log("WidgetsFragment", "onStop with " + this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DebugLog.log("WidgetsFragment", "onDestroyView with " + this);
		((LauncherApplication) getActivity().getApplication()).getIconsObserver().deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be a non-null Integer event type; a null would fail on unboxing.
		int type = (Integer) data;
		// Fetched for every event, though only types 1 and 2 pass it on.
		ArrayList<AppEntry> list = ((AppsModel) observable).getChangedApps();
		switch(type) {
			case 1:
			case 2:
			case 3:
			// A null or empty list ends handling for types 1 to 3; type 3 with a list falls
			// through but matches no branch below.
			if(list == null || list.isEmpty()) {
				break;
			}
			// fall through: these types are only handled with a non-empty list
			case 5:
			case 6:
			case 7:
			DebugLog.log("WidgetsFragment", "type=" + type);
			// 1 adds, 2 removes, 5 sorts, 6 refreshes (API 16 and up only), 7 re-points the
			// results; the list that the grid shows is changed on the handler's (UI) thread.
			if(type == 1) {
				handler.post(new AddWidgetsRunnable(this, list));
			} 
			else if (type == 2) {
				handler.post(new RemoveWidgetsRunnable(this, list));
			}
			else if(type == 5) {
				handler.post(new SortWidgetsRunnable(this));
			}
			else if(type == 6) {
				// On API levels below 16 a type 6 event does nothing.
				if(BuildUtil.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
					// The runnable only sends message 0, so the refresh itself still happens on
					// the handler's thread.
					new Thread(new NotifyAdapterRunnable(this)).start();
				}
			}
			else if(type == 7) {
				// Nothing to do if either list is missing or the sizes already match, for example
				// both holding 40 entries.
				if(searchResults == null 
						|| widgets == null
						|| searchResults.size() == widgets.size()) {
					break;
				}
				searchResults = widgets;
				// Unlike the other types, this refresh is called directly on the thread delivering
				// the event.
				adapter.notifyDataSetChanged();
			}
			// The branches above fall through to here, as do unknown types.
			default:
			break;
		}
	}

	/**
	 * Adds, for the packages in list, their widget providers that pass filterWidgets and their
	 * shortcut-creating activities, then re-sorts widgets; synchronized with removeWidgets.
	 */
	synchronized void addWidgets(ArrayList<AppEntry> list) {
		DebugLog.log("WidgetsFragment", "before addWidgetsWithoutInvalidate with mWidgets.size=" + 
			(widgets != null ? widgets.size() : 0));
		ArrayList<String> packagenames = new ArrayList<String>();
		for (AppEntry currentAppEntry : list) {
			packagenames.add(currentAppEntry.getPackageName());
		}
		List<AppWidgetProviderInfo> newlyAdded = new ArrayList<AppWidgetProviderInfo>();
		try {
			// Queries all installed providers on each call and keeps those whose package appears
			// in the incoming list, so every provider of a matched package is taken.
			List<AppWidgetProviderInfo> allwidgets = AppWidgetManager.getInstance(
				LauncherApplication.getInstance()).getInstalledProviders();
			DebugLog.log("WidgetsFragment", "before addWidgetsWithoutInvalidate with allwidgets.size=" + 
				(allwidgets != null ? allwidgets.size() : 0));
			boolean refresh = false;
			if(allwidgets != null && !allwidgets.isEmpty()) {
				for (AppWidgetProviderInfo info : allwidgets) {
					if (packagenames.contains(info.provider.getPackageName())) {
						newlyAdded.add(info);
						// refresh becomes true even if filterWidgets later drops every matched
						// provider.
						refresh = true;
					}
				}
			}
			DebugLog.log("WidgetsFragment", "addWidgetsWithoutInvalidate newlyAdded.size =" + 
				(newlyAdded != null ? newlyAdded.size() : 0));
			if(!newlyAdded.isEmpty()) {
				// savePreview true writes each kept provider's preview to disk and recycles the
				// bitmap; this local name hides the field, hence this.widgets below.
				List<Object> widgets = filterWidgets(newlyAdded, true);
				if (!widgets.isEmpty()) {
					this.widgets.addAll(widgets);
				}
			}
			// Shortcuts are the activities each package offers for ACTION_CREATE_SHORTCUT; all of
			// them are appended without filtering.
			PackageManager pm = LauncherApplication.getInstance().getPackageManager();
			for(AppEntry currentAppEntry : list){
				Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
				intent.setPackage(currentAppEntry.getPackageName());
				List<ResolveInfo> newShortcuts = pm.queryIntentActivities(intent, 0);
				if(newShortcuts != null && !newShortcuts.isEmpty()) {
					this.widgets.addAll(newShortcuts);
					refresh = true;
				}
			}
			if (refresh) {
				// Sorting widgets also reorders searchResults when the two are the same list.
				Collections.sort(this.widgets, comparator);
			}
		} catch (RuntimeException e) {
			// Any RuntimeException, including one from a null widgets list before loading
			// finishes, ends the call silently; entries appended before it stay, unsorted.
			return;
		}
		DebugLog.log("WidgetsFragment", "after addWidgetsWithoutInvalidate with mWidgets.size=" + 
			(widgets != null ? widgets.size() : 0));
		DebugLog.log("WidgetsFragment", "after addWidgetsWithoutInvalidate with mWidgetsSearchResult.size=" + 
			(searchResults != null ? searchResults.size() : 0));
	}
	
	/**
	 * Removes every entry whose package matches an AppEntry in list; it does not refresh the
	 * adapter, so callers must request that.
	 */
	final synchronized void removeWidgets(ArrayList<AppEntry> list) {
		if(widgets == null || widgets.isEmpty()) {
			return;
		}
		int length = list.size();
		if(length == 0) {
			return;
		}
		// Each entry is looked up separately, so indices are recomputed after the previous
		// removals.
		for(int i = 0; i < length; i++) {
			DebugLog.log("WidgetsFragment", "removeWidgetsWithoutInvalidate with list=" + list);
			DebugLog.log("WidgetsFragment", "before removeWidgetsWithoutInvalidate with mWidgets.size=" + widgets.size());
			List<Integer> indices = findWidgetIndices(list.get(i));
			if(indices != null && !indices.isEmpty()){
				// Indices come back ascending and are removed from the last one down, keeping
				// earlier indices valid: for [2, 5], removing 5 then 2 works, while removing 2
				// first would shift 5 to 4.
				for (int j = indices.size() - 1; j >= 0; j--) {
					// The int cast picks remove(int index), not remove(Object).
					this.widgets.remove((int) indices.get(j));
				}
			}
			DebugLog.log("WidgetsFragment", "after removeWidgetsWithoutInvalidate with mWidgets.size=" + widgets.size());
		}
	}
	
	/**
	 * Only id 96 yields a loader; the raw cast lets WidgetsLoader pass as Loader<Object>.
	 */
	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		return id == 96 ? (Loader<Object>) (Loader) new WidgetsLoader(getActivity(), this)
				: null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// A result arriving after the fragment was detached is ignored.
		if (loader.getId() == 96 && isAdded()) {
			widgets = (ArrayList<Object>) data;
			searchResults = widgets;
			adapter.notifyDataSetChanged();
			// Hides the progress layout that onActivityCreated showed.
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
		
	}

	/**
	 * 1 picks packageComparator; any other value picks defaultComparator.
	 */
	private void selectComparator(int sortMode) {
		switch(sortMode) {
			case 1:
			comparator = packageComparator;
			break;
			default:
			comparator = defaultComparator;
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.log("WidgetsFragment", "onDestroy with " + this);
	}

	@Override
	public void onClick(View v) {
	}
	
	Bitmap defaultPreview;

    private Canvas canvas;
    /**
     * Icon edge length in pixels, set in onCreateView and zero until then.
     */
    private int previewSize;
    
	/**
	 * Padding on each side of the icon, as a fraction of previewSize.
	 */
	private final float paddingRatio = 0.25f;

	/**
	 * Longest allowed preview side in pixels; onAttach replaces this default.
	 */
	int previewMaxSize = 120;
	/**
	 * Per-thread drawing objects, so previews built on different threads never share a Canvas,
	 * Rect or Paint.
	 */
	CanvasCache canvasCache = new CanvasCache(this);
	RectCache sourceRectCache = new RectCache(this);
	RectCache targetRectCache = new RectCache(this);
	PaintCache paintCache = new PaintCache(this);

	private void drawPreview(Drawable icon, Bitmap tile, int x, int y, int w, int h) {
		drawPreview(icon, tile, x, y, w, h, 1.0f);
	}

	/**
	 * Draws icon into tile inside x, y, w, h, in canvas units multiplied by scale; a null tile
	 * draws nothing.
	 */
	private void drawPreview(Drawable icon, Bitmap tile, int x, int y, int w, int h, float scale) {
    	if(tile == null) {
    		return;
    	}
        Canvas canvas = new Canvas(tile);
        canvas.scale(scale, scale);
		// The drawable's own bounds are saved and restored so the preview does not leave it
		// resized for other users.
		Rect bounds = icon.copyBounds();
		icon.setBounds(x, y, x + w, y + h);
		icon.draw(canvas);
		icon.setBounds(bounds);
		canvas.setBitmap(null);
	}

	/**
	 * Returns a preview whose longer side is at most previewMaxSize: the provider's preview image
	 * if it loads, otherwise a tile repeated across the cell spans with the app icon on it; null
	 * when the fragment is not attached.
	 */
	Bitmap getWidgetPreview(ComponentName provider, int previewImage, int icon, int cellHSpan, int cellVSpan) {
		if(getActivity() == null || !isAdded()) {
			return null;
		}
		int maxWidth;
		int maxHeight;
        Bitmap tileBitmap;
        
        String packageName = provider.getPackageName();
        
        // Load the preview image if possible
        Drawable drawable = null;
        
        if (previewImage != 0) {
        	try {
        		drawable = getActivity().getPackageManager()
        				.getDrawable(packageName, previewImage, null);
        	} catch(OutOfMemoryError e) {
        		// After an out-of-memory error, as when loading returns null, the drawable stays
        		// null and the tiled fallback is used.
        		System.gc();
        	}
            if (drawable == null) {
                Log.w("WidgetsFragment", "Can't load widget preview drawable 0x" +
                        Integer.toHexString(previewImage) + " for provider: " + provider);
            }
        }
        
        final boolean widgetPreviewExists = (drawable != null);
        tileBitmap = null;
        if (widgetPreviewExists) {
            // Intrinsic sizes are -1 for drawables without one; the non-positive checks below then
            // use previewMaxSize/2.
            maxWidth = drawable.getIntrinsicWidth();
            maxHeight = drawable.getIntrinsicHeight();
        } else {
            // Spans below 1 are raised to 1 so the tile is repeated at least once in each
            // direction.
            if (cellHSpan < 1) cellHSpan = 1;
            if (cellVSpan < 1) cellVSpan = 1;

            BitmapDrawable previewDrawable = (BitmapDrawable) getActivity().getResources()
                    .getDrawable(R.drawable.widget_preview_tile);
            
			int previewDrawableWidth = previewDrawable.getIntrinsicWidth();
            int previewDrawableHeight = previewDrawable.getIntrinsicHeight();
            // For example an 80 x 60 tile with spans 2 x 1 gives a 160 x 60 bitmap.
            maxWidth = previewDrawableWidth * cellHSpan;
            maxHeight = previewDrawableHeight * cellVSpan;
            // Generate a bitmap to load (treat this bitmap as a/the tile)
            try {
                tileBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_4444);
            } catch(OutOfMemoryError e) {
                System.gc();
                // One retry after a garbage collection; a second failure propagates to the caller.
                tileBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_4444);
            }

            // Fill the tile bitmap with the repeating preview background
            Canvas c = (Canvas) canvasCache.get();
            c.setBitmap(tileBitmap);
            previewDrawable.setBounds(0, 0, maxWidth, maxHeight);
            previewDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            previewDrawable.draw(c);
            c.setBitmap(null);
            // Worked example: previewSize 48 gives padding 12, and a 160 x 60 bitmap gives scale
            // min(60 / 72, 1), about 0.83, so the icon is drawn about 40 px wide.
            int padding = (int) (previewSize * paddingRatio);
            float scale =
                Math.min(
                        (float) Math.min(maxWidth, maxHeight) /
                            (previewSize + padding + padding), 1.0f);
    		Drawable appIcon = null;
            try {
            	// Centres the icon in the first tile, not across all spans: with an 80 x 60 tile
            	// and a 40 px icon, x is 20 and y is 10.
            	int x = (int) (((float) previewDrawableWidth - previewSize * scale) / 2);
            	int y = (int) (((float) previewDrawableHeight - previewSize * scale) / 2);
            	// The icon is loaded only for a positive resource id and when the resolver exists;
            	// a missing resource is caught below, leaving the plain tile.
            	if(icon > 0 && iconResolver != null) {
					appIcon = iconResolver.loadDrawableFromPackage(packageName, icon);
            	}
            	if (appIcon != null) {
					drawPreview(appIcon, tileBitmap, x, y, (int) (previewSize * scale),
                            (int) (scale * previewSize));
                }
            } catch (Resources.NotFoundException e) {
            }
        }
        
        // Scale down so that the larger side fits within previewMaxSize
        float scale = 1f;
        // For example 160 x 60 with previewMaxSize 120 gives scale 0.75, hence 120 x 45.
        if (maxWidth >= maxHeight) {
        	if (maxWidth > previewMaxSize) {
        		scale = (float)previewMaxSize/maxWidth;
        	}
        } else {
        	if (maxHeight > previewMaxSize) {
        		scale = (float)previewMaxSize/maxHeight;
        	}
        }
        
        int bHeight = 0;
        int bWidth = 0;
        if (scale != 1f) {
        	// Compound assignment truncates the float product back to int.
        	maxWidth *= scale;
        	maxHeight *= scale;
        }
        // Non-positive sizes, from missing intrinsic sizes or truncation, fall back to half of
        // previewMaxSize.
        if (maxHeight <= 0) {
        	maxHeight = previewMaxSize/2;
        }
        if (maxWidth <= 0) {
        	maxWidth = previewMaxSize/2;
        }
        bHeight = maxHeight;
        bWidth = maxWidth;
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_4444);
        } catch (Exception e) {
        	// A failed creation is saved as a crash report with the sizes involved, and a 100 x
        	// 100 bitmap is made instead.
        	net.hockeyapp.android.ExceptionHandler.saveException(new Exception("WidgetsCustomizeView getWidgetPreview crash..."),
        			new WidgetsCustomizePreviewCrashReport(this, bHeight, bWidth, scale, cellHSpan, cellVSpan,
        					previewMaxSize, previewMaxSize, provider, e));
        	bWidth = bHeight = 100;
            bitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_4444);
        }

        if (widgetPreviewExists) {
            // The provider's preview is stretched to fill the whole bitmap.
            drawPreview(drawable, bitmap, 0, 0, bWidth, bHeight);
        } else {
            Canvas c = (Canvas) canvasCache.get();
            Rect src = (Rect) sourceRectCache.get();
            Rect dest = (Rect) targetRectCache.get();
            c.setBitmap(bitmap);
            src.set(0, 0, tileBitmap.getWidth(), tileBitmap.getHeight());
            dest.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            
            // PaintCache yields null at first, so a filtering Paint is made here and cached for
            // this thread; it is held only weakly and may be rebuilt later.
            Paint p = (Paint) paintCache.get();
            if (p == null) {
                p = new Paint();
                p.setFilterBitmap(true);
                paintCache.set(p);
            }
            // Draws the whole tile bitmap scaled into the whole preview bitmap.
            c.drawBitmap(tileBitmap, src, dest, p);
            c.setBitmap(null);
        }
        
        return bitmap;
    }
	
	/**
	 * Keeps providers with positive minimum sizes that fit the grid and have a preview, excluding
	 * built-in widgets; while the fragment is detached every preview is null, so nothing is kept.
	 */
	List<Object> filterWidgets(List<AppWidgetProviderInfo> list, boolean savePreview) {
		List<Object> widgets = new ArrayList<Object>();
		for (AppWidgetProviderInfo info : list) {
			if (info.minWidth <= 0 || info.minHeight <= 0) {
				Log.e("WidgetsFragment", "Widget " + info.provider + " has invalid dimensions (" +
						info.minWidth + ", " + info.minHeight + ")");
				continue;
			}
			
			int[] spans = Launcher.getSpanForWidget(LauncherApplication.getInstance(), info);
			int[] stretch = Launcher.getMinSpanForWidget(LauncherApplication.getInstance(), info);
			// The smaller value of each pair from the two span lookups decides fit, so spans 4 x 2
			// and 2 x 1 check 2 x 1 against the grid.
			final int minWidth = Math.min(spans[0], stretch[0]);
			final int minHeight = Math.min(spans[1], stretch[1]);
			
			if (minWidth > AppComparators.getCellCountX() || minWidth <= 0 ||
				minHeight > AppComparators.getCellCountY() || minHeight <= 0) {
				Log.e("WidgetsFragment", "Widget " + info.provider + " can not fit on this device (" +
						info.minWidth + ", " + info.minHeight + ")");
				continue;
			}
			// The preview is built from spans, not from the smaller values used for the fit check.
			Bitmap preview = getWidgetPreview(info.provider, info.previewImage, info.icon, spans[0], spans[1]);
			if(preview != null && !WidgetCatalog.isBuiltinWidget(info.provider.getClassName())) {
				widgets.add(info);
				
				// The file is named after the provider's class name, so a later save for the same
				// class overwrites it.
				if (savePreview) {
					BitmapUtils.saveBitmap(preview, StoragePaths.getWidgetPreviewDir() +
								"/" + info.provider.getClassName()+ ".png");
					preview.recycle();
				}
			}
		}
		return widgets;
	}
	
	/**
	 * Builds a square shortcut preview, sized by the shortcut_preview_width dimension, from the
	 * activity's icon.
	 */
	Bitmap getShortcutPreview(ResolveInfo info) {
		int w = getResources().getDimensionPixelSize(R.dimen.shortcut_preview_width);
		int h = w;
		Drawable icon = iconResolver.loadIconFor(info);
		Bitmap b = DensityUtils2.createIconBitmap(icon, getActivity());
		return scaleBitmap(b, w, h);
	}
	
	/**
	 * Fits b inside width x height keeping its aspect ratio and never enlarges: 96 x 48 into 72 x
	 * 72 gives scale 0.75 and a 72 x 36 result, while 32 x 32 stays 32 x 32.
	 */
	private Bitmap scaleBitmap(Bitmap b, int width, int height) {
		float scale = Math.min((float) width / b.getWidth(), (float) height
				/ b.getHeight());
		if (scale > 1.0f) {
			scale = 1.0f;
		}
		b = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * scale),
				(int) (b.getHeight() * scale), true);
		return b;
	}
	

	/**
	 * Returns the ascending indices of entries whose package equals that of the AppEntry intent's
	 * component, checking each of the three entry types; null when widgets is empty.
	 */
	private List<Integer> findWidgetIndices(AppEntry appEntry) {
		// The AppEntry's intent must carry a component, or this call fails.
		String packageName = appEntry.intent.getComponent().getPackageName();
		int widgetsSize = widgets.size();
		if(widgetsSize == 0) {
			return null;
		}
		List<Integer> result = new ArrayList<Integer>();
		for(int i = 0; i < widgetsSize; i++) {
			Object widget = widgets.get(i);
			if(widget instanceof AppWidgetProviderInfo) {
				AppWidgetProviderInfo info = (AppWidgetProviderInfo) widget;
				if(info.provider.getPackageName().equals(packageName)) {
					result.add(i);
				}
			}
			else if(widget instanceof WidgetProvider) {
				WidgetProvider wp = (WidgetProvider) widget;
				if(wp.getComponent().getPackageName().equals(packageName)) {
					result.add(i);
				}
			}
			else if(widget instanceof ResolveInfo) {
				ResolveInfo info = (ResolveInfo) widget;
				if(info.activityInfo.packageName.equals(packageName)) {
					result.add(i);
				}
			}
			
		}
		return result;
	}
	
	/**
	 * Reads the app drawer text color from the theme preferences, falling back to a fixed default.
	 */
	private void loadTextColor() {
    	textColor = ThemerPrefs.getPrefs().getInt("appdrawer_text_color", 0xFF929292);
    }
}
