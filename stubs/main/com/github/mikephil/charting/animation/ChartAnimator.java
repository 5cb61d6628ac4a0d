// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): animation phases; charts are not animated,
// so both phases stay at 1 (fully shown).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
