/*
 * Lets the user rename a launcher icon or folder. newInstance stores the item id and a folder flag
 * in the arguments. onActivityCreated wires the buttons, picks the folder or icon texts, loads the
 * row from LauncherContract.CONTENT_URI and pre-fills the name, dismissing when the id is missing
 * or no row is found. OK writes the new title through the content resolver, sets the
 * drawer_reload_workspace preference and, inside a Launcher, calls its onResume. A pause always
 * dismisses the dialog.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jp.obtenor.app.widgets.ItemInfo;
import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.CocoPPaEditText;

/**
 * アイコン名の変更(リネーム)ダイアログ.
 */
public class RenameIconDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Row id taken from the arguments; -1 means none was given.
	 */
	private int iconId;
	private ItemInfo icon;

	/**
	 * Kept so that onActivityCreated can still find the views when getDialog returns null.
	 */
	private Dialog dialog;

	private CocoPPaEditText nameInput;

	private Button cancelButton;
	private Button okButton;

	/**
	 * The id and folder flag travel in the argument bundle, which is kept when the fragment is
	 * re-created.
	 */
	public static RenameIconDialog newInstance(int id, boolean isFolder) {
		RenameIconDialog fragment = new RenameIconDialog();

		Bundle arguments = new Bundle();
		arguments.putInt("key_icon_id", id);
		arguments.putBoolean("key_is_folder", isFolder);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity());
		// The no-title feature has to be requested before setContentView, otherwise the window
		// throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		dialog.setContentView(R.layout.dialog_rename_icon);

		// The transparent background lets the layout draw its own shape. The window is then 90% of
		// the screen width, for example 972 px on a 1080 px wide screen, and centered.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		params.width = (int) (metrics.widthPixels * 0.9);
		params.gravity = Gravity.CENTER;

		// setAttributes is what makes the edited width and gravity take effect on the window.
		dialog.getWindow().setAttributes(params);

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Dialog dlg = getDialog();
		if (dlg == null) {
			dlg = dialog;
		}

		boolean isFolder = getArguments().getBoolean("key_is_folder");
		cancelButton = (Button) dlg.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (Button) dlg.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		nameInput = (CocoPPaEditText) dlg.findViewById(R.id.et_app_keyword);
		nameInput.setImeOptions(15);
		nameInput.setHint(isFolder ? R.string.enter_folder_name : R.string.icon_set_up_input_title_hint);
		TextView titleView = (TextView) dlg.findViewById(R.id.title);
		titleView.setText(isFolder ? getString(R.string.rename_folder_name) : getString(R.string.icon_set_up_rename_text));

		Bundle args = getArguments();
		if (args != null) {
			iconId = args.getInt("key_icon_id", -1);
			// With no id, or no row for it, there is nothing to rename, so the dialog closes at
			// once.
			if (iconId == -1) {
				dismiss();
			} else {
				icon = loadIcon(iconId, getActivity());
				if (icon == null) {
					dismiss();
				} else {
					nameInput.setText(icon.title);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any pause, such as the screen turning off or another activity coming on top, closes the
		// dialog, so it is gone when the user returns.
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by identity with the stored fields, so both fields must be set
		// before a click can arrive.
		if (v == cancelButton) {
			dismiss();
		} else if (v == okButton) {
			renameIcon(nameInput.getText());
		}
	}

	/**
	 * IDから,アイコン情報の読み込み.
	 * @param id アイコン情報のId
	 * @param context {@link Context}
	 * @return アイコン情報
	 */
	private ItemInfo loadIcon(final int id, final Context context) {
		ItemInfo icon = null;

		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		try {
			// The id goes in as a selection argument; for example, id 42 gives "_id=?" with
			// {"42"}, so at most that one row is read.
			String[] args = new String[1];
			args[0] = id + "";
			c = cr.query(LauncherContract.CONTENT_URI,
			             null,
			             "_id=?",
			             args,
			             null);
			// Each lookup throws if the provider lacks the column; the finally block still closes
			// the cursor.
			final int columnCellX = c.getColumnIndexOrThrow("cellX");
			final int columnCellY = c.getColumnIndexOrThrow("cellY");
			final int columnContainer = c.getColumnIndexOrThrow("container");
			final int columnScreen = c.getColumnIndexOrThrow("screen");
			final int spanX = c.getColumnIndexOrThrow("spanX");
			final int spanY = c.getColumnIndexOrThrow("spanY");

			// An empty result leaves icon null, and the caller then dismisses the dialog.
			if (0 < c.getCount()) {
				c.moveToFirst();
				try {
					// ItemInfo(c) reads the row itself. Position and span are then copied from the
					// cursor, and any exception here is logged, not thrown.
					icon = new ItemInfo(c);
					icon.cellX = c.getInt(columnCellX);
					icon.cellY = c.getInt(columnCellY);
					icon.container = c.getInt(columnContainer);
					icon.screen = c.getInt(columnScreen);
					icon.spanX = c.getInt(spanX);
					icon.spanY = c.getInt(spanY);
				} catch (Exception ex) {
					DebugLog.logError("IconRename", "", ex);
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return icon;
	}

	/**
	 * アイコン名の変更.
	 */
	private void renameIcon(String title) {
		ContentValues values = new ContentValues();
		ContentResolver resolver = getActivity().getContentResolver();
		Uri itemURI = LauncherContract.getContentUri(iconId, false);
		// Only the title column is written; the rest of the row stays as it is.
		values.put("title", title);
		resolver.update(itemURI, values, null, null);

		SharedPreferences pref = ThemerPrefs.getPrefs();
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("drawer_reload_workspace", true);
		// commit writes synchronously, so the flag is stored before onResume is called below.
		editor.commit();

		// Dismisses first, then lets a hosting Launcher run onResume; any other host gets no
		// refresh call.
		dismiss();
		if (getActivity() instanceof Launcher) {
			((Launcher) getActivity()).onResume();
		}
	}
}
