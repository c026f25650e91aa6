/*
 * Shows scanned junk as an expandable list of JunkCategory groups over their BaseJunk children,
 * and turns the checked children into clean requests. setData must come before onCreateView, which
 * reads the list to build the adapter and expand enabled groups; later changes need refresh. Every
 * check tap flips a selection, re-derives group checks, redraws the list and reports the checked
 * size to TapJunkCActivity. startClean stores each group's check in checkedGroups and marks the
 * clean as done. It then posts one JunkHolder per checked child on EventBus from a worker thread,
 * and finally asks the activity to finish on the main thread.
 */
package com.cyneria.lefft.eytes.agan.inside.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.util.AppHelper;
import com.cyneria.lefft.eytes.agan.common.util.JunkSizeText;
import com.cyneria.lefft.eytes.agan.common.util.TextHelper;
import com.cyneria.lefft.eytes.agan.inside.junk.model.BaseJunk;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkCategory;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkHolder;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkStats;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

// The result view: the five groups with their items, check boxes and sizes; Clean deletes the checked items.
public class JCResultFragment extends Fragment {
    // which of the five groups were cleaned in full by the last clean
    public static boolean[] checkedGroups;
    /**
     * Each element is cast to JunkCategory throughout, so only categories may be placed here.
     */
    private ArrayList<BaseJunk> junkItems = new ArrayList<>();
    private ResultAdapter adapter;

    public void setData(ArrayList<BaseJunk> junkItems, String source) {
        this.junkItems = junkItems;
        // Group checks are derived from the children on arrival, so the group boxes match what was
        // preselected.
        for (BaseJunk group : junkItems) {
            syncGroupCheck((JunkCategory) group);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jc_result, container, false);
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.jc_result_list);
        adapter = new ResultAdapter();
        listView.setAdapter(adapter);
        for (int i = 0; i < junkItems.size(); i++) {
            if (((JunkCategory) junkItems.get(i)).enabled) {
                listView.expandGroup(i);
            }
        }
        return view;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void startClean() {
        final TapJunkCActivity activity = (TapJunkCActivity) getActivity();
        // Sized to the groups in list order, so checkedGroups[i] belongs to junkItems.get(i); it
        // is rebuilt on every clean.
        checkedGroups = new boolean[junkItems.size()];
        final List<BaseJunk> checked = new ArrayList<>();
        for (int i = 0; i < junkItems.size(); i++) {
            JunkCategory group = (JunkCategory) junkItems.get(i);
            // group.selected is current because setData and every check tap resync it, so a group
            // counts only when all its children were checked.
            checkedGroups[i] = group.selected;
            for (BaseJunk junk : group.getChildren()) {
                if (junk.selected) {
                    checked.add(junk);
                }
            }
        }
        // The clean time and the cleaned flag are set before any request is posted, so they hold
        // even if a request fails.
        AppHelper.saveLongPref(activity, System.currentTimeMillis());
        JunkCleanState.cleaned = true;
        activity.showCleanProgress(1);
        // JunkCleaner deletes on the posting thread, so the requests go out from a worker
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (BaseJunk junk : checked) {
                    JunkHolder holder = new JunkHolder();
                    holder.setJunk(junk);
                    holder.setIndex(1);
                    EventBus.getDefault().post(holder);
                }
                // The finish call is posted after the loop, so it runs on the main thread only
                // after every post in the loop has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        TapJunkCActivity.postFinish(false);
                    }
                });
            }
        }).start();
    }

    private void syncGroupCheck(JunkCategory group) {
        // An empty group keeps its flag; without this return, the loop would leave all true and
        // check the group.
        if (group.getChildren().isEmpty()) {
            return;
        }
        boolean all = true;
        for (BaseJunk junk : group.getChildren()) {
            // Example: children checked, checked and unchecked give false; all three checked give
            // true.
            all = all && junk.selected;
        }
        group.selected = all;
    }

    private void onCheckChanged() {
        // Sums getCheckedSize over every group after resyncing it, then sends the total to the
        // activity; getActivity must be non-null, so this works only while the fragment is
        // attached.
        long checkedSize = 0;
        for (BaseJunk group : junkItems) {
            syncGroupCheck((JunkCategory) group);
            checkedSize += ((JunkCategory) group).getCheckedSize();
        }
        refresh();
        ((TapJunkCActivity) getActivity()).sendSize(checkedSize);
    }

    private View bindRow(View convertView, ViewGroup parent, String title, String size, boolean checked) {
        // The list reuses rows, so every field, including the check image, is set on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jc_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.jc_row_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.jc_row_size)).setText(size);
        ((ImageView) convertView.findViewById(R.id.jc_row_check)).setImageResource(checked ? R.drawable.checked : R.drawable.unchecked);
        return convertView;
    }

    private class ResultAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return junkItems.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return ((JunkCategory) junkItems.get(groupPosition)).getChildren().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return junkItems.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ((JunkCategory) junkItems.get(groupPosition)).getChildren().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions serve as ids and hasStableIds is false, so the list does not track rows
            // across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final JunkCategory group = (JunkCategory) junkItems.get(groupPosition);
            View row = bindRow(convertView, parent, getString(((JunkStats) group.getItem()).titleRes),
                    JunkSizeText.getCategorySizeText(group, "", parent.getContext()), group.selected);
            // The click listener is set on every bind, so a reused row acts on the group now
            // shown, not an earlier one.
            row.findViewById(R.id.jc_row_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling a group sets every child to the group's new value; for example, a
                    // partly checked group, whose flag is false, becomes fully checked.
                    group.selected = !group.selected;
                    for (BaseJunk junk : group.getChildren()) {
                        junk.selected = group.selected;
                    }
                    onCheckChanged();
                }
            });
            return row;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final BaseJunk junk = (BaseJunk) getChild(groupPosition, childPosition);
            // Children must wrap a JunkItem; its path becomes the row title and its size the
            // formatted size text.
            JunkItem item = (JunkItem) junk.getItem();
            View row = bindRow(convertView, parent, item.path, TextHelper.formatSize(parent.getContext(), item.size), junk.selected);
            row.findViewById(R.id.jc_row_check).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    junk.selected = !junk.selected;
                    onCheckChanged();
                }
            });
            return row;
        }
    }
}
