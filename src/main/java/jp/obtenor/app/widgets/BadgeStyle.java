/*
 * Caches the badge colors, border, corner shape, position and visibility flags from preferences in
 * one shared instance, then styles badge TextViews from that cache. loadSettings must run before
 * applyBadge, because alignRules is only set there; getInstance does this for the instance it
 * creates. applyBadge anchors a badge to a sibling view in a RelativeLayout, takes its margins
 * from the homescreen icon size, and gives it a new rounded-rectangle background from
 * createBackground.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtenor.app.ccpl.preferences.BadgePreferences;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;

/**
 * Process-wide badge appearance read from preferences: loaded when first used, and again by
 * loadSettings (the launcher calls it when it starts).
 */
public class BadgeStyle {

    /**
     * The Context from the first getInstance call; later calls keep using it for preference reads
     * and resources.
     */
    private final Context context;

    private int badgeColor;
    private int textColor;
    private int strokeColor;
    private int strokeWidth;
    private int cornerStyle;
    /**
     * Two RelativeLayout rule verbs. Index 0 is the vertical edge (ALIGN_TOP or ALIGN_BOTTOM) and
     * index 1 the horizontal edge; applyBadge binds both to the anchor view.
     */
    private int[] alignRules;

    private boolean badgeVisible;
    private boolean badgeHighlighted;

    private static BadgeStyle instance = null;

    private BadgeStyle(Context context) {
        this.context = context;
    }

    public static BadgeStyle getInstance(Context context) {
        if (instance == null) {
            instance = new BadgeStyle(context);
            // A screen can show icons in a process where the launcher has not run.
            instance.loadSettings();
        }
        return instance;
    }

    public void loadSettings() {
        badgeColor = BadgePreferences.getBadgeBackgroundColor(context);
        strokeColor = BadgePreferences.getBadgeBorderColor(context);
        strokeWidth = BadgePreferences.getBadgeBorderWidth(context);
        cornerStyle = BadgePreferences.getBadgeShape(context);
        textColor = BadgePreferences.getBadgeTextColor(context);

        // Position 0 is bottom-right, 1 top-right and 2 bottom-left; 3 and any unknown value fall
        // back to top-left, so alignRules is never left null.
        switch (BadgePreferences.getBadgePosition(context)) {
            case 0:
                alignRules = new int[] {
                        RelativeLayout.ALIGN_BOTTOM, RelativeLayout.ALIGN_RIGHT
                };
                break;
            case 1:
                alignRules = new int[] {
                        RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_RIGHT
                };
                break;
            case 2:
                alignRules = new int[] {
                        RelativeLayout.ALIGN_BOTTOM, RelativeLayout.ALIGN_LEFT
                };
                break;
            default:
            case 3:
                alignRules = new int[] {
                        RelativeLayout.ALIGN_TOP, RelativeLayout.ALIGN_LEFT
                };
                break;
        }

        // The setters below can override these two flags until the next loadSettings reads them
        // again.
        badgeVisible = ThemerPrefs.isHomescreenBadgeOn();
        badgeHighlighted = ThemerPrefs.isAppDrawerBadgeOn();
    }

    private Drawable createBackground() {
        int cornerRadius;

        // Shape 1 has square corners, 2 uses 10, and shape 0 or any other value uses 3; each is
        // converted by DensityUtils2.toPixels before it is used as the radius.
        switch (cornerStyle) {
            case 1:
                cornerRadius = 0;
                break;
            case 2:
                cornerRadius = DensityUtils2.toPixels(context.getResources(), 10);
                break;
            case 0:
            default:
                cornerRadius = DensityUtils2.toPixels(context.getResources(), 3);
                break;
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(badgeColor);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);

        // A border is drawn only for a positive width; zero or a negative width leaves the shape
        // without a stroke.
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }

        return shape;
    }

    public void attachBadge(TextView view, int anchorId) {
        applyBadge(view, anchorId, 0);
    }

    /**
     * Each call builds new LayoutParams and a new background, so applying it again after
     * loadSettings picks up changed preferences. dimension selects the vertical margin: 0 uses the
     * first resource of the icon size's pair, 2 or 3 force zero, and any other value uses the
     * second resource.
     */
    public void applyBadge(TextView badge, int anchorId, int dimension) {

        badge.setTextColor(textColor);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(alignRules[0], anchorId);
        params.addRule(alignRules[1], anchorId);

        // alignRules[0] is always ALIGN_TOP or ALIGN_BOTTOM, so exactly one of these branches sets
        // a margin, and the opposite edge stays 0.
        if (RelativeLayout.ALIGN_TOP == alignRules[0]) {
            if (dimension == 2 || dimension == 3) {
                params.topMargin = 0;
            } else {
                params.topMargin = getMargin(dimension == 0);
            }
        } else if (RelativeLayout.ALIGN_BOTTOM == alignRules[0]) {
            if (dimension == 2 || dimension == 3) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = getMargin(dimension == 0);
            }
        }

        // 62 is the large icon size
        if (HomescreenPreferences.getIconSizePixels(context) == 62) {
            // Only nonzero dimensions on the large icon size get side margins. Left and right
            // receive the same value, so either horizontal alignment is offset.
            if (dimension != 0) {
                params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.badge_margin_right_large);
                params.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.badge_margin_right_large);
            }
        }

        badge.setLayoutParams(params);
        badge.setBackgroundDrawable(createBackground());
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
    }

    public boolean isBadgeHighlighted() {
        return badgeHighlighted;
    }

    public void setBadgeHighlighted(boolean badgeHighlighted) {
        this.badgeHighlighted = badgeHighlighted;
    }

    /**
     * Pads the count with a space on each side and caps it: 7 gives " 7 " and 1000 gives " 999+ ".
     * Zero and negative counts take the first branch.
     */
    public String formatCount(int count) {
        return count <= 999 ? " " + Integer.toString(count) + " " : " 999+ ";
    }

    /**
     * A large value of true picks the first resource of the pair for the current icon size; false
     * picks the one ending in 2.
     */
    private int getMargin(boolean large) {
        int margin;

        // icon sizes: 46 small, 54 middle, anything else large
        switch (HomescreenPreferences.getIconSizePixels(context)) {
            case 46:
                margin = context.getResources().getDimensionPixelSize(
                        large ? R.dimen.badge_margin_small : R.dimen.badge_margin_small2);
                break;
            case 54:
                margin = context.getResources().getDimensionPixelSize(
                        large ? R.dimen.badge_margin_middle : R.dimen.badge_margin_middle2);
                break;
            default:
                margin = context.getResources().getDimensionPixelSize(
                        large ? R.dimen.badge_margin_large : R.dimen.badge_margin_large2);
                break;
        }

        return margin;
    }
}
