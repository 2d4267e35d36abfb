// Stand-in for MPAndroidChart 2.x's Easing, from com.github.PhilJay:MPAndroidChart, served only by JitPack; written from its callers (class comment below).
package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack, not Maven Central): the easing curves an animation can take. */
public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad, EaseInOutCubic, EaseInOutQuart;

        /** Maps linear time 0..1 to eased progress 0..1. */
        public float ease(float t) {
            switch (this) {
                case EaseInOutQuad:
                    return t < 0.5f ? 2 * t * t : 1 - (float) Math.pow(-2 * t + 2, 2) / 2;
                case EaseInOutCubic:
                    return t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;
                case EaseInOutQuart:
                    return t < 0.5f ? 8 * t * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 4) / 2;
                default:
                    return t;
            }
        }
    }
}
