/*
 * Fragment for making custom icons from pictures: it lists PNG files from the DIY icon folder in a
 * grid, in descending name order, and offers camera and gallery buttons. A picture returned under
 * request 101 is sent to CropImageActivity as request 102. The cropped file is decoded into the
 * host IconDesignActivity's resultBitmap, isDialogShowing is called, and the list reloads. Tapping
 * a grid item loads that image through ImageLoader, and its listener hands the result over the
 * same way.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.CropImageActivity;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.ui.GridViewWithHeaderAndFooter;

public class IconDesignFragment extends Fragment implements OnItemClickedListener{

	/**
	 * Target file for a camera capture, set by PhotoCaptureClickListener before the camera starts;
	 * it is read back when results arrive and then deleted.
	 */
	Uri photoUri;
	private GridViewWithHeaderAndFooter gridView;
	/**
	 * True between onResume and onPause.
	 */
	private boolean visible;
	
	private View rootView;
	private LayoutInflater inflater;
	
	private IconAdapter adapter;
	/**
	 * Backing list shared with the adapter; loadImagePaths refills it in place, and
	 * notifyDataSetChanged then shows the change.
	 */
	private List<String> imagePaths;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePaths = new ArrayList<String>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_icon_design_diy, container, false);
		// Kept so setupViews can inflate the grid footer later.
		this.inflater = inflater;
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// setupViews runs here because IconAdapter needs getActivity(), which is attached by this
		// point.
		setupViews();
	}
	
	private void setupViews(){
		rootView.findViewById(R.id.photo).setOnClickListener(new PhotoCaptureClickListener(this));
		rootView.findViewById(R.id.gallery).setOnClickListener(new GalleryClickListener(this));
		
		gridView = (GridViewWithHeaderAndFooter)rootView.findViewById(R.id.grid);
		View footerView = inflater.inflate(R.layout.item_design_footer, null);
		footerView.findViewById(R.id.layout_progress).setVisibility(View.INVISIBLE);
		gridView.b(footerView);
		// The adapter and its list outlive a rebuilt view, so the folder is scanned only when no
		// adapter exists yet.
		if(adapter == null){
			adapter = new IconAdapter(getActivity(), imagePaths, this);
			loadImagePaths();
		}
		gridView.setAdapter(adapter);
	}
	

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }
    
    private void loadImagePaths(){
    	// Clearing first makes the size check below always pass, so every call rescans the folder.
    	imagePaths.clear();
    	if(imagePaths.size() == 0){
    		String diyDir = StoragePaths.getDiyIconDir();
    		File dir = new File(diyDir);
    		if(dir.exists()){
    			try{
    				// If listFiles returns null, reading its length throws, and the catch leaves
    				// the list empty.
    				File[] files = dir.listFiles();
    				for(int i = 0; i < files.length; i++){
    					String fileName = files[i].getName();
    					DebugLog.log("fileName", fileName);
    					if(fileName.endsWith(".png")){
    						String imagePath = Uri.decode(Uri.fromFile(files[i]).toString());
    						imagePaths.add(imagePath);
    					}
    				}
    			}catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    	// Descending string order: icon_2.png comes before icon_10.png because '2' is greater than
    	// '1'.
    	Collections.sort(imagePaths, new ReverseStringComparator(this));
		adapter.notifyDataSetChanged();
    }

	@Override
	public void onItemClick(String path) {
		ImageLoader.getInstance().loadImage(path, new ImageLoadedListener(this));
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// If photoUri is null, it is rebuilt from the same tmp.png path the camera listener uses,
		// so the cleanup and the fallback below always have a file.
		if(photoUri == null){
			String imageFilePathString = Environment.getExternalStorageDirectory().getAbsolutePath()+"/tmp.png";
			photoUri = Uri.fromFile(new File(imageFilePathString));
		}
		// Any non-OK result, for either request code, takes this branch.
		if(resultCode != Activity.RESULT_OK){
			// cancelled: drop the temporary capture file
			try {
				File imageFile = new File(photoUri.getPath());
				
				if(imageFile != null)
					imageFile.delete();
			} catch (Exception e) {
				DebugLog.log("error", e.toString());
			}
		}else if(requestCode == 101){
			// A gallery pick returns its image URI in data; a camera shot saved to the output file
			// may return null data or data without a URI, and both cases fall back to photoUri.
			Uri pictureUri = photoUri;
			if (data != null) {
				pictureUri = data.getData();
			} else {
				DebugLog.log("pictureuri", "data");
			}
			if (data != null && data.getData() == null) {
				DebugLog.log("pictureuri", "data.getData()");
				pictureUri = photoUri;
			}
			
			System.gc();
			Intent intent = new Intent(getActivity(), CropImageActivity.class);
			intent.putExtra("key_uri", pictureUri.toString());
			// The crop screen gets the source URI as a string under key_uri, and its result comes
			// back as request 102.
			startActivityForResult(intent, 102);
		}else if(requestCode == 102 && resultCode == Activity.RESULT_OK){
			// The cropped image's file path comes back under key_image; it is decoded into the
			// activity's resultBitmap, and then isDialogShowing is called on the activity.
			String filePath = data.getExtras().getString("key_image");
			((IconDesignActivity)getActivity()).resultBitmap = BitmapFactory.decodeFile(filePath);
			((IconDesignActivity)getActivity()).isDialogShowing();
			// The rescan picks up the cropped file if it was saved as a PNG in the DIY folder.
			loadImagePaths();
			
			try {
				// The temporary capture file is also deleted after a successful crop; File.delete
				// just returns false when the file does not exist.
				File imageFile = new File(photoUri.getPath());
				
				if(imageFile != null)
					imageFile.delete();
			} catch (Exception e) {
				DebugLog.log("error", e.toString());
			}
		}
	}

}
