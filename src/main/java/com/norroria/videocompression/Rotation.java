/*
 * Maps a rotation in degrees to one of four quarter-turn constants, each keeping its degree value.
 */
package com.norroria.videocompression;

/**
 * Enumeration for possible video rotation.
 */
public enum Rotation {
    NORMAL(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int rotationValue;

    Rotation(int rotationValue) {
        this.rotationValue = rotationValue;
    }

    public int getRotationValue() {
        return rotationValue;
    }

    public static Rotation fromInt(int value) {
        // One 360 is subtracted, so 450 gives ROTATION_90, but 810 stays at 450 and, like 360 or
        // 45, falls through to NORMAL.
        if (value > 360) {
            value = value - 360;
        }
        for (Rotation e : values()) {
            if (value == e.getRotationValue()) {
                return e;
            }
        }
        return NORMAL;
    }
}
