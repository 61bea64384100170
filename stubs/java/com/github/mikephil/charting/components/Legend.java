// Stand-in for the chart library (com.github.mikephil.charting), not served: whether the chart draws
// its legend (a colour square and label per slice) under the pie.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
