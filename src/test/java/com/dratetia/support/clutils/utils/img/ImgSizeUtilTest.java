/*
 * Checks how ImgSizeUtil rewrites image URLs by appending size suffixes picked from a requested
 * size or index. The avatar, image and information methods only rewrite URLs on the recognised
 * host in OWN and return OTHER unchanged. The width method rewrites any host.
 */
package com.dratetia.support.clutils.utils.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImgSizeUtilTest {

    private static final String OWN = "https://img.gamma-host.example/a/b";
    private static final String OTHER = "https://img.other.example/a/b";

    @Test
    public void avatarUrlGetsSizeOnlyOnOwnHost() {
        // A request for 80 rounds up to the 100 bucket while 70 is kept as is, and both http and
        // https get the suffix. An empty URL gives null.
        assertEquals(OWN + "_100_100.jpg",
                ImgSizeUtil.getAvatarUrl(RuntimeEnvironment.getApplication(), OWN, 80));
        assertEquals(OWN + "_70_70.jpg",
                ImgSizeUtil.getAvatarUrl(RuntimeEnvironment.getApplication(), OWN, 70));
        assertEquals(OTHER, ImgSizeUtil.getAvatarUrl(RuntimeEnvironment.getApplication(), OTHER, 80));
        String http = "http://img.gamma-host.example/a";
        assertEquals(http + "_100_100.jpg", ImgSizeUtil.getAvatarUrl(RuntimeEnvironment.getApplication(), http, 80));
        assertNull(ImgSizeUtil.getAvatarUrl(RuntimeEnvironment.getApplication(), "", 80));
    }

    @Test
    public void widthUrlTurnsGifToJpgAndPicksBucket() {
        // A .gif in either letter case becomes .jpg before the suffix. 200 by 300 with mode 1 maps
        // to 360 with the _wh tag, and 250 with mode 0 maps to 200. A width of 641 gets no suffix,
        // and a null URL gives an empty string.
        assertEquals(OTHER + ".jpg_360_360_wh.jpg",
                ImgSizeUtil.appendWidthUrl(new MSize(200, 300), OTHER + ".gif", 1));
        assertEquals(OTHER + ".jpg_200_200.jpg",
                ImgSizeUtil.appendWidthUrl(new MSize(250, 250), OTHER + ".GIF", 0));
        assertEquals(OTHER + ".png", ImgSizeUtil.appendWidthUrl(new MSize(641, 10), OTHER + ".png", 0));
        assertEquals("", ImgSizeUtil.appendWidthUrl(new MSize(1, 1), null, 0));
    }

    @Test
    public void imgUrlSizesOnlyOwnHost() {
        // Index 2 selects 640; index 7 adds no size but still turns gif into jpg. The other host
        // is left untouched.
        assertEquals(OWN + ".jpg_640_640.jpg", ImgSizeUtil.appendImgUrl(2, OWN + ".gif"));
        assertEquals(OWN + ".jpg", ImgSizeUtil.appendImgUrl(7, OWN + ".gif"));
        assertEquals(OTHER + ".gif", ImgSizeUtil.appendImgUrl(2, OTHER + ".gif"));
        // A width of 500 maps to the 320 bucket in the _320_0_x form, while 501 on another host
        // changes nothing.
        assertEquals(OWN + "_320_0_x.jpg",
                ImgSizeUtil.appendInformationWidthUrl(RuntimeEnvironment.getApplication(), 500, OWN));
        assertEquals(OTHER,
                ImgSizeUtil.appendInformationWidthUrl(RuntimeEnvironment.getApplication(), 501, OTHER));
    }
}
