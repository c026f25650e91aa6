/*
 * Dialog that lists optional features the user has not turned on yet and enables the checked ones
 * in one step. showTips rebuilds the list from AdSwitchChecker states and SettingsStore toggles.
 * It adds a row for each feature whose state is 2 while its toggle is off. The dialog appears only
 * if at least one row was added. Row checkboxes flip a TipItem's flags in place. Either apply
 * control writes the switches for the checked rows, marks tips as applied and requests the float
 * permission, then cancels; each close path clears the list.
 */
package com.cyneria.lefft.eytes.agan.main.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.main.AdSwitchChecker;
import com.cyneria.lefft.eytes.agan.main.SetupActivity;

import java.util.ArrayList;
import java.util.List;

import tap.ads.FloatPermissionHelper;
import tap.ads.SettingsStore;
import tap.ads.StringDecoder;

public class TipsDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * initViews registers the dialog as its own cancel and dismiss listener, so listeners from
     * callers are kept in these fields and forwarded rather than replacing that registration.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    private TipsAdapter tipsAdapter;

    /**
     * The no-title feature must be requested before setContentView, which initViews calls, so
     * these two steps must stay in this order.
     */
    public TipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.initViews();
    }

    /**
     * Returns pixels. From HONEYCOMB_MR2 on it reads DisplayMetrics; older releases fall back to
     * the Display width and height getters.
     */
    private int getScreenSize(boolean width) {
        Display display = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return width ? metrics.widthPixels : metrics.heightPixels;
        } else {
            return width ? display.getWidth() : display.getHeight();
        }
    }

    /**
     * A resource id of 0 means no text and gives an empty string, because getString(0) would throw
     * Resources.NotFoundException.
     */
    private String getStringOrEmpty(int resId) {
        return resId == 0 ? "" : this.getContext().getString(resId);
    }

    /**
     * Added items are not drawn until notifyDataSetChanged, which loadTips calls once after all
     * rows are added.
     */
    private void addTip(int type, boolean checked, int titleRes, int iconRes, boolean contentVisible, int contentRes) {
        TipsDialog.TipItem item = new TipsDialog.TipItem();
        item.type = type;
        item.checked = checked;
        item.title = this.getStringOrEmpty(titleRes);
        item.iconRes = iconRes;
        item.contentVisible = contentVisible;
        item.content = this.getStringOrEmpty(contentRes);
        this.tipsAdapter.addItem(item);
    }

    /**
     * Rounds to the nearest pixel. Example: 100 dp at density 2.625 gives 262.5 + 0.5 = 263.
     */
    private int dpToPx(int dp) {
        float density = this.getContext().getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5F);
    }

    /**
     * The header and footer are added as non-selectable views before setAdapter, which older
     * platform releases require. super is used for the two listener setters because this class
     * overrides them to store caller listeners only.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View contentView = inflater.inflate(R.layout.layout_main_tips_dialog, null);
        ScrollDisabledListView listView = (ScrollDisabledListView) contentView.findViewById(R.id.lv_tips_content);
        View header = inflater.inflate(R.layout.layout_main_tips_header, null);
        listView.addHeaderView(header, null, false);
        ImageView headerCancel = (ImageView) header.findViewById(R.id.bt_cancle);
        View footer = inflater.inflate(R.layout.layout_main_tips_footer, null);
        listView.addFooterView(footer, null, false);
        TextView footerApply = (TextView) footer.findViewById(R.id.bt_apply);
        Button applyButton = (Button) contentView.findViewById(R.id.bt_apply1);
        ImageView cancelButton = (ImageView) contentView.findViewById(R.id.btn_cancle1);
        this.tipsAdapter = new TipsDialog.TipsAdapter(this.getContext());
        listView.setAdapter(this.tipsAdapter);
        headerCancel.setOnClickListener(this);
        footerApply.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        this.setContentView(contentView);
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);
    }

    /**
     * Skips the work when the list is already empty, so repeated calls from the close paths cost
     * nothing. Otherwise it notifies the adapter so the list redraws empty.
     */
    private void clearTips() {
        if (this.tipsAdapter != null && this.tipsAdapter.getCount() > 0) {
            this.tipsAdapter.clear();
            this.tipsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Row order is unlock, boost charge, APK clean, shortcut, notification. Each row starts
     * checked with its description hidden, and only the shortcut row has an icon. The type codes
     * 3, 1, 5, 2 and 4 are what onApplyClicked switches on. Example: boost state 2 with boost off
     * adds a type 1 row.
     */
    private void loadTips() {
        this.clearTips();
        boolean pending = AdSwitchChecker.getUnlockState(this.getContext()) == 2 && !SettingsStore.isUnlockOn(this.getContext());
        if (pending) {
            this.addTip(3, true, R.string.setting_unlock_title, 0, false, R.string.setting_enable_unlock_desc2);
        }

        pending = AdSwitchChecker.getBoostChargeState(this.getContext()) == 2 && !SettingsStore.isBoostChargeOn(this.getContext());
        if (pending) {
            this.addTip(1, true, R.string.setting_boostcharge_title, 0, false, R.string.setting_enable_boostcharge_desc2);
        }

        pending = AdSwitchChecker.getApkCleanState(this.getContext()) == 2 && !SettingsStore.isApkCleanOn(this.getContext());
        if (pending) {
            this.addTip(5, true, R.string.setting_apkclean_title, 0, false, R.string.setting_enable_apkclean_desc);
        }

        pending = AdSwitchChecker.getShortcutState(this.getContext()) == 2 && !SettingsStore.isShortcutOn(this.getContext());
        if (pending) {
            this.addTip(2, true, R.string.setting_shortcut_title, R.drawable.quickicon, false, R.string.setting_enable_shortcut_desc);
        }

        pending = AdSwitchChecker.getNotificationState(this.getContext()) == 2 && !SettingsStore.isNotificationToggleOn(this.getContext());
        if (pending) {
            this.addTip(4, true, R.string.setting_notification_toggle_title, 0, false, R.string.setting_notification_toggle);
        }

        if (this.tipsAdapter != null) {
            this.tipsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Unchecked rows are skipped, and each checked row's type picks one setter. The tips-applied
     * flag and the permission request happen even when no row is checked, as long as the adapter
     * exists.
     */
    private void onApplyClicked() {
        if (this.tipsAdapter != null) {
            for (int i = 0; i < this.tipsAdapter.getCount(); i++) {
                TipsDialog.TipItem item = (TipsDialog.TipItem) this.tipsAdapter.getItem(i);
                if (!item.checked) {
                    continue;
                }
                switch (item.type) {
                    case 1:
                        SettingsStore.setPowerEnabled(this.getContext(), true);
                        break;
                    case 2:
                        // the splash creates the shortcut at the next start once the switch is on
                        SettingsStore.setShortcutEnabled(this.getContext(), true);
                        break;
                    case 3:
                        SettingsStore.setUnlockEnabled(this.getContext(), true);
                        break;
                    case 4:
                        SetupActivity.setNotificationEnabled(this.getContext(), true);
                        break;
                    case 5:
                        SettingsStore.setAppCleanEnabled(this.getContext(), true);
                        break;
                    default:
                        break;
                }
            }
            SettingsStore.setTipsApplied(this.getContext(), true);
            FloatPermissionHelper.getInstance().requestPermission(this.getContext());
        }

    }

    /**
     * Rows are rebuilt only when the dialog is not already open, so an open dialog keeps the
     * user's checkbox choices.
     */
    public void showTips() {
        if (!this.isShowing()) {
            this.loadTips();
            this.show();
        }

    }

    /**
     * Clearing runs again from onCancel and onDismiss; those extra calls do nothing once the list
     * is empty.
     */
    public void cancel() {
        this.clearTips();
        super.cancel();
    }

    public void dismiss() {
        this.clearTips();
        super.dismiss();
    }

    /**
     * Dialog.cancel also dismisses, so a cancel reaches both forwarded listeners.
     */
    public void onCancel(DialogInterface dialog) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }

        this.clearTips();
    }

    /**
     * Both apply controls apply and then cancel, and both cancel controls only cancel. Cancel is
     * used rather than dismiss so a caller's cancel listener also runs.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle1:
                this.cancel();
                break;
            case R.id.bt_apply1:
                this.onApplyClicked();
                this.cancel();
                break;
            case R.id.bt_apply:
                this.onApplyClicked();
                this.cancel();
                break;
            case R.id.bt_cancle:
                this.cancel();
                break;
            default:
                break;
        }

    }

    public void onDismiss(DialogInterface dialog) {
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }

        this.clearTips();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    // Only shown when there is at least one tip; width is the screen width minus 100dp.
    public void show() {
        if (this.tipsAdapter != null && this.tipsAdapter.getCount() > 0) {
            // The window animation is set before super.show so that it applies when the window
            // appears.
            this.getWindow().setWindowAnimations(R.style.mystyle);
            super.show();
            // The width is set after show. Example: a 1080 px wide screen at density 3 gives 1080
            // - 300 = 780 px.
            WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.width = this.getScreenSize(true) - this.dpToPx(100);
            this.getWindow().setAttributes(attributes);
        }
    }

    /**
     * type holds a code from 1 to 5 as assigned in loadTips. checked marks the row for applying,
     * and contentVisible controls whether its description is expanded.
     */
    private static class TipItem {
        int type;
        boolean checked;
        String title;
        int iconRes;
        boolean contentVisible;
        String content;
    }

    private static class TipsAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<TipsDialog.TipItem> items = new ArrayList<>();

        public TipsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        void clear() {
            this.items.clear();
        }

        /**
         * Replaces the item and redraws right away; the row click listeners call it after flipping
         * a flag.
         */
        void updateItem(int position, TipsDialog.TipItem item) {
            this.items.set(position, item);
            this.notifyDataSetChanged();
        }

        void addItem(TipsDialog.TipItem item) {
            this.items.add(item);
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Views are recycled through ViewHolder tags. Listeners are rebuilt on every bind,
         * capturing the current position and item, so a recycled row acts on the item it now
         * shows.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            TipsDialog.TipsAdapter.ViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_layout_main_tips, parent, false);
                viewHolder = new TipsDialog.TipsAdapter.ViewHolder();
                viewHolder.selectCheck = (CheckBox) convertView.findViewById(R.id.cb_selected);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_title);
                viewHolder.showCheck = (CheckBox) convertView.findViewById(R.id.cb_show);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TipsDialog.TipsAdapter.ViewHolder) convertView.getTag();
            }

            final TipsDialog.TipItem item = this.items.get(position);
            viewHolder.selectCheck.setChecked(item.checked);
            viewHolder.titleView.setText(item.title);
            // Both branches reset the title padding to zero, so a recycled row keeps no padding
            // from an earlier bind.
            if (item.iconRes == 0) {
                viewHolder.iconView.setVisibility(View.GONE);
                viewHolder.titleView.setPadding(0, 0, 0, 0);
            } else {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                viewHolder.iconView.setImageResource(item.iconRes);
                viewHolder.titleView.setPadding(0, 0, 0, 0);
            }

            viewHolder.showCheck.setChecked(item.contentVisible);
            viewHolder.contentView.setText(StringDecoder.decode("") + item.content);
            View.OnClickListener selectListener = new View.OnClickListener() {
                public void onClick(View clicked) {
                    // A click that lands after the list was cleared, with the row still drawn, is
                    // ignored rather than indexing past the end.
                    if (TipsAdapter.this.getCount() > position) {
                        item.checked = !item.checked;
                        TipsAdapter.this.updateItem(position, item);
                    }

                }
            };
            viewHolder.selectCheck.setOnClickListener(selectListener);
            View.OnClickListener showListener = new View.OnClickListener() {
                public void onClick(View clicked) {
                    if (TipsAdapter.this.getCount() > position) {
                        item.contentVisible = !item.contentVisible;
                        TipsAdapter.this.updateItem(position, item);
                    }

                }
            };
            viewHolder.showCheck.setOnClickListener(showListener);
            // Description visibility follows contentVisible; the show checkbox flips that flag,
            // and updateItem rebinds the row.
            viewHolder.contentView.setVisibility(item.contentVisible ? View.VISIBLE : View.GONE);
            return convertView;
        }

        private static class ViewHolder {
            CheckBox selectCheck;
            TextView titleView;
            ImageView iconView;
            CheckBox showCheck;
            TextView contentView;

            private ViewHolder() {

            }
        }
    }
}
