/*
 * Shows ExtendedItem rows in a list, each with its icon and label, and reuses recycled row views.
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

public class ExtendedItemAdapter extends ArrayAdapter<ExtendedItem> {

    public ExtendedItemAdapter(Context context, ArrayList<ExtendedItem> items) {
        // Passing 0 as the layout id is fine here, because getView inflates its own row layout.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ExtendedItem item = getItem(position);
        ExtendedViewHolder viewHolder;
        if (convertView == null) {
            // Passing false attaches no view; the parent only sets layout parameters, and the list
            // adds the row itself.
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_layout2, parent, false);
            viewHolder = new ExtendedViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.u_img_icon);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.u_txt_label);
            // Keeping the holder in the tag means a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExtendedViewHolder) convertView.getTag();
        }

        // Every row sets both fields, so a reused view never keeps an earlier item's icon or
        // label.
        viewHolder.iconView.setImageDrawable(item.icon);
        viewHolder.labelView.setText(item.label);
        return convertView;
    }

    private class ExtendedViewHolder {
        private ImageView iconView;
        private TextView labelView;
    }
}
