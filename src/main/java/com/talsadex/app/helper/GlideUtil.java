package com.talsadex.app.helper;

import com.bumptech.glide.request.RequestOptions;

/**
 * Shared Glide request options.
 */
public class GlideUtil {

    /**
     * Circle-cropped image with the given drawable as placeholder and error image.
     */
    public static RequestOptions BuildRequestOptionRounded(int placeholder) {
        return new RequestOptions().circleCrop().placeholder(placeholder).error(placeholder);
    }
}
