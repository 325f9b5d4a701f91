/*
 * Lets the user pick home screen wallpapers in one of three modes, preview them per screen, and
 * save the choice. onCreate reads the mode flags and stored wallpaper paths into pathByIndex.
 * initViews then wires the buttons, a row of image-picker apps and the preview strip, and
 * buildPreviews draws one preview per bitmap held by LauncherApplication. Picker results arrive in
 * onActivityResult with request codes of 1000 or more; they are written to tempFile and sent to
 * CropImage with the code minus 1000, so crop results return below 1000 as the screen index.
 * saveSettings writes the mode flags and screen count, moves or deletes icons in the database, and
 * copies chosen images to fixed prefs/wallN.png files.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.obtenor.app.ccpl.customwallpaper.CustomWallpaper;
import jp.obtenor.app.ccpl.customwallpaper.crop.CropImage;
import jp.obtenor.app.ccpl.database.DbOps;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.store.BitmapUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;

public class WallpaperSettingActivity extends Activity{
	
	/**
	 * Key for the single wallpaper shared by all screens in modes 0 and 1. It lies above any
	 * per-screen index parsed from one digit (0 to 9), so the two kinds of entry never collide.
	 */
	private static final Integer defaultKey = 100;
	
	/**
	 * Sent to CropImage as the is_ccpl flag; only the value 1 makes it true.
	 */
	int ccplMode = 1;
	
	/**
	 * Fixed target for the single wallpaper; collectSingleWallpaper copies into the same
	 * prefs/wall0.png name and saveWallpaperPrefs stores this path.
	 */
	private String defaultWallpaperPath = StoragePaths.getPrefsDir() + "/wall0.png";
	/**
	 * Chosen image path per preview index, plus defaultKey for the shared wallpaper. Crop results
	 * are stored as absolute paths, which are also the keys of the two bitmap caches.
	 */
	HashMap<Integer, String> pathByIndex = new HashMap<Integer, String>();
	
	/**
	 * Preview-sized bitmaps for modes 0 and 2, keyed by file path; every entry is recycled in
	 * onDestroy.
	 */
	HashMap<String, Bitmap> multiModeBitmaps = new HashMap<String, Bitmap>();
	/**
	 * Bitmaps 1.5 times the preview width for mode 1, so setScrollingPreview can cut a shifted
	 * window for each screen.
	 */
	HashMap<String, Bitmap> scrollBitmaps = new HashMap<String, Bitmap>();
	
    // 0: one wallpaper, 1: one scrolling wallpaper, 2: one wallpaper per screen
    int wallpaperMode,initialMode;
    /**
     * Preview highlighted in mode 2. A picker result carrying a full-image extra is cropped for
     * this screen, whatever request code it returned with.
     */
    int selectedIndex;
    /**
     * Taken from the launching intent, 0 if absent; bounds the per-screen loops and the scroll
     * offset step.
     */
    private int numHomeScreens;
    LinearLayout previewLayout;
    private LayoutInflater inflater;
    private Button btnOne;
    private Button btnPlural;
    
    /**
     * Last size computed in buildPreviews and the target for every decode. The decode helpers need
     * buildPreviews to have run first, since a width of 0 makes createScaledBitmap throw.
     */
    private int previewWidth,previewHeight;

	/**
	 * Launcher area size from the intent, falling back to the full display size; used as the crop
	 * aspect and output size.
	 */
	private int availableWidth;
	private int availableHeight;
	
	/**
	 * Options for decoding a theme wallpaper before cropping: half resolution in ARGB_4444,
	 * roughly an eighth of the memory of a full ARGB_8888 decode.
	 */
	private BitmapFactory.Options decodeOptions;
	/**
	 * Hand-off file: each picker branch that reads image data writes it here, and startCrop passes
	 * its path to CropImage.
	 */
	private File tempFile;
	
	/**
	 * Default home screen, converted from the preference's 1-based number to a 0-based index.
	 */
	private int savedScreenIndex;
	
	/**
	 * Entry k is the old screen shown at position k; updateHomeScreenOrder moves icons by it and
	 * deletes icons of old screens missing from it.
	 */
	private ArrayList<Integer> homeScreenOrder = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wallpaper_setting);

		decodeOptions = new BitmapFactory.Options();
    	decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
    	decodeOptions.inSampleSize = 2;
		
    	boolean scrolling = HomescreenPreferences.isWallpaperScrolling(this);
    	boolean multi = HomescreenPreferences.isWallpaperMultiMode(this);
    	
    	// Maps the two stored flags to a mode. When neither flag is set, the field keeps its
    	// default 0. saveSettings reverses the mapping: 0 is multi only, 1 is scrolling only, 2 is
    	// both.
    	if(multi && scrolling){
    		wallpaperMode = 2;
    	}else if(multi && !scrolling){
    		wallpaperMode = 0;
    	}else if(!multi && scrolling){
    		wallpaperMode = 1;
    	}
    	
    	// Keeps the mode read at launch; later changes in this class touch only wallpaperMode.
    	initialMode = wallpaperMode;
		
		tempFile = new File(StoragePaths.getTmpWallpaperDir(), "temp_wall.pic");
		
		this.savedScreenIndex = HomescreenPreferences.getHomeScreenDefault(this) - 1;
		
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        //LauncherのAvailableサイズ。
        availableWidth = this.getIntent().getIntExtra("availableX", size.x);
        availableHeight = this.getIntent().getIntExtra("availableY", size.y);
		
		// Stored wallpaper paths come back as an unordered set, so each path's screen index is
		// recovered from its file name rather than from set order.
		SharedPreferences prefs = this.getSharedPreferences(ThemerPrefs.getPrefsFileName(), Context.MODE_MULTI_PROCESS);
		Set<String> paths = prefs.getStringSet("wallpaper", null);
		
		// Seeded before the stored paths, so the shared entry exists even when the set is missing
		// or empty.
		pathByIndex.put(defaultKey, defaultWallpaperPath);
		
		if(paths != null){
			for (String string : paths) {
				try{
					// Reads the single character before the four-character ".png" suffix as the
					// screen index, e.g. ".../wall3.png" gives 3. A non-digit there throws, and
					// the empty catch skips that path.
					int index = Integer.valueOf(""+string.charAt(string.length()-5));
					pathByIndex.put(index, string);
				}catch(Exception e){}
			}
		}

		numHomeScreens = this.getIntent().getIntExtra("numHomeScreens", 0);
		
		// ホームスクリーンの順序を初期化
		for(int i=0; i < numHomeScreens; i++){
			// Starts as the identity order 0, 1, ..., numHomeScreens - 1.
			homeScreenOrder.add(i);
		}
		
		initViews();
		
		// Logs the app's maximum memory, converted from KB to MB.
		DebugLog.log("max mem",String.valueOf(LauncherApplication.getMaxMemoryKb()/1024));
	}
	
	/**
	 * Builds the UI once. The mode buttons, the source rows, cancel and OK each get a listener
	 * that receives this activity.
	 */
	private void initViews(){
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		btnOne = (Button) findViewById(R.id.btn_one);
		btnPlural = (Button) findViewById(R.id.btn_plural);
		
		// Must follow the two findViewById calls, since it styles both buttons.
		updateButtonColors();
		
		btnOne.setOnClickListener(new OneModeClickListener(this));
		btnPlural.setOnClickListener(new PluralModeClickListener(this));
		
		findViewById(R.id.layout_ccpl).setOnClickListener(new CcplClickListener(this));
		findViewById(R.id.layout_cocoppa).setOnClickListener(new CocoppaClickListener(this));
		
		LinearLayout gal = (LinearLayout) findViewById(R.id.app_list);
		
		PackageManager pm = getPackageManager();
    	// Finds every activity that can return an image through ACTION_GET_CONTENT, to list them
    	// as picture sources.
    	Intent tmpIntent = new Intent(Intent.ACTION_GET_CONTENT);
    	tmpIntent.setType("image/*");
    	List<ResolveInfo> apps = pm.queryIntentActivities(tmpIntent, 0);
    	
    	for (ResolveInfo resolveInfo : apps) {
			String name = resolveInfo.loadLabel(pm).toString();
			Drawable icon = resolveInfo.loadIcon(pm);
			// Entries with no label or no icon, and the app with one specific label, are left out
			// of the list.
			if (TextUtils.isEmpty(name) || icon == null || name.equals("CocoPPa")) {
				continue;
			}
			
			View v = inflater.inflate(R.layout.item_gallery_app, null);
			
			ClickableImageView image = (ClickableImageView) v.findViewById(R.id.image);
			image.setImageDrawable(icon);
			
			TextView text = (TextView) v.findViewById(R.id.text);
			text.setText(name);
			
			gal.addView(v);
			
			// Each icon's listener keeps that app's ResolveInfo.
			image.setOnClickListener(new AppClickListener(this, resolveInfo));
		}
    	
    	findViewById(R.id.btn_cancel).setOnClickListener(new WallpaperSettingCancelListener(this));
    	findViewById(R.id.btn_ok).setOnClickListener(new WallpaperSettingOkListener(this));
		
		previewLayout = (LinearLayout) findViewById(R.id.previews);
		// The strip's height is 0 until layout has run, and buildPreviews sizes every preview from
		// it; a global layout listener fires once layout has happened.
		previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));
	}
	
    /**
     * Rebuilds the preview strip: one preview per bitmap from LauncherApplication, each scaled to
     * the strip height and overlaid with that screen's wallpaper. With no bitmaps, the activity
     * finishes instead.
     */
    final void buildPreviews() {

    	int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

    	// 既存のプレビューを消してから作り直す
    	previewLayout.removeAllViews();
    	
        ArrayList<Bitmap> b = ((LauncherApplication)getApplication()).getBitmaps();
        
        if(b == null){
        	this.finish();
        }else{

        	for (int i = 0; i < b.size() ; i++) {
        		
        		Bitmap bb = b.get(i);
        		
        		final View v = inflater.inflate(R.layout.item_wp_preview, null);
        		ClickableImageView image = (ClickableImageView) v.findViewById(R.id.image);
        		
        		int h = previewLayout.getHeight();
        		// Keeps the bitmap's aspect ratio at strip height, plus padding. For example, h =
        		// 300 and a 720x1280 bitmap give 168 px, and 8 dp of padding at density 2 adds 16,
        		// for 184.
        		int width = (int) ((float)h * bb.getWidth() / bb.getHeight()) + padding;
        		
        		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        		p.width = width;
        		p.height = h;
        		v.setLayoutParams(p);
        		
        		// Only mode 2 marks the screen being edited, since the other modes share one
        		// wallpaper.
        		if(wallpaperMode == 2 && i == selectedIndex){
                	v.findViewById(R.id.red_border).setBackgroundColor(getResources().getColor(R.color.ccpl_pink));
                }
        		
        		// Overwritten on each pass, so later decodes target the last preview's size.
        		this.previewWidth = width;
                this.previewHeight = h;
            	
                image.setImageBitmap(bb);
                
            	// Only mode 2 makes previews selectable, each listener holding its index.
            	if(wallpaperMode != 2){
            		image.setOnTouchListener(null);
            	}else{
            		image.setOnClickListener(new PreviewClickListener(this, i));
            	}
            	
        		ImageView wallpaper = (ImageView) v.findViewById(R.id.wall);
        		wallpaper.setLayoutParams(p);
            	
        		String path = null;
        		
        		if(pathByIndex == null){
        			path = null;
        		}else{
        			// Mode 2 looks up this screen's own path, and modes 0 and 1 all use the shared
        			// entry. A missing index leaves that preview without a wallpaper.
        			if(wallpaperMode == 2){
        				path = pathByIndex.get(i); // そのインデックスの設定
        			}else{
        				path = pathByIndex.get(defaultKey); // 単一設定
        			}
        		}

            	// Decode failures are logged, and the preview is still added without a wallpaper.
            	try{
                	if(path != null && !path.isEmpty()){
                		DebugLog.log("WallpaperSettingActivity",path);
                		
                		Bitmap bmp = loadPreviewBitmap(path);
                		
                		// Mode 1 draws a shifted window of the wide bitmap for each screen; modes
                		// 0 and 2 show it whole.
                		if(wallpaperMode == 1){
                			setScrollingPreview(wallpaper, bmp, i);
                		}else{
                			setPreviewImage(wallpaper, bmp);
                		}
                	}
    			}catch (Exception e) {
    				e.printStackTrace();
    			}
                
        		previewLayout.addView(v);
        	}
        }
    }

	// プレビュー表示用の画像を読み込む
	private Bitmap loadPreviewBitmap(String path) {
		
		// キャッシュを読み込み
		Bitmap bitmap = wallpaperMode == 1 ? 
				scrollBitmaps.get(path) : multiModeBitmaps.get(path);
		
		// Cache miss: first read only the image bounds to choose a sample size.
		if(bitmap == null){
			// キャッシュにない場合
			BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path,opts);
            
            int width = opts.outWidth;
        	int height = opts.outHeight;
        	int x = this.previewWidth;
        	int y = this.previewHeight;
        	int sampleSize = 1;
        	
        	if(wallpaperMode == 1){
        		x = (int) (x * 1.5);
        	}
        	
        	// Halves both sides while both halves still reach the target, doubling the sample size
        	// each time. For example, a 1440x2560 image for a 184x300 target steps to 720x1280
        	// (2), then 360x640 (4), then stops because 180 < 184, so it decodes at 1/4.
        	while(true){
        		if(width / 2 < x || height / 2 < y)
        			break;
        		width /= 2;
        		height /= 2;
        		sampleSize *= 2;
        	}

	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inSampleSize = sampleSize;
	        options.inPurgeable=true;
	
	        Bitmap b = null;
	       
	        // On OutOfMemoryError, the decode is retried once in ARGB_4444, which halves the bytes
	        // per pixel.
	        try{
	        	b = BitmapFactory.decodeFile(path, options);
	        }catch(OutOfMemoryError e){
	        	System.gc();
	        	options.inPreferredConfig = Bitmap.Config.ARGB_4444;
	        	b = BitmapFactory.decodeFile(path, options);
	        }
	        
	        // The scaled bitmap goes into this mode's cache, so later builds with the same path
	        // skip decoding.
	        if(wallpaperMode == 1){
	        	bitmap = Bitmap.createScaledBitmap(b, (int) (this.previewWidth * 1.5), this.previewHeight, true);
	        	scrollBitmaps.put(path, bitmap);
	        }else{
	        	bitmap = Bitmap.createScaledBitmap(b, this.previewWidth, this.previewHeight, true);
	        	multiModeBitmaps.put(path, bitmap);
	        }
	    	
	    	// createScaledBitmap can return its input when the size already matches. The source is
	    	// recycled only when a new bitmap was made, so the cached one stays valid.
	    	if(b != bitmap){
	    		b.recycle();
	    	}
		}
		
		return bitmap;
	}
    
	/**
	 * Frees memory held by this screen: the application's preview bitmaps, both caches, the
	 * application image cache, and the background callbacks of the whole view tree.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		((LauncherApplication)getApplication()).recycleBitmaps();
		
		if(scrollBitmaps != null){
			for (String key : scrollBitmaps.keySet()) {
				Bitmap bmp = scrollBitmaps.get(key);
				bmp.recycle();
			}
		}
		
		if(multiModeBitmaps != null){
			for (String key : multiModeBitmaps.keySet()) {
				Bitmap bmp = multiModeBitmaps.get(key);
				bmp.recycle();
			}
		}
		
		LauncherApplication.getInstance().clearImageCache();
		
		releaseViews(findViewById(R.id.mainlayout));
		System.gc();
	}

	/**
	 * Shows the mode as a two-button toggle: the plural button is highlighted only in mode 2, the
	 * one button in modes 0 and 1.
	 */
	final void updateButtonColors(){
		if(wallpaperMode == 2){
			btnOne.setTextColor(getResources().getColor(R.color.cc_dark_gray));
			btnPlural.setTextColor(getResources().getColor(R.color.white));
			
			btnOne.setBackgroundResource(R.drawable.setup_dialog_radio_button_off);
			btnPlural.setBackgroundResource(R.drawable.setup_dialog_radio_button_on);
		}else{
			btnOne.setTextColor(getResources().getColor(R.color.white));
			btnPlural.setTextColor(getResources().getColor(R.color.cc_dark_gray));
			
			btnOne.setBackgroundResource(R.drawable.setup_dialog_radio_button_on);
			btnPlural.setBackgroundResource(R.drawable.setup_dialog_radio_button_off);
		}
	}

	/**
	 * Cuts one preview-sized window from a wide bitmap, with the offset stepping evenly across
	 * screens. For example, a 276 px bitmap, a 184 px preview and 5 screens give (276 - 184) / 4 =
	 * 23 px per screen, so screen 2 starts at 46. With one screen, Infinity times index 0 is NaN,
	 * which casts to offset 0.
	 */
	private void setScrollingPreview(ImageView view, Bitmap b, int index) {
		int x = (int) (((float)(b.getWidth() - previewWidth) / (numHomeScreens - 1)) * index);
	    Bitmap bitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        DebugLog.log("WallpaperSettingActivity", String.valueOf(previewWidth));
        DebugLog.log("WallpaperSettingActivity", String.valueOf(b.getWidth()));
        
        canvas.drawBitmap(b, new Rect(x, 0, previewWidth + x, previewHeight), new Rect(0, 0, previewWidth, previewHeight), null);
	    view.setImageBitmap(bitmap);
	    System.gc();
	}
	
	/**
	 * Shows a bitmap as it is; used for modes 0 and 2.
	 */
	private void setPreviewImage(ImageView view, Bitmap b){
		view.setImageBitmap(b);
	    System.gc();
	}
	
	/**
	 * Handles only RESULT_OK. Codes of 1000 or more come from picker apps and hold the screen
	 * index plus 1000; lower codes come from CropImage and are the screen index itself.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_resultCode) {
		case RESULT_OK:
			if(_requestCode >= 1000){
				// Outside product mode, the picked image skips cropping: it is copied straight to
				// prefs/wall0.png, the settings are saved, and the activity finishes with
				// RESULT_OK.
				if(!ThemerPrefs.isProductMode()){
					try{
						Bundle b = _data.getExtras();
						String pathString = StoragePaths.getPrefsDir() + "/wall" + 0 + ".png";
						// A positive theme id means the pick named a cached theme, whose wall0.png
						// is copied; otherwise the returned content Uri is streamed.
						if(b != null && b.getLong("key_theme_id",0L) > 0L){
							long themeId = b.getLong("key_theme_id");
							File imageFile = new File(StoragePaths.getThemeCacheDir() + "/"+themeId+"/assets/wallpapers/wall" + 0 + ".png");
							FileUtils.copyFile(imageFile, new File(pathString));
						}else{
							 InputStream is = this.getContentResolver().openInputStream(_data.getData());
							 FileOutputStream fos = new FileOutputStream(pathString);
							 FileUtils.copyStream(is, fos);
							 fos.close();
							 is.close();
						}
						saveSettings();
						
						setResult(RESULT_OK);
						((LauncherApplication)this.getApplication()).setBusy(true);
						this.finish();
						
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					DebugLog.log("screennumber", String.valueOf(_requestCode));
					try{
						Bundle b = _data.getExtras();
						
						// Full-image extras send the crop to the selected preview. These two
						// branches do not write tempFile here, so the crop reads whatever the file
						// already holds.
						if(b != null && (b.getString("key_cocoppa_image_full") != null 
								|| b.getString("KEY_CCPL_IMAGE_FULL") != null)){
							startCrop(selectedIndex + 1000);
						}else if(b != null && b.getLong("key_theme_id", 0L) > 0L && b.getBoolean("key_from_ccph_list_Flg", false)){
							startCrop(_requestCode);
						}else if(b != null && b.getLong("key_theme_id", 0L) > 0L){
							long themeId = b.getLong("key_theme_id");
							File imageFile = new File(StoragePaths.getThemeCacheDir() + "/"+themeId+"/assets/wallpapers/wall0.png");
							
							// If the theme file is missing, nothing further happens and the
							// activity stays open.
							if(imageFile.exists()){
								try{
									Bitmap wallBitmap;
									try{
										// Decoded at reduced size, then re-encoded as JPEG at
										// quality 100 into tempFile for CropImage.
										wallBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), decodeOptions);
									}catch(OutOfMemoryError e){
										System.gc();
										BitmapFactory.Options opt = new BitmapFactory.Options();
										opt.inSampleSize = 2;
										opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
										wallBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opt);
									}
									
									// decodeFile returns null when the file cannot be decoded; the
									// activity then closes instead of cropping.
									if(wallBitmap == null){
										this.finish();
									}else{
										FileOutputStream fos = new FileOutputStream(tempFile);
								        wallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								        fos.close();
								        wallBitmap.recycle();
								        System.gc();
								        
								        startCrop(_requestCode);
									}
								}catch (Exception e) {
									Log.e("WallpaperSettingActivity", "Error while creating temp file", e);
								}
							}
						}else{
							 // For any other pick, the returned content is copied byte for byte
							 // into tempFile.
							 InputStream is = this.getContentResolver().openInputStream(_data.getData());
							 FileOutputStream fos = new FileOutputStream(tempFile);
							 FileUtils.copyStream(is, fos);
							 fos.close();
							 is.close();
							 
							 startCrop(_requestCode);
						}
					} catch (Exception e) {
						Log.e("WallpaperSettingActivity", "Error while creating temp file", e);
					}
				}
			}else{
				try{
					// Crop result: the returned file is copied into its own folder as
					// "<requestCode>.png", e.g. screen 2 gives 2.png.
					String path = _data.getStringExtra("image-path");
					if (path != null) {
						// The crop activity reports the mode back; if the extra is missing it
						// falls back to 1, and either way it replaces the current mode.
						wallpaperMode = _data.getIntExtra("wallpaper_mode", 1);
						
						File original = new File(path);
						File file = new File(original.getParent(),  _requestCode+".png");
						FileUtils.copyPath(path, file.getCanonicalPath());
						
						Bitmap b = decodeFileBitmap(file);
						DebugLog.log("WallpaperSettingActivity","onActivityResult: b.width="+b.getWidth() + "; b.hight=" + b.getHeight());
						
						// Mode 2 updates only the cropped screen's preview. Modes 0 and 1 store
						// the shared path and redraw every preview, mode 1 with per-screen
						// offsets.
						if(wallpaperMode == 2){
							pathByIndex.put(_requestCode, file.getAbsolutePath());
							
							// Preview children are indexed by screen, because buildPreviews adds
							// them in order.
							LinearLayout sel = (LinearLayout) previewLayout.getChildAt(_requestCode);
							
							ImageView wv = (ImageView) sel.findViewById(R.id.wall);
							setPreviewImage(wv, b);
						}else if(wallpaperMode == 0){
							pathByIndex.put(defaultKey, file.getAbsolutePath());

							for (int i = 0; i < numHomeScreens; i++) {
								LinearLayout sel = (LinearLayout) previewLayout.getChildAt(i);
								ImageView wv = (ImageView) sel.findViewById(R.id.wall);
								setPreviewImage(wv, b);
							}
						}else if(wallpaperMode == 1){
							pathByIndex.put(defaultKey, file.getAbsolutePath());
							
							for (int i = 0; i < numHomeScreens; i++) {
								LinearLayout sel = (LinearLayout) previewLayout.getChildAt(i);
								ImageView wv = (ImageView) sel.findViewById(R.id.wall);
								setScrollingPreview(wv, b, i);
							}
						}
						
					}
				}catch(Exception e){
					Log.e("WallpaperSettingActivity", "Error while handling crop result", e);
				}
			}
			break;
		}
	}
	
	/**
	 * Opens CropImage on tempFile. Modes 0 and 2 crop to the launcher's area, and mode 1 asks for
	 * a square of its height. Subtracting 1000 turns the picker code into the screen index, e.g.
	 * 1002 becomes 2, which routes the result to the crop branch.
	 */
	private void startCrop(int requestCode){
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("is_ccpl", (ccplMode == 1));
		if(wallpaperMode != 1){
			intent.putExtra("aspectX", availableWidth);
			intent.putExtra("aspectY", availableHeight);
			intent.putExtra("outputX", availableWidth);
			intent.putExtra("outputY", availableHeight);
		}else{
			intent.putExtra("aspectX", availableHeight);
			intent.putExtra("aspectY", availableHeight);
			intent.putExtra("outputX", availableHeight);
			intent.putExtra("outputY", availableHeight);
		}
		intent.putExtra("wallpaper_mode", wallpaperMode);
		intent.putExtra("availableX", availableWidth);
        System.gc();
		startActivityForResult(intent, requestCode - 1000);
	}

	/**
	 * Works like loadPreviewBitmap, but reads through a file Uri, always decodes in ARGB_4444, and
	 * always decodes anew. It overwrites the cache entry keyed by the absolute path, which
	 * buildPreviews later finds through pathByIndex.
	 */
	private Bitmap decodeFileBitmap(File file) throws FileNotFoundException {
		Uri u = Uri.fromFile(file);
		String key = file.getAbsolutePath();
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        
        // Bounds-only pass: it returns no pixels and only fills outWidth and outHeight.
        BitmapFactory.decodeStream(this.getContentResolver().openInputStream(u), null, opts);
        
        int width = opts.outWidth;
    	int height = opts.outHeight;
    	
    	DebugLog.log("WallpaperSettingActivity", "before decode: width="+opts.outWidth + "; hight=" + opts.outHeight);
    	
    	int x = this.previewWidth;
    	int y = this.previewHeight;
    	int sampleSize = 1;
    	
    	// Mode 1 needs 1.5 times the width for scrolling, so the sample size is limited against
    	// that wider target.
    	if(wallpaperMode == 1){
    		x = (int) (this.previewWidth * 1.5);
    	}

    	while(true){
    		if(width / 2 < x || height / 2 < y)
    			break;
    		width /= 2;
    		height /= 2;

    		sampleSize *= 2;
    	}
    	
        BitmapFactory.Options options = new BitmapFactory.Options();
        
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable=true;
        
        Bitmap b = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(u), null, options);
        DebugLog.log("WallpaperSettingActivity", "after decode: width="+b.getWidth() + "; hight=" + b.getHeight());
        
        Bitmap bitmap;
    	if(wallpaperMode == 1){
    		bitmap = Bitmap.createScaledBitmap(b, (int) (previewWidth * 1.5), previewHeight, true);
    		scrollBitmaps.put(key, bitmap);
    	}else{
    		bitmap = Bitmap.createScaledBitmap(b, previewWidth, previewHeight, true);
    		multiModeBitmaps.put(key, bitmap);
    	}
        
        DebugLog.log("WallpaperSettingActivity", "after scale: width="+bitmap.getWidth() + "; hight=" + bitmap.getHeight());
        
        return bitmap;
	}
	
    /**
     * Saves the mode and screen count to the launcher preferences, writing only keys whose value
     * changed. Icon moves run first, and the wallpaper set, kept in a separate file, is written
     * before this editor commits.
     */
    final void saveSettings(){
    	SharedPreferences.Editor editor = getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", 
                Context.MODE_MULTI_PROCESS).edit();

    	updateHomeScreenOrder();
    	
    	boolean multi = false;
    	boolean scrolling = false;
    	
    	// Reverses onCreate's mapping: 0 is multi without scrolling, 2 is both, and 1 or any other
    	// value is scrolling only.
    	switch(wallpaperMode){
    	case 0:
    		multi = true;
    		break;
    	case 2:
    		scrolling = true;
    		multi = true;
    		break;
    	default:
    		scrolling = true;
    		break;
    	}
    	
    	if(multi != HomescreenPreferences.isWallpaperMultiMode(this)){
    		editor.putBoolean("jp.obtenor.app.ccpl.wallpaper_multi_mode", multi);
    	}
    	
    	if(scrolling != HomescreenPreferences.isWallpaperScrolling(this)){
    		editor.putBoolean("jp.obtenor.app.ccpl.wallpaper_scrolling", scrolling);
    	}
    	
        // The screen count saved is the number of previews built, not numHomeScreens.
        if(previewLayout.getChildCount() != HomescreenPreferences.getNumHomeScreens(this)){
        	editor.putInt("jp.obtenor.app.ccpl.num_home_screens", previewLayout.getChildCount());
        }
    	
        if(savedScreenIndex + 1 != HomescreenPreferences.getHomeScreenDefault(this)){
        }
	    
	    saveWallpaperPrefs();
    	
        editor.commit();
        LauncherApplication.setThemeChanged(true);
    }
    
    /**
     * Rewrites the stored wallpaper set. The old key is removed and committed first, so when
     * nothing is collected the key stays absent.
     */
    private void saveWallpaperPrefs(){
    	SharedPreferences prefs = this.getSharedPreferences(ThemerPrefs.getPrefsFileName(),
                Context.MODE_MULTI_PROCESS);
    	
    	SharedPreferences.Editor editor = prefs.edit();
    	
    	editor.remove("wallpaper");
    	editor.commit();
    	
    	LinkedHashSet<String> paths = null;
    	if(wallpaperMode == 2){
    		// Mode 2 copies each screen's image into prefs/wallN.png and stores those paths.
    		paths = collectMultiWallpapers();
    		
    		BitmapUtils.refreshWallpapers(this);
    	}else{
    		// Called for its copy into prefs/wall0.png; the stored set is then always just
    		// defaultWallpaperPath, which names the same file.
    		paths = collectSingleWallpaper();
    		paths = new LinkedHashSet<String>();
    		paths.add(defaultWallpaperPath);
    	}
    	
    	if(paths != null && !paths.isEmpty()){
            editor.putStringSet("wallpaper", paths);
    		editor.commit();
    	}
    }
    
	/**
	 * Builds the per-screen set in screen order. A screen with no chosen path falls back to the
	 * current theme's wallpaper file, or is skipped if there is none. A path already named
	 * prefs/wallN.png is kept; any other is copied there and its source deleted, unless it is the
	 * theme fallback, which is left in place.
	 */
	private LinkedHashSet<String> collectMultiWallpapers() {
		LinkedHashSet<String> _ret = new LinkedHashSet<String>();
    	for (int i = 0; i < numHomeScreens; i++) {
    		String target = null;
    		
    		boolean delFlg = true;
			String path = pathByIndex.get(i);
    		if(path == null || path.isEmpty()){
    			// 壁紙の状態から復元
    			File f = CustomWallpaper.getCurrentThemeFile(this);
    			if (f != null && f.exists()) {
    				path = f.getAbsolutePath();
    				delFlg = false;
    			}else{
    				continue;
    			}
    		}
    		
    		// Compares against this screen's own name, e.g. screen 3 keeps only a path ending in
    		// prefs/wall3.png.
    		if(!path.endsWith("prefs/wall" + i +".png")){
	    		try{
	    			target = StoragePaths.getPrefsDir() + "/wall" + i + ".png";
	    			FileUtils.copyPath(path, target);
	    			_ret.add(target);
	    		}catch(Exception e){}
    		}else{
    			target = path;
    			_ret.add(target);
    			continue;
    		}
    		
    		if(delFlg){
    			try {
    				DebugLog.log("WallpaperSettingActivity","delete file: " +path);
    				FileUtils.deleteFile(path);
    			} catch (Exception e) {
    			}
    		}
		}
		return _ret;
	}
	
	/**
	 * Single-wallpaper version of collectMultiWallpapers, for defaultKey and wall0.png. It returns
	 * null when there is neither a chosen path nor a theme wallpaper file.
	 */
	private LinkedHashSet<String> collectSingleWallpaper() {
		LinkedHashSet<String> _ret = new LinkedHashSet<String>();
		String target = null;
		
		boolean delFlg = true;
		String path = pathByIndex.get(defaultKey);
		if(path == null || path.isEmpty()){
			// 壁紙の状態から復元
			File f = CustomWallpaper.getCurrentThemeFile(this);
			if (f != null && f.exists()) {
				path = f.getAbsolutePath();
				delFlg = false;
			}else{
				return null;
			}
		}

		if(!path.endsWith("prefs/wall" + 0 +".png")){
    		try{
    			target = StoragePaths.getPrefsDir() + "/wall" + 0 + ".png";
    			FileUtils.copyPath(path, target);
    			_ret.add(target);
    		}catch(Exception e){}
		}else{
			target = path;
			_ret.add(target);
			return _ret;
		}
		
		if(delFlg){
			try {
				DebugLog.log("WallpaperSettingActivity","delete file: " +path);
				FileUtils.deleteFile(path);
			} catch (Exception e) {
			}
		}
		
		return _ret;
	}
    
    // ホームスクリーンの順番を入れ替えた際にアイコンのスクリーンを再割り当て。
    // ホームスクリーンが減らされた場合にはアイコンを削除する。
    private void updateHomeScreenOrder(){
    	// Walks the screen count stored before this save; the order list holds the screens being
    	// kept.
    	int n = HomescreenPreferences.getNumHomeScreens(this);
    	
    	for(int i=0; i < n; i++){
    		if(homeScreenOrder.contains(i)){
    			// ホームスクリーンの位置が変更されていた場合にDBを更新。
    			
    			int newScreen = homeScreenOrder.indexOf(i);
    			// As filled in onCreate, the order is the identity, so kept screens map to
    			// themselves and only removal changes the database. For example, with 5 stored
    			// screens and a list of 0 to 2, the icons on screens 3 and 4 are deleted.
    			if(newScreen == i){
    				continue;
    			}
    			
    			ArrayList<Long> ids = DbOps.queryIdsByScreen(this, i);
    			
    			if(!ids.isEmpty()){
    				for(Long id: ids){
    					DbOps.updateScreen(this, id, newScreen);
    				}
    			}
    		}else{
    			// 削除されたホームスクリーンに配置されたアイコンをDBから削除。
    			ArrayList<Long> ids = DbOps.queryIdsByScreen(this, i);
    			// Deletes the rows, then passes the same ids to AppComparators.updateIcons.
    			DbOps.deleteIds(this, ids);
    			AppComparators.updateIcons(this, ids);
    		}
    	}
    }
    
    /**
     * Detaches background drawables from each view and empties every ViewGroup after recursing
     * into its children. AdapterView is skipped because its removeAllViews throws
     * UnsupportedOperationException.
     */
    private void releaseViews(View v) {
	    if (v.getBackground() != null) {
	        v.getBackground().setCallback(null);
	    }
	    if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
	        for (int i=0; i<((ViewGroup) v).getChildCount(); i++) {
	            releaseViews(((ViewGroup) v).getChildAt(i));
	        }
	        ((ViewGroup) v).removeAllViews();
	    }
	}
}
