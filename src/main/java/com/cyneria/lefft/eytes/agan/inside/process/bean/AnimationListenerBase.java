package com.cyneria.lefft.eytes.agan.inside.process.bean;

import android.animation.AnimatorListenerAdapter;

public abstract class AnimationListenerBase extends AnimatorListenerAdapter {
}
