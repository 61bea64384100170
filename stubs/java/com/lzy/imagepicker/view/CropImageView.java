// Stand-in for the image picker library (com.lzy.imagepicker), not served: the picker's crop settings.
// The callers turn cropping off and only name the frame style, so this holds just the style.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
