package com.velmerio.income.imageLoader;

import android.content.Context;

/** The adapters' network image loader; Glide does the loading now, so nothing more is asked of it. */
public class ImageLoaderNw {

    public ImageLoaderNw(Context context) {
    }
}
