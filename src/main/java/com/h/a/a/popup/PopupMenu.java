/*
 * Builds and shows a popup list of titled items with optional icons, sized and placed from the
 * screen metrics. Items are added with addItem before show, which throws if there are none. show
 * then binds an adapter and a click listener to the list, and either places a speech-balloon popup
 * beside the anchor passed in or centres it on the stored anchor view or the activity window. The
 * items, listener, anchorView, popupWindow and layoutInflater fields are package-visible because
 * the adapter and click listener read them.
 */
package com.h.a.a.popup;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.menu.res.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

    private int popupWidth = 200;
    PopupWindow popupWindow;
    private Context context;

    View anchorView;

    List<PopupMenuItem> items;  // member copy of the menu items
    OnMenuItemSelectedListener listener;// listener for menu item select changes

    LayoutInflater layoutInflater;
    private View contentView;
    private ListView listView;
    private TextView headerTitle;

    private WindowManager windowManager;
    
    private float density;
    /**
     * Despite its name, three fifths of the screen width in pixels, used to choose between right-
     * and left-pointing balloons; a 1080-pixel-wide screen gives 648.
     */
    private int  halfWidth;

    public PopupMenu(Context context) {
        this.context = context;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        density = dm.scaledDensity;
        popupWidth = dm.widthPixels /2;
        halfWidth = dm.widthPixels*3/5;
        
        items = new ArrayList<PopupMenuItem>();

        popupWindow = new PopupWindow(context);
        popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));

        // initViews finds the list and header views in this layout and makes it the popup content;
        // show needs the list view it finds.
        initViews(layoutInflater.inflate(R.layout.popup_menu, null));
    }

    private void initViews(View rootView) {
        contentView = rootView;
        listView = (ListView) rootView.findViewById(R.id.items);
        headerTitle = (TextView) rootView.findViewById(R.id.header_title);
        popupWindow.setContentView(rootView);
    }

    /**
     * Appends to the shared items list, so items appear in call order and the same id may be added
     * twice; the returned item lets callers set an icon.
     */
    public PopupMenuItem addItem(int itemId, String title) {
        PopupMenuItem item = new PopupMenuItem();
        item.setItemId(itemId);
        item.setTitle(title);
        items.add(item);
        return item;
    }

    /**
     * With no anchor, the popup is centred on the view given to setAnchorView, or else on the
     * activity window.
     */
    public void show() {
        show(null);
    }

    public void setAnchorView(View view){
        anchorView = view;
    }
    
    public void show(View anchor) {
        if (items.size() == 0) throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");

        // Runs on every show, so size and touch settings are reapplied; its neutral background is
        // then replaced by a balloon background below.
        configurePopup();

        // initialize the member list adapter with the menu items
        PopupMenuAdapter menuAdapter = new PopupMenuAdapter(this, context, items);
        // A new adapter over the live items list is built on each show, so items added since the
        // last show appear.
        listView.setAdapter(menuAdapter);

        // set the listener
        listView.setOnItemClickListener(new ItemClickListener(this));

        // determine y off set
        int yOffset = 0;

        if(anchor != null) {
            // show dialog next to the anchor
            int[] locations = new int[2];
            anchor.getLocationOnScreen(locations);
            int x = locations[0];
            int y = locations[1];

            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView.measure(-2, -2);

            int middleY = windowManager.getDefaultDisplay().getHeight() / 2;
            int middleX = windowManager.getDefaultDisplay().getWidth() / 2;
            // isOverMiddle is true when the anchor is in the lower half, where the popup is placed
            // above it; showRight is true for the right half.
            boolean isOverMiddle = y > middleY ? true : false;
            boolean showRight = x > middleX ? true : false;

            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            // True when the anchor's top is within 100 dp of the screen bottom; at density 2 on a
            // 1920-pixel-high screen, that is any y above 1720.
            boolean showUpper = y > screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,     context.getResources().getDisplayMetrics());
            boolean beyondHelf =false;
            // If any item id is above 4, the popup uses the fixed 150/100 dp heights below instead
            // of heights stepped by item count.
            for(PopupMenuItem item:items){
                if(item.getItemId()>4){
                    beyondHelf =true;
                    break;
                }
            }
            // Near the bottom, the popup is raised 200 dp, or 150 dp for three items and 100 dp
            // for two; with y 1800 and density 2, three items give yOffset 1800 - 300 = 1500.
            if(showUpper) {
                int deviceHeight = 200;
                switch (items.size()){
                    case 3: deviceHeight =150;
                        break;
                    case 2: deviceHeight =100;
                        break;
                }
                yOffset = (int) (y - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deviceHeight,
                        context.getResources().getDisplayMetrics()));
                int deviceWeidth = 100;
                // x moves left by 100 dp when the anchor is on the right half, else by 20 dp; a
                // negative result becomes 10 pixels.
                x = (int) (x - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, showRight ? deviceWeidth : 20,
                        context.getResources().getDisplayMetrics()));
                x=x<0?10:x;
                popupWindow.setBackgroundDrawable(context.getResources().getDrawable(showRight?R.drawable.balloon_down_right_gray:R.drawable.balloon_down_left_gray));
            }else if(beyondHelf){
                if (isOverMiddle) {
                    // In the lower half, the popup is raised 150 dp for more than two items, else
                    // 100 dp; in the upper half, it is placed 90 dp below the anchor's top.
                    yOffset = (int) (y - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items.size() > 2 ? 150 : 100,
                            context.getResources().getDisplayMetrics()));
                    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(x>halfWidth?R.drawable.balloon_down_right_gray:R.drawable.balloon_down_left_gray));
                } else {
                    yOffset = (int) (y + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                            context.getResources().getDisplayMetrics()));

                    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(x>halfWidth?R.drawable.balloon_up_right_gray:R.drawable.balloon_up_left_gray));
                }
            }else {
                if (isOverMiddle) {
                    // Height steps by item count: one item 60 dp, two 110, three 150, four or more
                    // 190; four items at y 1500 and density 2 give yOffset 1500 - 380 = 1120.
                    int deviceHeight = 60;
                    if (items.size() > 3)
                        deviceHeight = 190;
                    else if (items.size() > 2)
                        deviceHeight = 150;
                    else if (items.size() > 1)
                        deviceHeight = 110;
                    yOffset = (int) (y - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deviceHeight,
                            context.getResources().getDisplayMetrics()));
                    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(x>halfWidth?R.drawable.balloon_down_right_gray:R.drawable.balloon_down_left_gray));
                } else {
                    yOffset = (int) (y + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                            context.getResources().getDisplayMetrics()));

                    popupWindow.setBackgroundDrawable(context.getResources().getDrawable(x>halfWidth?R.drawable.balloon_up_right_gray:R.drawable.balloon_up_left_gray));
                }
            }
            // Without gravity, x and yOffset give the popup's top-left position; x is the anchor's
            // left edge unless the near-bottom case shifted it.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, yOffset);
        }
        else{
            // show dialog at center of the specified view or activity decorview
            View rootView;
            if(this.anchorView != null){
                rootView = this.anchorView;
            }
            else{
                // This cast needs the context to be an Activity when no anchor view was set;
                // otherwise it throws ClassCastException.
                rootView = ((Activity)context).getWindow().getDecorView();
            }
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.balloon_up_left_gray));
            // With CENTER gravity, the offsets count from the centre, so the popup sits 80 dp
            // below the middle.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,   context.getResources().getDisplayMetrics()));
        }
    }

    private void configurePopup(){

        int width = popupWidth;

        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // set the animation style
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // set the background drawable
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.null_img));
    }
    
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Once a listener is set, taps close the popup and report the item; passing null restores the
     * no-listener behaviour.
     */
    public void setOnItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }
}
