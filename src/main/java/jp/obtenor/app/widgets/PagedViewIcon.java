package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.unreadcount.UnreadCountManager;
import jp.obtenor.app.ccpl.widget.AutoScaleView;

public class PagedViewIcon extends RelativeLayout {
    private OnIconSelectedListener listener;
    private ImageView iconView;
    private TextView titleView;

    private Bitmap iconBitmap;
    private boolean dimmed = false;

    private AutoScaleView sponsorView;

    private TextView badgeView;

    private Context context;

    public PagedViewIcon(Context context) {
        super(context, null);
        this.context = context;
        initViews(context);
    }

    public PagedViewIcon(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initViews(context);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.pagedviewicon_composite_view, this, true);
        final Resources resources = getResources();

        iconView = (ImageView) findViewById(R.id.icon_image);
        titleView = (TextView) findViewById(R.id.icon_text);
        badgeView = (TextView) findViewById(R.id.badge_view);
        sponsorView = (AutoScaleView) findViewById(R.id.sponser_view);

        BadgeStyle.getInstance(this.context).attachBadge(badgeView, R.id.icon_image);
    }

    private void setIconLayoutParam(int iconTextColor) {
        final Resources resources = getResources();

        titleView.setLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(iconTextColor);

        titleView.setTextSize(
                0,
                HomescreenPreferences.getIconTextSizeDrawer(getContext()) < 0 ? resources
                        .getDimension(R.dimen.workspace_icon_text_size)
                        : HomescreenPreferences.getIconTextSizeDrawer(getContext()));

        int textVisibility = HomescreenPreferences.isDrawerIconTextVisible(getContext()) ? View.VISIBLE
                : View.INVISIBLE;
        titleView.setVisibility(textVisibility);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView
                .getLayoutParams();
        int dpFromPrefs = HomescreenPreferences
                .getIconSizeDrawerPixels(getContext());
        layoutParams.height = dpFromPrefs;
        layoutParams.width = dpFromPrefs;
        iconView.setLayoutParams(layoutParams);
    }

    private void applyTextStyle(int iconTextColor, int textSize, int badge) {
        final Resources resources = getResources();

        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(iconTextColor);

        if (textSize == 0) {
            titleView.setTextSize(getResources().getDimension(
                    R.dimen.app_drawer_index_text_size_big));
        } else {
            titleView.setTextSize(getResources().getDimension(
                    R.dimen.app_drawer_index_text_size_small));
        }
        titleView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) iconView
                .getLayoutParams();
        int dpFromPrefs = HomescreenPreferences
                .getIconSizeDrawerPixels(getContext());
        layoutParams.height = dpFromPrefs;
        layoutParams.width = dpFromPrefs;
        iconView.setLayoutParams(layoutParams);

        DebugLog.log("PagedViewIcon", "dpFromPrefs=" + dpFromPrefs);
    }

    public void bind(AppEntry app, boolean showSponsor,
            OnIconSelectedListener listener, int count, int iconTextColor) {
        bind(app, showSponsor, listener, count, iconTextColor, 3);
    }

    public void bind(AppEntry app, boolean showSponsor,
            OnIconSelectedListener listener, int count, int iconTextColor,
            int iconSize) {
        this.iconBitmap = app.icon;
        this.listener = listener;
        titleView.setText(app.title);

        setIconLayoutParam(iconTextColor);

        titleView.setBackgroundResource(R.color.transparent);
        iconView.setImageDrawable(new IconDrawable(iconBitmap));
        iconView.setVisibility(View.VISIBLE);

        setTag(app);
        app.unreadCount = UnreadCountManager.getInstance(getContext()).getCount(app.getComponentName());
        final boolean shouldHighlight = BadgeStyle.getInstance(getContext())
                .isBadgeHighlighted()
                && UnreadCountManager.getInstance(getContext()).isCountEnabled(app.getComponentName())
                && app.unreadCount > 0;

        if (shouldHighlight) {
            BadgeStyle.getInstance(context).applyBadge(badgeView,
                    R.id.icon_image, iconSize);
            badgeView.setText(BadgeStyle.getInstance(getContext())
                    .formatCount(app.unreadCount));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public void bindDisplayOnly(AppEntry app, int iconTextColor, int textSize,
            int badgeSize) {
        this.iconBitmap = app.icon;
        this.listener = null;
        titleView.setText(app.title);

        applyTextStyle(iconTextColor, textSize, badgeSize);

        iconView.setVisibility(View.GONE);
        titleView.setBackgroundResource(R.color.transparent);

        if (badgeSize == 2) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        setTag(app);
        badgeView.setVisibility(View.GONE);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            setAlpha(0.4f);
            if (listener != null) {
                listener.onIconSelected(this);
            }
        } else if (!dimmed) {
            setAlpha(1.0f);
        }
    }
}
