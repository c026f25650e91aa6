package com.cyneria.lefft.eytes.agan.inside.junk;

import android.view.View;

class TapJunkCActivity$1 implements Runnable {
    TapJunkCActivity val$activity;

    @Override
    public void run() {
        this.val$activity.resultBox.setVisibility(View.GONE);
    }
}
