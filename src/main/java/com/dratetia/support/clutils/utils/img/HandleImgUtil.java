package com.dratetia.support.clutils.utils.img;

import android.text.TextUtils;

public class HandleImgUtil {

    /**
     * Judged by the url's ending, case ignored.
     */
    public static boolean isGifFile(String url) {
        // A query or fragment after the extension keeps the url from matching.
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(ImgSizeUtil.GIF_SUFFIX);
    }
}
