/*
 * Builds sized image URLs and thumbnail dimensions. URL helpers append a size suffix only for
 * hosts that UserImgUtils.isEclicksHost accepts, picking the suffix from a requested width, size
 * or level, and turn GIF URLs into JPG ones first where they resize. The size helpers fit a photo
 * into a bounding box while keeping its aspect ratio clamped to at most 4:1. Only the constant
 * tables are shared, and nothing here keeps state between calls.
 */
package com.dratetia.support.clutils.utils.img;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clui.image.UserImgUtils;
import com.dratetia.support.clutils.utils.DipUtils;

public class ImgSizeUtil {

    /**
     * Avatar suffixes ordered from smallest to largest; appendAvatarUrl returns an index into this
     * array.
     */
    public static String[] avtarUrl = new String[]{"_50_50.jpg", "_70_70.jpg", "_100_100.jpg",
            "_140_140.jpg", "_200_200.jpg", "_320_320.jpg"};
    /**
     * Photo suffixes indexed by appendImgUrl as level minus one, so level 1 is the largest entry
     * and level 6 the smallest.
     */
    public static String[] imgSizes = new String[]{
            "_320_960_x.jpg", // 最大尺寸
            "_640_640.jpg", // 大图
            "_320_320.jpg", // 中图
            "_200_200.jpg", // 小图
            "_100_100.jpg", // 微图
            "_50_50.jpg"
    };
    public static final String GIF_SUFFIX = ".gif";
    private static final String JPG_SUFFIX = ".jpg";

    /**
     * Non-http values and URLs on other hosts come back unchanged. For example, width 90 gives
     * index 2 and appends "_100_100.jpg".
     */
    public static String getAvatarUrl(Context context, String cut, int width) {
        if (TextUtils.isEmpty(cut)) {
            return null;
        }

        if (cut.startsWith("http")) {
            if (UserImgUtils.isEclicksHost(cut)) {
                int path = appendAvatarUrl(width);
                if (path < avtarUrl.length) {
                    cut += avtarUrl[path];
                }
            }
        }
        return cut;
    }

    public static MSize getSingleImgSize(Context context, MSize imgSize) {
        if (imgSize == null) {
            return new MSize(0, 0);
        }
        // Fits the image into a square of 180 dp converted to pixels.
        int viewSize = DipUtils.dip2px(180);
        return thumbSizeWithSize(context, new MSize(viewSize, viewSize), imgSize, 1);
    }

    public static MSize getSingleImgSize(Context context, MSize maxSize, MSize photoSize) {
        if (photoSize == null || maxSize == null) {
            return new MSize(0, 0);
        }
        return thumbSizeWithSize(context, maxSize, photoSize, 1);
    }

    /**
     * Mutates imgSize when clamping, so the caller's object changes. Both public callers pass
     * sizeMode 1; 0 would return the box itself.
     */
    private static MSize thumbSizeWithSize(Context context, MSize maxSize, MSize
            imgSize, int sizeMode) {
        if (sizeMode == 0) {
            return maxSize;
        }
        //以原图尺寸比例进行缩放
        //具体算法如果图片的宽大于最大尺寸直接缩放
        float ratio = (float) imgSize.width / imgSize.height;
        // Clamps the aspect ratio to between 1:4 and 4:1; for example, 100x1000 has ratio 0.1, so
        // its height becomes 400.
        if (ratio < 0.25f) {
            imgSize.height = imgSize.width * 4;
        } else if (ratio > 4f) {
            imgSize.width = imgSize.height * 4;
        }

        MSize thumbSize = new MSize();
        thumbSize.width = imgSize.width;
        thumbSize.height = imgSize.height;

        // Scales to the box width first, then to the box height if still too tall, each time with
        // integer division. For example, 1000x500 in a 540x540 box becomes 540x270, which already
        // fits.
        if (imgSize.width > maxSize.width) {
            thumbSize.width = maxSize.width;
            thumbSize.height = maxSize.width * imgSize.height / imgSize.width;
        }

        if (thumbSize.height > maxSize.height) {
            thumbSize.height = maxSize.height;
            thumbSize.width = maxSize.height * imgSize.width / imgSize.height;
        }

        return thumbSize;
    }

