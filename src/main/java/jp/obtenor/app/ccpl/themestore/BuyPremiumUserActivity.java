/*
 * Offers the premium_user purchase. onCreate syncs purchases, sets the layout and click listeners,
 * then requests details for premium_user on a worker thread. If billingService is not bound yet,
 * the thread goes to PremiumThreadStarterListener along with the bind request instead of being
 * started at once.
 */
package jp.obtenor.app.ccpl.themestore;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

public class BuyPremiumUserActivity extends ThemeStoreActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature( Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		syncPurchases();
		
		setContentView(R.layout.activity_premium_user);
		AnalyticsTracker.trackEvent(this, "Premium User", "show");

		findViewById(R.id.btn_ok).setOnClickListener(new PremiumBuyClickListener(this));
		findViewById(R.id.root).setOnClickListener(new CloseClickListener(this));
		// Taps on the root close the screen. The content area has its own listener that consumes
		// taps, so taps inside it do not close the screen.
		findViewById(R.id.content).setOnClickListener(new NoOpClickListener(this));

		isDialogShowing();
	 }
	
	
	// 課金サービスに接続済みなら商品情報の取得を開始する
    private void isDialogShowing(){
    
		List<String> productIdArray = new ArrayList<String>();
		productIdArray.add("premium_user");
		
		Bundle order1 = new Bundle();
		// The ids are placed under ITEM_ID_LIST, the key the billing details query reads.
		order1.putStringArrayList("ITEM_ID_LIST", (ArrayList<String>) productIdArray);
		
		
		// The Handler is created here on the UI thread, so anything the worker posts to it runs on
		// that thread.
		final Handler handler = new Handler();
		final Thread checkThread = new Thread(new PremiumDetailsRunnable(this, order1, handler));
		
		
		if(billingService == null) {
			bindBillingService(new PremiumThreadStarterListener(this, checkThread));
		} else {
			checkThread.start();
		}
	
	}
    				
}
