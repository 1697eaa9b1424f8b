/*
 * Stand-in for the ImageSlider library's ImageSlider view (the library is not served on Maven
 * Central). It shows the slides it is given, one at a time, each image loaded from its address
 * off the main thread, and moves to the next slide every few seconds.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ImageSlider extends ViewFlipper {
    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** Replaces the slides; each fitted by its own scale type, else by the one given. */
    public void setImageList(List<SlideModel> slides, ScaleTypes scaleType) {
        stopFlipping();
        removeAllViews();
        for (SlideModel slide : slides) {
            ImageView image = new ImageView(getContext());
            ScaleTypes fit = slide.getScaleType() != null ? slide.getScaleType() : scaleType;
            image.setScaleType(ImageView.ScaleType.valueOf(fit.name()));
            image.setContentDescription(slide.getImageUrl());
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            new Thread(() -> {
                try (InputStream in = new URL(slide.getImageUrl()).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    image.post(() -> image.setImageBitmap(bitmap));
                } catch (Exception e) {
                    // the slide stays empty when its image can't be read
                }
            }).start();
        }
        if (slides.size() > 1) startFlipping();
    }
}
