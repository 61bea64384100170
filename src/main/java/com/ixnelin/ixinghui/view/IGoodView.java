package com.ixnelin.ixinghui.view;

import android.graphics.Color;

public interface IGoodView {
    // text
    public String TEXT = "";
    // text size
    public int TEXT_SIZE = 16;
    // text color
    public int TEXT_COLOR = Color.parseColor("#ff9130");
    // animation time
    public int DURATION = 800;
    // animation move distance
    public int DISTANCE = 60;
    // from Y
    public int FROM_Y_DELTA = 0;
    // to Y
    public int TO_Y_DELTA = DISTANCE;
    // from alpha
    public float FROM_ALPHA = 1.0f;
    // to alpha
    public float TO_ALPHA = 0.0f;
}
