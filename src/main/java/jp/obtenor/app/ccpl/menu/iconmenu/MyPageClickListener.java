/*
 * Handles the my-page button. If the LauncherUtils install check fails, the host is asked to show
 * its direct purchase dialog for "icon". Otherwise the fragment opens the my-page URI with an
 * ACTION_VIEW intent.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.obtenor.app.ccpl.store.LauncherUtils;

class MyPageClickListener implements android.view.View.OnClickListener {

    final IconMaterialFragment owner;

    MyPageClickListener(IconMaterialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        if (!LauncherUtils.isCocoppaInstalled()) {
            ((IconDesignActivity) owner.getActivity())
                    .showDirectPurchaseDialog("icon");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("cocoppa://cocoppa/to_mypage"));
            owner.startActivity(intent);
        }

    }
};
