/*
 * Shows scan progress as a list with one row per entry of a shared junk list, plus a line naming
 * the current path. The owner hands in the list with setJunkItems and later calls showPath and
 * refresh as the scan reports. The adapter reads the field on every call and does not keep a copy,
 * so new groups or new sizes appear on the next refresh. Each entry must be a JunkCategory whose
 * item is a JunkStats, or the row casts fail.
 */
package com.cyneria.lefft.eytes.agan.inside.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.JunkSizeText;
import com.cyneria.lefft.eytes.agan.inside.junk.model.BaseJunk;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkCategory;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkStats;

import java.util.ArrayList;

// The scan view: the path being scanned and the five groups with their sizes so far.
public class JCScanFragment extends Fragment {
    /**
     * Starts empty so the adapter can report zero rows if the view is built before setJunkItems is
     * called.
     */
    private ArrayList<BaseJunk> junkItems = new ArrayList<>();
    private TextView pathText;
    private GroupAdapter adapter;

    /**
     * Replaces the list reference without notifying the adapter; call refresh afterwards if the
     * view already exists.
     */
    public void setJunkItems(ArrayList<BaseJunk> junkItems) {
        this.junkItems = junkItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jc_scan, container, false);
        pathText = (TextView) view.findViewById(R.id.jc_scan_path);
        adapter = new GroupAdapter();
        ((ListView) view.findViewById(R.id.jc_scan_list)).setAdapter(adapter);
        return view;
    }

    /**
     * Both this method and refresh may run before onCreateView or after the view is torn down, so
     * they do nothing while the view fields are still null.
     */
    public void showPath(String path) {
        if (pathText != null) {
            pathText.setText(path);
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return junkItems.size();
        }

        @Override
        public Object getItem(int position) {
            return junkItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only freshly inflated rows hide the check box; recycled rows come from this same
            // adapter, so they stay hidden.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jc_row, parent, false);
                convertView.findViewById(R.id.jc_row_check).setVisibility(View.GONE);
            }
            JunkCategory group = (JunkCategory) junkItems.get(position);
            ((TextView) convertView.findViewById(R.id.jc_row_title)).setText(((JunkStats) group.getItem()).titleRes);
            ((TextView) convertView.findViewById(R.id.jc_row_size)).setText(
                    JunkSizeText.getCategorySizeText(group, "", parent.getContext()));
            return convertView;
        }
    }
}
