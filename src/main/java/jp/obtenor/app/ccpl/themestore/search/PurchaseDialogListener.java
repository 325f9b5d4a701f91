/*
 * Follows an unlock request. On start it refreshes the grid and, for a widget unlocked by any type
 * other than "unlock_review", opens the apply dialog with no store data. On stop it falls back to
 * a regular purchase through PurchaseNestedCallback.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.ccpl.themestore.StartStopListener;

class PurchaseDialogListener implements StartStopListener {

    final MaterialPurchaseListener parent;
    final String unlockType;

    PurchaseDialogListener(MaterialPurchaseListener parent, String unlockType) {
        this.parent = parent;
        this.unlockType = unlockType;
    }

    @Override
    public void onStart() {
        parent.activity.adapter.notifyDataSetChanged();
        if (parent.material.getType().equals("widget") && !unlockType.equals("unlock_review")) {
            parent.activity.showApplyDialog(parent.material, null, parent.activity.fromId);
        }
    }

    @Override
    public void onStop() {
        parent.activity.startPurchase(parent.material.productId, parent.material.themeId, new PurchaseNestedCallback(this));
    }
}
