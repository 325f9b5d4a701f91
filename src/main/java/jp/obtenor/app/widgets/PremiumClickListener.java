package jp.obtenor.app.widgets;

import android.content.Intent;
import android.view.View;

import jp.obtenor.app.ccpl.themestore.BuyPremiumUserActivity;

class PremiumClickListener
    implements android.view.View.OnClickListener
{

    final AllAppsFragment fragment;

    PremiumClickListener(AllAppsFragment a2)
    {
        fragment = a2;
    }

    public void onClick(View v){
        Intent buy3 = new Intent(fragment.getActivity(), BuyPremiumUserActivity.class);
        fragment.startActivity(buy3);
    }


}
