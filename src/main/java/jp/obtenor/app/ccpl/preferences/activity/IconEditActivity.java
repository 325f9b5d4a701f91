package jp.obtenor.app.ccpl.preferences.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.widget.SquareLayout;
import jp.obtenor.app.widgets.R;

/**
 * Icon size and label settings of the home screen or, with EXTRA_IS_WORKSPACE false, of the app
 * drawer. A preview icon with its label shows the stored values; the dialogs save them.
 */
public class IconEditActivity extends SettingsScreenActivity {
	static final String EXTRA_IS_WORKSPACE = "key_is_workspace";

	public boolean isWorkspace;
	public SquareLayout previewIcon;
	public TextView previewText;
	public View iconColorView;
	private Switch visibilitySwitch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isWorkspace = getIntent().getBooleanExtra(EXTRA_IS_WORKSPACE, true);
		setUpActionBar(R.string.group_launcher_settings);

		setContentView(R.layout.activity_icon_edit);
		previewIcon = (SquareLayout) findViewById(R.id.preview_icon);
		previewText = (TextView) findViewById(R.id.preview_text);
		iconColorView = findViewById(R.id.icon_color);
		visibilitySwitch = (Switch) findViewById(R.id.switch_text_visibility);

		findViewById(R.id.layout_icon_size).setOnClickListener(new IconEditTextPickerListener(this));
		findViewById(R.id.layout_text_size).setOnClickListener(new IconEditPickerListener(this));
		findViewById(R.id.layout_icon_color).setOnClickListener(new ShowDialogClickListener(this));
		refresh();
		// Attached after refresh set the stored state, so opening the screen saves nothing.
		visibilitySwitch.setOnCheckedChangeListener(new IconEditVisibilityListener(this));
	}

	/** Shows the stored icon size, label visibility, label size and colour on the preview. */
	public void refresh() {
		int size = isWorkspace ? HomescreenPreferences.getIconSizePixels(this)
				: HomescreenPreferences.getIconSizeDrawerPixels(this);
		previewIcon.setLayoutParams(new LinearLayout.LayoutParams(size, size));

		boolean visible = isWorkspace ? HomescreenPreferences.isIconTextVisible(this)
				: HomescreenPreferences.isDrawerIconTextVisible(this);
		visibilitySwitch.setChecked(visible);
		previewText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.layout_icon_color).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.layout_text_size).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

		float textSize = isWorkspace ? HomescreenPreferences.getIconTextSize(this)
				: HomescreenPreferences.getIconTextSizeDrawer(this);
		if (textSize <= 0) {
			textSize = getResources().getDimension(R.dimen.workspace_icon_text_size);
		}
		previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		int color = isWorkspace ? HomescreenPreferences.getIconTextColor(this)
				: HomescreenPreferences.getIconTextColorDrawer(this);
		previewText.setTextColor(color);
		iconColorView.setBackgroundColor(color);
	}
}
