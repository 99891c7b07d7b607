package com.prisario.sik.util;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a remote image in a drawee view, with a placeholder until it loads (or instead of an
 * empty url).
 */
public class ImageLoader2 {
    public static void load(String url, int placeholderRes, SimpleDraweeView view) {
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        view.setImageURI(StringUtils.isEmpty(url) ? null : url);
    }
}
