/*
 * Handles a tap on an ad cell of the material grid by opening the material's ad click URL with an
 * ACTION_VIEW intent, then logging an analytics event, using the owning adapter's context for
 * both.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class AdClickListener implements View.OnClickListener {

    final MaterialGridAdapter owner;
    final Material material;

    AdClickListener(MaterialGridAdapter owner, Material material) {
        this.owner = owner;
        this.material = material;
    }

    @Override
    public void onClick(View v) {
        // Any failure, such as absent ad data or no app able to open the URL, is printed and
        // swallowed, and the event is logged only after the activity has started.
        try {
            Uri uri = Uri.parse(material.adData.click);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            owner.context.startActivity(intent);

            AnalyticsTracker.trackEvent((Activity) owner.context, "Icon ads", "Store icon search - tap");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
