/* Stand-in for the ImageSlider library's ScaleTypes (the library is not served on Maven Central). */
package com.denzcoskun.imageslider.constants;

/** How a slide's image is fitted into the slider (names as in ImageView.ScaleType). */
public enum ScaleTypes {
    CENTER_CROP
}
