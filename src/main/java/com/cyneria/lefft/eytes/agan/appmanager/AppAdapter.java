/*
 * Backs a ListView of AppInfo rows, each with an icon, a name, a formatted size and an uninstall
 * button. The public apps list is the only data source: clear, addApps and removeByPackage change
 * it, the owning activity then calls a notify method, and getView reads entries by position. Rows
 * are reused through a ViewHolder stored in each view's tag. Tapping uninstall sends a
 * location-tagged analytics event and then starts an activity whose action, category and data URI
 * are built from decoded strings plus the package name.
 */
package com.cyneria.lefft.eytes.agan.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.ads.internal.bean.LocationInfoBean;
import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tap.ads.StringDecoder;

/**
 * 自定义Adapter
 */
public class AppAdapter extends BaseAdapter {
    /**
     * Public and mutable. Whoever changes it must then notify the adapter so the list redraws.
     */
    public List<AppInfo> apps;

    LayoutInflater inflater =null;
    private Context context;

    public AppAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        apps = new ArrayList<AppInfo>();
        apps.clear();
    }

    public void clear() {
        apps.clear();
    }

    /**
     * Removes and returns the first entry whose package name matches, or returns null if the name
     * is null, empty or not found. Only the first of any duplicates is removed.
     */
    public AppInfo removeByPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            AppInfo needRemove = null;
            for (AppInfo info : apps) {
                if (TextUtils.equals(info.getPackageName(), packageName)) {
                    needRemove = info;
                    break;
                }
            }
            if (needRemove != null) {
                apps.remove(needRemove);
            }
            return needRemove;
        }
        return null;
    }

    /**
     * Appends the given entries; a null or empty list does nothing. The AppInfo objects are shared
     * with the caller, not copied.
     */
    public void addApps(List<AppInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        apps.addAll(list);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an earlier row is removed.
        return position;  //Get that location data ID
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // It is not inflater every time for each item, which would make it more flow
        ViewHolder viewHolder = null;
        // Inflates only when there is no recycled view and caches the four child views in the tag,
        // so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_software, null);
            viewHolder = new ViewHolder();

            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
            viewHolder.uninstallView = (TextView) convertView.findViewById(R.id.riple_uninstall);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AppInfo appInfo = (AppInfo) getItem(position);
        if (appInfo != null) {
            viewHolder.iconView.setImageDrawable(appInfo.getIcon());
            viewHolder.nameView.setText(appInfo.getName());
            if (appInfo.isExternalStorage()) {
                // The size comes from AppInfo, which UserApActivity.loadApps fills asynchronously,
                // so a row can show 0 until the stats arrive and the list redraws.
                viewHolder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
            } else {
                viewHolder.sizeView.setText(SizeFormatter.formatSize(appInfo.getSize()));
            }
        }

        // A new listener is set on every bind, so a recycled row always acts on the appInfo
        // captured for its current position.
        viewHolder.uninstallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 计算上传数据
                LocationInfoBean location = new LocationInfoBean(v.getContext());
                Map<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""), location.getLocationOrDefault());

                MobclickAgent.onEvent(v.getContext(), PrefKeys.EVENT_APP_UNINSTALL, map);

                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.setAction(StringDecoder.decode(""));
                intent.addCategory(StringDecoder.decode(""));
                // The data URI is a decoded prefix followed by the row's package name.
                intent.setData(Uri.parse(StringDecoder.decode("") + appInfo.getPackageName()));
                // The activity is started from the context passed to the constructor, not from the
                // clicked view's context.
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the four child views of one row. It lives in the row's tag for as long as the row is
     * recycled.
     */
    class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView uninstallView;
    }
}
