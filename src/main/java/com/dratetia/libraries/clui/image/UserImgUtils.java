/*
 * Builds sized avatar URLs for addresses on three known host suffixes, and loads avatars into an
 * ImageView. getAvatarUrl maps the target width to a bucket with appendAvatarUrl, then appends the
 * matching suffix from avtarUrl, stepping two buckets smaller when not on Wi-Fi. Other URLs come
 * back unchanged. handleUAvatar uses a 50 dp target and hands the result to ImageLoader with a
 * placeholder and no animation.
 */
package com.dratetia.libraries.clui.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;
import com.dratetia.support.clutils.utils.NetworkUtils;

/**
 * 用于生成可识别的
 * 用户头像URL
 */
public class UserImgUtils {
    private static final String DRATETIA = "alpha-host.example";
    private static final String AUTO98 = "beta-host.example";
    private static final String ECLICKS = "gamma-host.example";
    /**
     * Entry order must match the buckets from appendAvatarUrl. The last entry, 320, serves every
     * width above 200.
     */
    public static String[] avtarUrl = {"_50_50.jpg", "_70_70.jpg", "_100_100.jpg", "_140_140.jpg", "_200_200.jpg", "_320_320.jpg"};

    /**
     * 给出可识别的用户头像URL
     *
     * @param url 头像url
     * @param w   头像目标宽度
     */
    public static String getAvatarUrl(Context context, String url, int w) {
        if (TextUtils.isEmpty(url)) return null;
        // Both checks together pass only URLs beginning with "https" on a recognised host; plain
        // http URLs are returned as they are.
        if (url.startsWith("http") && url.startsWith("https") && isEclicksHost(url)) {
            int i = appendAvatarUrl(w);
            if (NetworkUtils.isWifi(context)) {
                if (i < avtarUrl.length) {
                    return url + avtarUrl[i];
                } else {
                    return url;
                }
            } else {
                // Off Wi-Fi, drop two buckets to load a smaller image, e.g. w 150 gives bucket 4,
                // then 2, so "_100_100.jpg". Buckets 0 and 1 stay at 0.
                if (i >= 2) {
                    i = i - 2;
                }
                if (i < 0) {
                    i = 0;
                }
                return url + avtarUrl[i > avtarUrl.length - 1 ? avtarUrl.length - 1 : i];
            }
        } else {
            return url;
        }
    }

    public static boolean isEclicksHost(String url) {
        if (TextUtils.isEmpty(url)) return false;

        Uri parse = Uri.parse(url);

        return isEclicksHost(parse);
    }

    public static boolean isEclicksHost(Uri uri) {
        final String host = uri.getHost();
        // Matches by suffix after lowercasing, so subdomains of any of the three hosts count too.
        return !TextUtils.isEmpty(host) && (host.toLowerCase().endsWith(ECLICKS) || host.toLowerCase().endsWith(DRATETIA) || host.toLowerCase().endsWith(AUTO98));
    }

    /**
     * 处理用户头像
     */
    public static void handleUAvatar(ImageView img, String originUrl) {
        if (img == null) return;

        String url = originUrl;
        // Empty values and non-HTTP values such as local paths reach the loader unchanged.
        if (!TextUtils.isEmpty(originUrl) && (originUrl.startsWith("http") || originUrl.startsWith("https"))) {
            url = UserImgUtils.getAvatarUrl(img.getContext(), originUrl, DipUtils.dip2px(50f));
        }

        ImageLoader.displayImage(img.getContext(),
                new ImageConfig.Builder().url(url)
                        .into(img)
                        .placeholder(R.drawable.clui_profile_icon_defalut_avatar)
                        .dontAnimate()
                        .build()
        );
    }

    /**
     * Maps a width to the index of the smallest avtarUrl size at least that wide, e.g. 120 gives 3
     * ("_140_140.jpg"), while anything above 200 gives 5.
     */
    private static int appendAvatarUrl(int w) {
        if (w <= 50) {
            return 0;
        }
        if (w <= 70) {
            return 1;
        }
        if (w <= 100) {
            return 2;
        }
        if (w <= 140) {
            return 3;
        }
        if (w <= 200) {
            return 4;
        }
        return 5;
    }
}
