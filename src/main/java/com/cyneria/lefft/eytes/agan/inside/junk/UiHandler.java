/*
 * Receives scan messages on the main thread, updates the activity's size total and places each
 * found item into one of its groups. msg.what selects the action: 1 carries a Long total, 5 a
 * String path, 6 asks once for the result view, and the remaining known codes carry a JunkItem and
 * a group index. After every message except 1 and 5, whichever scan or result fragment currently
 * fills R.id.content is refreshed.
 */
package com.cyneria.lefft.eytes.agan.inside.junk;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyneria.lefft.eytes.agan.R;
import com.cyneria.lefft.eytes.agan.common.bean.RunningProcessBean;
import com.cyneria.lefft.eytes.agan.inside.junk.model.BaseJunk;
import com.cyneria.lefft.eytes.agan.inside.junk.model.DuplicateGroup;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkCategory;
import com.cyneria.lefft.eytes.agan.inside.junk.model.JunkItem;
import com.cyneria.lefft.eytes.agan.inside.junk.model.PageGroup;
import com.cyneria.lefft.eytes.agan.inside.junk.model.PlainJunk;

import java.lang.ref.WeakReference;

// Files the scan results of TapJunkCActivity into its five groups and drives the scan and result views.
class UiHandler extends Handler {
    /**
     * A weak reference lets queued messages arrive after the activity is gone without keeping it
     * alive; such messages are then dropped.
     */
    private WeakReference<TapJunkCActivity> activityRef;
    private boolean resultShown = false;

    UiHandler(TapJunkCActivity activity) {
        // Bound to the main looper, so handleMessage may touch views whatever thread sends the
        // messages.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        TapJunkCActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.content);
        switch (msg.what) {
            case 1:
                activity.totalSize = (Long) msg.obj;
                activity.updateSizeText();
                break;
            case 5:
                if (shown instanceof JCScanFragment) {
                    ((JCScanFragment) shown).showPath((String) msg.obj);
                }
                break;
            case 6:
                // Makes showResult run only once per handler, even if message 6 arrives more than
                // once.
                if (!resultShown) {
                    resultShown = true;
                    activity.showResult("", 100);
                }
                break;
            case 2:
            case 16:
                addItem(activity, 0, (JunkItem) msg.obj);
                break;
            case 3:
                addItem(activity, 1, (JunkItem) msg.obj);
                break;
            case 8:
                addItem(activity, 2, (JunkItem) msg.obj);
                break;
            case 4:
            case 12:
                addItem(activity, 3, (JunkItem) msg.obj);
                break;
            case 7:
                addItem(activity, 4, (JunkItem) msg.obj);
                break;
            // Unknown codes return here so they never trigger a fragment refresh.
            default:
                return;
        }
        if (msg.what != 5 && msg.what != 1) {
            if (shown instanceof JCScanFragment) {
                ((JCScanFragment) shown).refresh();
            } else if (shown instanceof JCResultFragment) {
                ((JCResultFragment) shown).refresh();
            }
        }
    }

    /**
     * Requires activity.junkItems to hold at least five JunkCategory entries, for indexes 0 to 4.
     * A type 2 item with kind 1 or grouped set becomes a PageGroup, with one page per running
     * process. A type 5 item becomes a DuplicateGroup that starts with its package name. Anything
     * else becomes a PlainJunk. Each new entry starts selected exactly when item.system is true.
     */
    private void addItem(TapJunkCActivity activity, int groupIndex, JunkItem item) {
        JunkCategory group = (JunkCategory) activity.junkItems.get(groupIndex);
        if (item.type == 2 && (item.kind == 1 || item.grouped)) {
            PageGroup pageGroup = new PageGroup();
            pageGroup.setItem(item);
            pageGroup.setSelected(item.system);
            if (item.runningProcesses != null) {
                for (RunningProcessBean bean : item.runningProcesses) {
                    pageGroup.addPage(TapJunkCActivity.createProcessItem(bean));
                }
            }
            group.addPageGroup(pageGroup);
        } else {
            BaseJunk junk;
            if (item.type == 5) {
                junk = new DuplicateGroup();
                ((DuplicateGroup) junk).getNames().add(item.packageName);
            } else {
                junk = new PlainJunk();
            }
            junk.setItem(item);
            junk.setSelected(item.system);
            group.add(junk);
        }
        // Sums all groups again after every add, which overwrites any total set by message 1; for
        // example, group sizes 10, 0, 5, 0 and 0 give 15.
        long total = 0;
        for (BaseJunk junk : activity.junkItems) {
            total += ((JunkCategory) junk).getTotalSize();
        }
        activity.totalSize = total;
        activity.updateSizeText();
    }
}
