/*
 * Overrides four hooks of TapUnLockActivity for the shortcut entry: it supplies itself as host,
 * the shortcut unlock event name, QuickFinishActivity's simple name as the end screen, and source
 * type 6.
 */
package com.cyneria.lefft.eytes.agan.main;

import com.cyneria.lefft.eytes.agan.common.PrefKeys;
import com.cyneria.lefft.eytes.agan.common.QuickFinishActivity;
import com.cyneria.lefft.eytes.agan.common.TrackedActivity;
import com.cyneria.lefft.eytes.agan.without.unlock.TapUnLockActivity;

public class ShortCutActivity extends TapUnLockActivity
{

    private String tag = ShortCutActivity.class.getSimpleName();


    @Override
    protected TrackedActivity getHost() {
        return this;
    }

    @Override
    protected String getEventName() {
        return PrefKeys.EVENT_SHORTCUT_UNLOCK;
    }

    @Override
    protected String getEndActivityName() {
        return QuickFinishActivity.class.getSimpleName();
    }

    @Override
    protected int getSourceType() {
        return 6;
    }

}
