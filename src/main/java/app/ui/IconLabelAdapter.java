/*
 * Binds IconItem icons and labels into rows of list_layout and keeps a view holder to cut repeat
 * lookups.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import qualevel.prashant.com.launcherxp.R;

public class IconLabelAdapter extends ArrayAdapter<IconItem> {

    public IconLabelAdapter(Context context, ArrayList<IconItem> items) {
        // The 0 layout id is never used, since getView does its own inflation.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        IconItem item = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means no row can be recycled, so a new one is inflated and its child
        // views are looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.txt_label);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries the holder set when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reused views are overwritten here in full, so no data is left over from the previous
        // position.
        viewHolder.iconView.setImageDrawable(item.icon);
        viewHolder.labelView.setText(item.label);
        return convertView;
    }

    private class ViewHolder {
        private ImageView iconView;
        private TextView labelView;
    }
}
