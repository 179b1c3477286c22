// Stand-in for MPAndroidChart: the easing names passed to the chart animations.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear
    }
}
