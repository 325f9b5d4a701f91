package jp.obtenor.app.ccpl.preferences.activity;

import android.app.DialogFragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.obtenor.app.ccpl.preferences.BadgePreferences;
import jp.obtenor.app.ccpl.preferences.dialog.BadgeBorderDialog;
import jp.obtenor.app.ccpl.preferences.dialog.BadgePositionDialog;
import jp.obtenor.app.ccpl.preferences.dialog.BadgeShapeDialog;
import jp.obtenor.app.ccpl.preferences.dialog.ColorPickerDialog;
import jp.obtenor.app.widgets.R;

/**
 * Badge appearance: shape, position, border width and colours, with a preview badge on a sample
 * icon. The dialogs save to the launcher prefs; while one is open it pushes its pending value
 * here so the preview follows it, and refresh() goes back to the stored values.
 */
public class BadgeSettingActivity extends SettingsScreenActivity implements View.OnClickListener {
	public int shape;
	public int position;
	public int borderWidth;
	private int bgColor;
	private int textColor;
	private int borderColor;
	private TextView preview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar(R.string.iconbadge_enable);

		setContentView(R.layout.activity_badge_setting);
		preview = (TextView) findViewById(R.id.badge_view);
		int[] rows = {R.id.layout_shape, R.id.layout_position, R.id.layout_border_width,
				R.id.layout_border_color, R.id.layout_bg_color, R.id.layout_text_color};
		for (int row : rows) {
			findViewById(row).setOnClickListener(this);
		}
		refresh();
	}

	/** Reads the stored badge look and redraws the preview. */
	public void refresh() {
		shape = BadgePreferences.getBadgeShape(this);
		position = BadgePreferences.getBadgePosition(this);
		borderWidth = BadgePreferences.getBadgeBorderWidth(this);
		bgColor = BadgePreferences.getBadgeBackgroundColor(this);
		textColor = BadgePreferences.getBadgeTextColor(this);
		borderColor = BadgePreferences.getBadgeBorderColor(this);
		updatePreview();
	}

	public void setBgColor(int color) {
		bgColor = color;
		updatePreview();
	}

	public void setTextColor(int color) {
		textColor = color;
		updatePreview();
	}

	public void setBorderColor(int color) {
		borderColor = color;
		updatePreview();
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		updatePreview();
	}

	/** Draws the preview badge the way BadgeStyle draws the real ones. */
	public void updatePreview() {
		float radius = shape == 1 ? 0 : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				shape == 2 ? 10 : 3, getResources().getDisplayMetrics());
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		background.setColor(bgColor);
		background.setCornerRadius(radius);
		if (borderWidth > 0) {
			background.setStroke(borderWidth, borderColor);
		}
		preview.setBackgroundDrawable(background);
		preview.setTextColor(textColor);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(position == 0 || position == 2 ? RelativeLayout.ALIGN_BOTTOM : RelativeLayout.ALIGN_TOP, R.id.badge_icon);
		params.addRule(position == 0 || position == 1 ? RelativeLayout.ALIGN_RIGHT : RelativeLayout.ALIGN_LEFT, R.id.badge_icon);
		preview.setLayoutParams(params);
	}

	/** Each row opens its dialog; the colour picker gets the flag telling which colour it edits. */
	@Override
	public void onClick(View view) {
		DialogFragment dialog;
		int id = view.getId();
		if (id == R.id.layout_shape) {
			dialog = new BadgeShapeDialog();
		} else if (id == R.id.layout_position) {
			dialog = new BadgePositionDialog();
		} else if (id == R.id.layout_border_width) {
			dialog = new BadgeBorderDialog();
		} else {
			Bundle args = new Bundle();
			if (id == R.id.layout_bg_color) {
				args.putBoolean("key_is_badgebg", true);
			} else if (id == R.id.layout_text_color) {
				args.putBoolean("key_is_textcolor", true);
			}
			dialog = new ColorPickerDialog();
			dialog.setArguments(args);
		}
		dialog.show(getFragmentManager(), "dialog");
	}
}
