/*
 * Binds the WeatherSettingDialog's options list to rows that each show a title and a check icon,
 * reusing recycled rows through WeatherOptionViewHolder. Each bind attaches a
 * WeatherOptionClickListener for that row's index. That listener changes the selection and calls
 * notifyDataSetChanged to redraw the rows.
 */
package jp.obtenor.app.ccpl.preferences.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.obtenor.app.widgets.R;

public class WeatherOptionAdapter extends ArrayAdapter {
    final WeatherSettingDialog dialog;
    private LayoutInflater inflater;
    private Context context;

    public WeatherOptionAdapter(WeatherSettingDialog dialog, Context context, int resource, ArrayList options) {
        super(context, resource, options);
        this.dialog = dialog;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // Counts the dialog's own options list, which WeatherSettingDialog also passes to the
        // constructor.
        return dialog.options.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherOptionViewHolder viewHolder;

        // create a new "Holder" with subviews
        if (convertView== null){
            convertView = inflater.inflate(R.layout.weather_setting_dialog_row,null);
            viewHolder = new WeatherOptionViewHolder(this);
            viewHolder.title   = (TextView)   convertView.findViewById(R.id.title);
            viewHolder.checkIcon = (ImageView)  convertView.findViewById(R.id.weather_check);
            convertView.setTag(viewHolder);
        }
        // recover holder from tag
        else
            viewHolder = (WeatherOptionViewHolder)convertView.getTag();

        viewHolder.title .setText(dialog.options.get(position).title);

        // Unselected rows get light gray text and an empty checkbox; the selected row gets white
        // text and a ticked checkbox.
        if (!dialog.options.get(position).selected) {
            viewHolder.title.setTextColor   (dialog.getResources().getColor(R.color.store_gray_light));
            viewHolder.checkIcon.setImageResource(R.drawable.checkbox_off);
        }
        else {
            viewHolder.title.setTextColor   (dialog.getResources().getColor(R.color.white));
            viewHolder.checkIcon.setImageResource(R.drawable.checkbox_on);
        }

        // A new listener is attached on each bind because a recycled row may now show a different
        // index.
        convertView.setOnClickListener(new WeatherOptionClickListener(this, position));

        return convertView;
    }

}
