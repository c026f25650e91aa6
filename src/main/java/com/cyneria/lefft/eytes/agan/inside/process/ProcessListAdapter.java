/*
 * Backs the process list screen, where each row shows a RunningProcessBean with a check mark, a
 * name, a second text line and an icon. Tapping a row's check area flips the bean's selected flag
 * and posts a Label or IgnorePackageEvent with the bean's label on the default EventBus. It then
 * redraws the list and asks the owning TapPhBooActivity to recompute the clean size. Each bound
 * row is remembered in a map keyed by its bean, so getViewAt can find the view last bound for a
 * position.
 */
package com.cyneria.lefft.eytes.agan.inside.process;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.common.util.FileSizeFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tap.ads.Label;
import tap.ads.IgnorePackageEvent;
import tap.ads.StringDecoder;

public class ProcessListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Entries are added or overwritten only in getView, so getViewAt returns null for a bean that
     * has not been bound yet.
     */
    ArrayMap<RunningProcessBean, View> views;
    final TapPhBooActivity activity;
    private List processes;

    public ProcessListAdapter(final TapPhBooActivity activity, final Context context, final List processes) {
        this.views = new ArrayMap<>();
        this.activity = activity;
        this.context = context;
        this.processes = processes;
    }

    /**
     * Returns null when no list was given. Otherwise the position must be within 0 to size - 1, or
     * List.get throws.
     */
    public RunningProcessBean getProcess(final int position) {
        if (this.processes == null) {
            return null;
        }
        return (RunningProcessBean) this.processes.get(position);
    }

    public View getViewAt(final int position) {
        return this.views.get(this.getProcess(position));
    }

    /**
     * A null list counts as empty. This keeps getView from being asked for rows when getProcess
     * would return null.
     */
    @Override
    public int getCount() {
        int size;
        if (this.processes == null) {
            size = 0;
        } else {
            size = this.processes.size();
        }
        return size;
    }

    @Override
    public Object getItem(final int position) {
        return this.getProcess(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(StringDecoder.decode(""))).inflate(R.layout.task_list_item_layout, viewGroup, false);
            (viewHolder = new ViewHolder(this)).icon = (ImageView) convertView.findViewById(R.id.process_icon);
            viewHolder.checkBox = (TextView) convertView.findViewById(R.id.item_cb);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_processname);
            viewHolder.memory = (TextView) convertView.findViewById(R.id.tv_mem);
            viewHolder.front = convertView.findViewById(R.id.front);
            viewHolder.checkLayout = convertView.findViewById(R.id.check_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is used without a null check, which holds because getCount reports zero rows
        // for a null list.
        final RunningProcessBean process = this.getProcess(position);
        // The bean is stored on the check area so the shared click listener can tell which process
        // was tapped without knowing its position.
        viewHolder.checkLayout.setTag(process);
        viewHolder.checkLayout.setOnClickListener(new CheckClickListener(this));
        if (process.selected) {
            viewHolder.checkBox.setBackgroundResource(R.drawable.checked);
        } else {
            viewHolder.checkBox.setBackgroundResource(R.drawable.unchecked);
        }
        // Selected rows are greyed out, and unselected rows take the bean's own text colour.
        if (process.selected) {
            viewHolder.name.setTextColor(this.context.getResources().getColor(R.color.textgray));
            viewHolder.memory.setTextColor(this.context.getResources().getColor(R.color.textgray));
        } else {
            viewHolder.name.setTextColor(process.getTextColor());
            viewHolder.memory.setTextColor(process.getTextColor());
        }
        // An active bean is the clipboard entry. It shows the clipboard string, the length of its
        // summary formatted with a unit, and the clipboard icon, instead of the app name, package
        // name and app icon. For example, a summary of 2048 characters is shown as
        // formatSizeWithUnit(2048).
        if (process.active) {
            viewHolder.name.setText(R.string.clipboard);
        } else {
            viewHolder.name.setText(process.getName());
        }
        if (process.active) {
            viewHolder.memory.setText(FileSizeFormatter.formatSizeWithUnit(process.summary.length()));
        } else {
            viewHolder.memory.setText(process.getPackageName());
        }
        if (process.active) {
            viewHolder.icon.setImageResource(R.drawable.clipboard);
        } else {
            viewHolder.icon.setImageDrawable(this.activity.getAppIcon(process.label));
        }
        // The view is also tagged with its bean under a resource id key, so the bean stays
        // reachable apart from the ViewHolder tag.
        this.views.put(process, convertView);
        convertView.setTag(R.string.abc_action_bar_home_description, process);
        return convertView;

    }

    /**
     * Works only on views whose tag is a RunningProcessBean, as set on the check area in getView.
     */
    final class CheckClickListener implements View.OnClickListener {
        final ProcessListAdapter adapter;

        CheckClickListener(final ProcessListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(final View view) {
            final RunningProcessBean runningProcessBean = (RunningProcessBean) view.getTag();
            // The flag is flipped first, so the event reflects the new state: a row that was
            // unselected becomes selected and posts a Label.
            runningProcessBean.selected = !runningProcessBean.selected;
            if (runningProcessBean.selected) {
                EventBus.getDefault().post(new Label(runningProcessBean.getLabel()));
            } else {
                EventBus.getDefault().post(new IgnorePackageEvent(runningProcessBean.getLabel()));
            }
            // The redraw updates the check mark and colours. computeCleanSize then runs on the
            // activity so its total includes this change.
            this.adapter.notifyDataSetChanged();
            this.adapter.activity.computeCleanSize();
        }
    }
}
