// Stand-in for the chart library (com.github.mikephil.charting), not served: the chart's description
// text; the caller only switches it off, and the stand-in has no text to draw.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
