/*
 * Supplies the rows of a popup menu list, each row being an inflated layout with one text view
 * that shows the title of the PopupItem at that position. The row count and getItem come from the
 * menu's entries, while the row text comes from the items list passed to the constructor, so the
 * two lists need to line up by position. An ItemHolder kept as each row's tag lets recycled rows
 * skip the view lookup.
 */
package com.cyneria.lefft.eytes.agan.inside.process;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.view.ItemHolder;
import com.cyneria.lefft.eytes.agan.common.view.PopupMenu;

import java.util.List;

import tap.ads.PopupItem;
import tap.ads.StringDecoder;

public class PopupMenuAdapter extends BaseAdapter {

    final PopupMenu menu;

    private List items;
    private Context context;

    public PopupMenuAdapter(PopupMenu menu, final Context context, final List items) {
        this.menu = menu;
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.menu.entries.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.menu.entries.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id stays tied to its item only while the list is
        // not reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        PopupItem popupItem = (PopupItem) this.items.get(position);
        ItemHolder viewHolder;
        // A null convertView means no row is free to reuse, so a new one is inflated and given its
        // holder. Recycled rows read that tag back, which is why every row built here must carry
        // an ItemHolder.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.pomenu_item, null);
            viewHolder = new ItemHolder();
            convertView.setTag(viewHolder);
            viewHolder.label = (TextView) convertView.findViewById(R.id.textView);
        } else {
            viewHolder = (ItemHolder) convertView.getTag();
        }
        // This runs for new and recycled rows alike, so a reused row never keeps the title of the
        // item it showed before.
        viewHolder.label.setText(popupItem.getTitle());
        return convertView;
    }
}
