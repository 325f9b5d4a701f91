/*
 * Shows the labels of the activity's current account as checkable rows. Row count and row content
 * are read live from activity.labelsByAccount under activity.accountName, not from the array
 * passed to the constructor. Each row gets a RowClickListener, which selects that label and asks
 * the adapter to redraw.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import jp.obtenor.app.widgets.R;

public class GmailSettingAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	private Context context;
	final GmailSettingActivity activity;	
	
	
	/**
	 * ListViewのリスト数を取得する
	 * @return リスト数
	 */
	@Override
	public int getCount() {
		// Zero rows when the label map is null or empty, no account is set, or the account has no
		// label list.
		int count = 0;
		Map labelMap = activity.labelsByAccount;
		String accountName = activity.accountName;
		if (labelMap != null && !labelMap.isEmpty() 
				&& accountName != null) {
			ArrayList labels = (ArrayList)activity.labelsByAccount.get(accountName);
			if (labels != null) {
				count = labels.size();
			}
		}
		return count;
	}
	
	
	
	//コンストラクタ
	public GmailSettingAdapter(GmailSettingActivity s,Context c, int textViewResourceId, ArrayList ary ) {
		super(c, textViewResourceId, ary);
		activity = s;
		inflater = LayoutInflater.from(c);
		context = c;
	}

	/**
	 * 各行のViewを返す。
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		RowViewHolder holder;
		if (convertView == null) {
			// 描画するViewをレイアウトXMLから取得する。
			view = inflater.inflate(R.layout.weather_setting_dialog_row, null);			
			holder = new RowViewHolder(activity);			
			holder.title = (TextView)view.findViewById(R.id.title);				
			holder.checkIcon = (ImageView)view.findViewById(R.id.weather_check);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (RowViewHolder)view.getTag();
		}
		
		view.setBackgroundResource(R.color.store_bg);
		
		//ラベル名
		String label = ((SettingItem)((ArrayList)activity.labelsByAccount.get(activity.accountName)).get(position)).name;
		
		//サポートされているラベル名は文字列リソースから取得
		if (activity.unreadCounts.containsKey(label)) {
			// unreadCounts maps known label names to string resource ids. A known label shows that
			// string resource instead of its raw name.
			int resId = activity.unreadCounts.get(label); 
			label = activity.getString(resId);
		}
		
		//テキストセット
		holder.title.setText(label);
	
		//チェック状態の制御
		if (!((SettingItem)((ArrayList)activity.labelsByAccount.get(activity.accountName)).get(position)).selected) {
			// Both branches set the text colour and the icon, because a recycled view still
			// carries the previous row's look. Unselected rows get gray text and checkbox_off; the
			// selected row gets white text and checkbox_on.
			holder.title.setTextColor(activity.getResources().getColor(R.color.store_gray_light));
			holder.checkIcon.setImageResource(R.drawable.checkbox_off);
		} else {
			holder.title.setTextColor(activity.getResources().getColor(R.color.white));
			holder.checkIcon.setImageResource(R.drawable.checkbox_on);
		}
		
		//リスナー登録
		view.setOnClickListener(new RowClickListener(this, position));
		
		return view;
	};
	
	

	
}