    /**
     * @param type 0：正方      其他：按宽高
     */
    public static String appendWidthUrl(MSize size, String url, int type) {
        // An empty URL returns an empty string here, not null as in the other helpers.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = handleGifToJpg(url);
        // Square mode picks the first bucket that holds both sides; for example, 120x90 gives
        // "_140_140.jpg". Sizes from 161 to 250 get the 200 suffix, and 251 to 340 get the 320
        // one.
        if (type == 0) {
            if (size.width <= 50 && size.height <= 50) {
                return url + "_50_50.jpg";
            } else if (size.width <= 70 && size.height <= 70) {
                return url + "_70_70.jpg";
            } else if (size.width <= 80 && size.height <= 80) {
                return url + "_80_80.jpg";
            } else if (size.width <= 100 && size.height <= 100) {
                return url + "_100_100.jpg";
            } else if (size.width <= 140 && size.height <= 140) {
                return url + "_140_140.jpg";
            } else if (size.width <= 160 && size.height <= 160) {
                return url + "_160_160.jpg";
            } else if (size.width <= 250 && size.height <= 250) {
                return url + "_200_200.jpg";
            } else if (size.width <= 340 && size.height <= 340) {
                return url + "_320_320.jpg";
            } else if (size.width <= 640 && size.height <= 640) {
                return url + "_640_640.jpg";
            } else {
                return url;
            }
        } else {
            // Width-and-height mode; for example, 200x300 fails the 180 bucket and matches width
            // at most 225 with height at most 360, giving "_360_360_wh.jpg". Larger sizes fall
            // back to the plain URL.
            if (size.width <= 180 && size.height <= 180) {
                return url + "_180_180_wh.jpg";
            } else if (size.width <= 225 && size.height <= 360) {
                return url + "_360_360_wh.jpg";
            } else if (size.width <= 225 && size.height <= 900) {
                return url + "_225_900_wh.jpg";
            } else if (size.width <= 360 && size.height <= 360) {
                return url + "_360_360_wh.jpg";
            } else if (size.width <= 450 && size.height <= 1800) {
                return url + "_450_1800_wh.jpg";
            } else {
                return url;
            }
        }
    }

    private static String handleGifToJpg(String url) {
        if (HandleImgUtil.isGifFile(url)) {
            // Drops the last four characters, the GIF extension, and appends ".jpg", so "a.gif"
            // becomes "a.jpg".
            url = url.substring(0, url.length() - 4) + JPG_SUFFIX;
        }
        return url;
    }

    public static String appendImgUrl(int path, String cut) {
        if (TextUtils.isEmpty(cut)) {
            return null;
        }
        if (!cut.startsWith("http") && !cut.startsWith("https")) {
            return cut;
        }

        if (UserImgUtils.isEclicksHost(cut)) {
            cut = handleGifToJpg(cut);
            // Levels 1 to 6 map to imgSizes[level - 1]; any other level appends nothing, but the
            // GIF-to-JPG change still applies.
            switch (path) {
                case 6:
                    cut += imgSizes[5];
                    break;
                case 5:
                    cut += imgSizes[4];
                    break;
                case 4:
                    cut += imgSizes[3];
                    break;
                case 3:
                    cut += imgSizes[2];
                    break;
                case 2:
                    cut += imgSizes[1];
                    break;
                case 1:
                    cut += imgSizes[0];
                    break;
            }
            return cut;
        }
        return cut;
    }

    /**
     * 资讯图片按宽度拼接尺寸后缀
     */
    public static String appendInformationWidthUrl(Context context, int width, String cut) {
        if (!UserImgUtils.isEclicksHost(cut)) {
            return cut;
        }
        // Widths up to 500 get the 320-wide suffix and wider ones the 640-wide suffix;
        // non-matching hosts are returned unchanged.
        if (width <= 500) {
            cut += "_320_0_x.jpg";
        } else {
            cut += "_640_0_x.jpg";
        }
        return cut;
    }

    /**
     * Maps a width to the first avatarUrl bucket that is at least as large, so the result is
     * always 0 to 5.
     */
    private static int appendAvatarUrl(int width) {
        int path;
        if (width <= 50) {
            path = 0;
        }else if (width <= 70) {
            path = 1;
        } else if (width <= 100) {
            path = 2;
        } else if (width <= 140) {
            path = 3;
        } else if (width <= 200) {
            path = 4;
        } else {
            path = 5;
        }
        return path;
    }

}
