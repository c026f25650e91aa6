/*
 * Feeds an expandable list with apps split by group position. Group 0 reads appList and any other
 * position reads lockedList, but getGroupCount reports one group, so only group 0 is ever
 * requested. Child rows bind an AppInfo's icon, label and lock flag. The group header shows a
 * title and a locked/total count, recomputed on each bind. Both row kinds reuse convertView
 * through a holder stored in the view tag. The lists are held by reference, so callers that change
 * them must call notifyDataSetChanged for the rows to update.
 */
package com.cyneria.lefft.eytes.agan.without.applock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;

import java.util.List;

import tap.ads.StringDecoder;

public class AppListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AppInfo> appList;
    private List<AppInfo> lockedList;
    public AppListAdapter(Context context, List<AppInfo> appList,
            List<AppInfo> lockedList) {
        this.context = context;
        this.appList = appList;
        this.lockedList = lockedList;
        // The log call dereferences lockedList, so a null list fails at construction.
        Log.d(StringDecoder.decode(""), StringDecoder.decode("")+lockedList.size());
    }

    /**
     * Position 0 gets the lock-apps title and every other position gets the system-app title.
     */
    public String getGroupTitle(int groupPosition) {
        return groupPosition == 0 ? context.getString(R.string.lock_apps)
                : context.getString(R.string.system_app);
    }

    /**
     * Scans the whole group list on every header bind. For example, ten apps with three flagged
     * locked returns 3.
     */
    public long getSelectedCount(int groupPosition) {
        List<AppInfo> list = (List<AppInfo>) getGroup(groupPosition);
        long count = 0;
        for (AppInfo info : list) {
            if (info.locked) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's list, so an out-of-range childPosition throws
        // IndexOutOfBoundsException.
        return ((List<AppInfo>) getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0; hasStableIds returns false, so the list does not depend on
        // these ids.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        AppItemHolder holder;
        // Inflates and looks up views only for a fresh row; a recycled row brings its holder back
        // through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_item_app_lock, null);
            holder = new AppItemHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            holder.stateView = (ImageView) convertView.findViewById(R.id.app_state);
            convertView.setTag(holder);
        } else {
            holder = (AppItemHolder) convertView.getTag();
        }
        AppInfo info = (AppInfo) getChild(groupPosition, childPosition);
        holder.iconView.setImageDrawable(info.icon);
        holder.nameView.setText(info.label);
        // The selected state stands for locked, and the resource decides which image each state
        // shows.
        holder.stateView.setSelected(info.locked);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same position split as getGroup, so counts and contents always come from the
        // same list.
        return groupPosition == 0 ? appList.size() : lockedList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? appList : lockedList;
    }

    @Override
    public int getGroupCount() {
        // Only one group is reported, so the list never asks for position 1.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_group_applocker_list, null);
            holder = new GroupHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.countView = ((TextView) convertView
                    .findViewById(R.id.tv_childcount));
            // Hides the checkbox only at inflation; recycled headers keep it hidden because they
            // come from this same branch.
            convertView.findViewById(R.id.cb_lock).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.titleView.setText(getGroupTitle(groupPosition));
        // Format arguments are the locked count, then the total, for example 3 and 10.
        holder.countView.setText(context.getString(
                R.string.app_selected_count, getSelectedCount(groupPosition),
                getChildrenCount(groupPosition)));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        TextView titleView;
        TextView countView;
    }
}
