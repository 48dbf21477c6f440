/*
 * Immutable set of orientation statistics: per-axis means and variances, per-axis percentages, a
 * duration, a timestamp and a validity flag, fixed in the constructor and exposed through getters.
 */
package com.lormeto.cyfsecurity;

class OrientationFeatures {
    private final float varianceAzimuth;
    private final float variancePitch;
    private final float varianceRoll;
    private final float meanAzimuth;
    private final float meanPitch;
    private final float meanRoll;
    private final float azimuthPercent;
    private final float pitchPercent;
    private final float rollPercent;
    private final long durationMillis;
    private final long timestampMillis;
    private final boolean valid;
    private final int sampleCount;
    
    /**
     * Arguments come as means, then variances, unlike the field order; the three fractions are
     * stored scaled by 100, e.g. an aP of 0.25 is kept and returned as 25.
     */
    OrientationFeatures(float ma, float mp, float mr, float va,
                        float vp, float vr, float aP, float pP,
                        float rP, long duration, int sampleCount, boolean valid, long timestamp) {
        this.meanAzimuth = ma;
        this.meanPitch = mp;
        this.meanRoll = mr;
        this.varianceAzimuth = va;
        this.variancePitch = vp;
        this.varianceRoll = vr;
        this.azimuthPercent = aP * 100.f;
        this.pitchPercent = pP * 100.f;
        this.rollPercent = rP * 100.f;
        this.durationMillis = duration;
        this.sampleCount = sampleCount;
        this.valid = valid;
        this.timestampMillis = timestamp;

    }

    public float getVarianceAzimuth() {
        return this.varianceAzimuth;
    }

    public float getVariancePitch() {
        return this.variancePitch;
    }

    public float getVarianceRoll() {
        return this.varianceRoll;
    }

    public float getMeanAzimuth() {
        return this.meanAzimuth;
    }

    public float getMeanPitch() {
        return this.meanPitch;
    }

    public float getMeanRoll() {
        return this.meanRoll;
    }

    /**
     * Already scaled to a percentage by the constructor, like the pitch and roll values below.
     */
    public float getAzimuthPercent() {
        return this.azimuthPercent;
    }

    public float getPitchPercent() {
        return this.pitchPercent;
    }

    public float getRollPercent() {
        return this.rollPercent;
    }

    public long getDurationMillis() {
        return this.durationMillis;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    /**
     * Returns whatever the creator passed; nothing here checks the other values.
     */
    public boolean isValid() {
        return this.valid;
    }
    
}
