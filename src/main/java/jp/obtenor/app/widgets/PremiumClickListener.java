/*
 * Click handler that opens the premium purchase screen from the fragment.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.BuyPremiumUserActivity;

class PremiumClickListener
    implements android.view.View.OnClickListener
{

    final AllAppsFragment fragment;

    PremiumClickListener(AllAppsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v){
        // getActivity() is null once the fragment is detached, so this needs the fragment still
        // attached.
        Intent intent = new Intent(fragment.getActivity(), BuyPremiumUserActivity.class);
        fragment.startActivity(intent);
    }


}
