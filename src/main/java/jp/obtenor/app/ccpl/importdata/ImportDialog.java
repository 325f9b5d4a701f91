/*
 * Dialog fragment that lets the user pick another home launcher to import data from, and reports
 * the choice to an ImportListener when it closes. onCreateDialog loads every home launcher with
 * its icon. If one matches the default launcher, only a single-launcher layout is shown, and its
 * authority waits in pendingPackage until OK is pressed. Otherwise a list is shown, and a click on
 * a row chooses that launcher directly. The package-visible fields are shared with LauncherAdapter
 * and ItemClickListener.
 */
package jp.obtenor.app.ccpl.importdata;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.LauncherInfo;
import jp.obtenor.app.widgets.OtherLauncherUtil;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.store.LauncherUtils;

public class ImportDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // インスタンスを作成
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // タイトル非表示
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 内容をセット
        dialog.setContentView(R.layout.dialog_import_launcher);
        // A transparent window background lets the layout's own background give the dialog its
        // shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Kept in a field so that LauncherAdapter can inflate rows through the dialog.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<LauncherInfo> items = OtherLauncherUtil.getHomeLaunchers(getActivity());
        listView = (ListView) dialog.findViewById(R.id.listview_launchers);
        singleLauncherLayout = (LinearLayout) dialog.findViewById(R.id.layout_single_launcher);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) dialog.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        String defaultLauncher = LauncherUtils.getDefaultLauncherPackage(getActivity());
        // -1 means that no listed launcher matches the default; if several match, the last match
        // wins.
        int defaultIndex = -1;
        for (int i=0; i<items.size(); i++) {
            // Icons are loaded for every item before the layout is chosen, including items that
            // the single-launcher layout never shows.
            items.get(i).icon = IntentUtil.loadIconForPackage(getActivity(), items.get(i).packageName);
            if (items.get(i).packageName.equals(defaultLauncher)) {
                defaultIndex = i;
            }
        }
        if (defaultIndex != -1) {
            listView.setVisibility(View.GONE);
            singleLauncherLayout.setVisibility(View.VISIBLE);
            LauncherInfo defaultIntem = items.get(defaultIndex);
            // Empty until OK copies pendingPackage into it, so Cancel in this layout reports an
            // empty string.
            selectedPackage = "";
            pendingPackage = OtherLauncherUtil.findLauncherAuthority(getActivity(), defaultIntem.className, defaultIntem.permission, defaultIntem.packageName);
        } else {
            listView.setVisibility(View.VISIBLE);
            singleLauncherLayout.setVisibility(View.GONE);
            listView.setAdapter(new LauncherAdapter(this, getActivity(), items));
            listView.setOnItemClickListener(new ItemClickListener(this, items));
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal. The listener receives an empty string after Cancel, the
        // authority after OK or a list click, and null if the list layout closes before either
        // sets selectedPackage.
        if (listener != null) {
            listener.onImportSelected(selectedPackage);
        }
        super.onDismiss(dialog);
    }

    private ListView listView;
    private LinearLayout singleLauncherLayout;
    private Button cancelButton;
    private Button okButton;
    String selectedPackage;
    String pendingPackage;
    LayoutInflater inflater;

    private ImportListener listener;

    public void setListener(ImportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the fields set in onCreateDialog.
        if (v == cancelButton) {
            selectedPackage = "";
            dismiss();
        } else if (v == okButton) {
            // OK adopts pendingPackage, the authority prepared in onCreateDialog or by a list
            // click.
            selectedPackage = pendingPackage;
            dismiss();
        }
    }
}
