/*
 * Builds the header strip of an app drawer from an inflated layout: a title, a sort button,
 * another button and a keyword search field. It draws a small triangle at the lower right of the
 * title, and it shows a drop-down popup listing either the two groups or the sort orders for the
 * current pager page. computePopupOffset places that popup under its anchor. setLauncher must be
 * called before the search-clearing methods, and setViewPager must be called before a sort popup
 * is opened, because those paths dereference launcher and viewPager. popupWindow holds only the
 * most recent popup, and dismissPopup acts on that one.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;
import jp.obtenor.app.ccpl.view.JazzyViewPager;

public class AppDrawHeader extends LinearLayout {
    private static final String TAG = AppDrawHeader.class.getSimpleName();
    /**
     * Its right edge is the x coordinate of the triangle that onDraw paints, so moving the title
     * moves the marker too.
     */
    final TextView titleView;

    private final ImageView sortButton;
    CocoPPaEditText keywordEditText;

    Launcher launcher;
    int appSortingType;
    int widgetSortingType;
    private int popupBackgroundRes;
    ViewPager viewPager;
    int[] groupTitleIds;
    /**
     * Created with the header but attached to the pager only in setViewPager, after the pager is
     * checked for an adapter.
     */
    private final AppDrawPageChangeListener pageChangeListener = new AppDrawPageChangeListener(this);
    private final int popupWidth;
    private Paint paint = new Paint();
    private int triangleHeight;
    private int triangleMarginBottom;
    private int triangleColor;
    int sortingOrderIndex;
    /**
     * Replaced by a new PopupWindow on every showOverflowPopup call, so dismissPopup can close
     * only the latest one.
     */
    PopupWindow popupWindow;

    public AppDrawHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // find its children.
        LayoutInflater.from(context).inflate(R.layout.appdrawer_header, this, true);
        groupTitleIds = new int[] {R.string.group_applications, R.string.group_widgets };
        popupWidth = getResources().getDimensionPixelOffset(R.dimen.app_drawer_popup_width);
        popupBackgroundRes = R.color.dark_theme_tabhead_bg;
        triangleColor = getResources().getColor(R.color.ccpl_pink);
        triangleHeight = getResources().getDimensionPixelOffset(R.dimen.app_drawer_triangleHeight);
        triangleMarginBottom = getResources().getDimensionPixelOffset(R.dimen.app_drawer_triangleMarginBottom);

        titleView = (TextView)findViewById(R.id.appwidget);
        sortButton = (ImageView)findViewById(R.id.sort_button);
        ImageView playstoreButton = (ImageView)findViewById(R.id.playstore_button);
        keywordEditText = (CocoPPaEditText)findViewById(R.id.et_app_keyword);
        View searchBar=findViewById(R.id.search_bar);
        // The search bar takes focus at construction.
        searchBar.requestFocus();

        titleView.setOnClickListener(new TitleClickListener(this));
        sortButton.setOnClickListener(new SearchResultCallback(this));
        playstoreButton.setOnClickListener(new PlayStoreClickListener(this));
        searchBar.setOnClickListener(new SearchBarClickListener(this));
        keywordEditText.setIconClickListener(new IconClickListener(this));
        keywordEditText.setTextChangeListener(new TextChangeListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(triangleColor);

        // Example: title right edge 200, view height 48, margin 4 and triangleHeight 10 give the
        // vertices (200,34), (200,44) and (190,44). That is a right-angled triangle whose right
        // angle sits at the bottom right, under the title's right edge.
        float x = titleView.getRight();
        float y = getHeight() - triangleMarginBottom;
        //矢印（三角形）の描写
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(x, y - triangleHeight);
        path.lineTo(x, y);
        path.lineTo(x - triangleHeight, y);
        path.lineTo(x, y - triangleHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    final void clearSearchAndUpdate() {
        // The keyboard is hidden and the text emptied before the drawer controller is asked to
        // update. launcher must already be set, or both calls fail.
        hideKeyboardAndClearSearch();
        launcher.drawerController.update(5, null);
    }

    void hideKeyboardAndClearSearch() {
        // "input_method" is the input method service name, so the cast to InputMethodManager
        // holds.
        InputMethodManager imm = (InputMethodManager)launcher.getSystemService("input_method");
        imm.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 2);
        // Emptying the text also fires the TextChangeListener registered in the constructor, if
        // that widget reports programmatic changes.
        keywordEditText.setText("");
        keywordEditText.clearFocus();
    }

    public void setLauncher(Launcher ln) {
        launcher = ln;
    }

    final void showOverflowPopup(View anchor, int titleId) {
        View ll = LayoutInflater.from(getContext()).inflate(R.layout.category_overflow_popup, null);
        ll.setBackgroundResource(popupBackgroundRes);
        ListView listView = (ListView)ll.findViewById(R.id.category_overflow_popup_root);
        String[] candidates = new String[0];
        AdapterView.OnItemClickListener listener = null;

        popupWindow = new PopupWindow(ll);
        // A titleId of 0 lists the two groups and 1 lists sort orders. Any other value leaves an
        // empty list and a null click listener, so the popup opens with nothing to pick.
        if (titleId==0 ) {
            candidates = new String [] {getResources().getString(R.string.group_applications),
                    getResources().getString(R.string.group_widgets)
            };
            listener = new StoreBaseActivity(this);
        } else if (titleId==1 ) {
            // Page 0 gets a third option, recently used; every other page gets only alphabetical
            // and recently installed. viewPager must be set by now.
            if(viewPager.getCurrentItem() == 0) {
                candidates = new String [] {getResources().getString(R.string.alphabetical),
                        getResources().getString(R.string.recently_installed),
                        getResources().getString(R.string.sort_recently_used)
                };
            } else {
                candidates = new String [] {getResources().getString(R.string.alphabetical),
                        getResources().getString(R.string.recently_installed)
                };
            }
            listener = new SortItemClickListener(this);

        }
        listView.setAdapter(new TabDropdownAdapter(this, getContext(),
                R.layout.appdrawer_tab_dropdown_item_view, candidates));
        listView.setOnItemClickListener(listener);
        // A width spec of 0 is UNSPECIFIED, so the list measures to its natural width, which
        // computePopupOffset reads through getMeasuredWidth.
        listView.measure(0, MeasureSpec.makeMeasureSpec(0x00FFFFFF, MeasureSpec.AT_MOST));

        popupWindow.setBackgroundDrawable(LauncherApplication.getInstance().getResources().getDrawable(R.drawable.background_darkgrey));
        popupWindow.setBackgroundDrawable(LauncherApplication.getInstance().getResources().getDrawable(R.drawable.appdrawer_popup_bg));
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A focusable popup that is touchable outside closes when the user taps elsewhere.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        final int[] location = new int[2];
        computePopupOffset(listView, anchor, location);
        popupWindow.showAsDropDown(anchor, location[0], location[1]);
    }


    public void computePopupOffset(View dropdown, View anchor, int[] result) {
        int[] anchorPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        Rect anchorRect = new Rect(anchorPos[0], anchorPos[1],
                anchorPos[0] + anchor.getWidth(), anchorPos[1] + anchor.getHeight());

        final int screenWidth =
                ((WindowManager)dropdown.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();

        // The anchor's screen left edge plus the configured popup width is tested against the
        // display width to decide whether the popup would run past the right side.
        if (anchorRect.left + popupWidth > screenWidth) {
            // showAsDropDown offsets from the anchor's left edge. Shifting by anchor width minus
            // list width lines up their right edges. Example: anchor width 80 and list width 300
            // give −220.
            result[0] = anchor.getWidth() - dropdown.getMeasuredWidth();
        } else {
            result[0] = 0;
        }

        // The vertical offset is always 0, so the popup opens directly below the anchor.
        result[1] = 0;
    }


    public String getSearchKeyword(){
        return keywordEditText.getText();
    }

    /**
     * The drawer came back with a keyword search open: the keyword field takes the focus again.
     */
    public void restoreSearch() {
        keywordEditText.requestFocus();
    }

    /**
     * A new sort order was reported; the drop-down that chose it is closed.
     */
    public void onSortTypeChanged() {
        dismissPopup();
    }

    public int getAppSortingType() {
        return appSortingType;
    }

    public int getWidgetSortingType() {
        return widgetSortingType;
    }

    public void disableSort() {
        DebugLog.log("AllApplicationFragment", "disableSort");
        sortButton.setEnabled(false);
    }

    public void enableSort() {
        DebugLog.log("AllApplicationFragment", "enableSort");
        sortButton.setEnabled(true);
    }

    public void dismissPopup(){
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public void setViewPager(JazzyViewPager viewPager) {
        this.viewPager = viewPager;
        // The page-change listener is attached only when the pager already has an adapter;
        // otherwise the call throws and viewPager stays assigned but unlistened.
        if (this.viewPager.getAdapter() != null) {
            this.viewPager.setOnPageChangeListener(pageChangeListener);
        } else {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
    }
}
