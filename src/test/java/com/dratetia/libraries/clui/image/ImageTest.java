/*
 * Robolectric tests, run with native graphics so drawn pixels can be read back, for the image
 * helpers. They cover AutoSizeImage ratio sizing, SquareImageView side choice, TextDrawable size
 * and drawing, and UserImgUtils avatar URLs sized by network type. They also check loading from a
 * loopback HTTP server or a file after a placeholder, badge and crown visibility and size on the
 * person avatar views, and the GIF flag drawn on RoundedWithGifFlagImageView.
 */
package com.dratetia.libraries.clui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.drawable.TextDrawable;
import com.dratetia.libraries.clui.image.roundimg.RoundedWithGifFlagImageView;
import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.image.user.PersonImageView;
import com.dratetia.libraries.clui.image.user.PersonImageViewV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {

    /**
     * The application context is enough to build views without an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps a pixel size in an EXACTLY spec so each view is given a fixed size to measure against.
     */
    private static int exact(int px) {
        return MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY);
    }

    /**
     * A 375:200 ratio at width 1080 gives 1080 × 200 / 375 = 576, overriding the exact height of
     * 50 it was offered.
     */
    @Test
    public void sizesFollowRatioTypeAndText() {
        AutoSizeImage auto = new AutoSizeImage(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.uiWidth, "375").addAttribute(R.attr.uiHeight, "200").build());
        auto.measure(exact(1080), exact(50));
        assertEquals(1080, auto.getMeasuredWidth());
        assertEquals(576, auto.getMeasuredHeight());
        // Without a ratio it measures as a plain image.
        AutoSizeImage plain = new AutoSizeImage(app);
        plain.measure(exact(100), exact(40));
        // With no ratio, the exact 40 passes through unchanged.
        assertEquals(40, plain.getMeasuredHeight());

        // In a 100×40 box, MIN and HEIGHT are expected to give sides of 40, and MAX and WIDTH
        // sides of 100.
        String[] types = {"MIN", "HEIGHT", "MAX", "WIDTH"};
        int[] sides = {40, 40, 100, 100};
        for (int i = 0; i < types.length; i++) {
            SquareImageView square = new SquareImageView(app, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.image_type, types[i]).build());
            square.measure(exact(100), exact(40));
            // The type string is the failure message, so a failing case names its type.
            assertEquals(types[i], sides[i], square.getMeasuredWidth());
            assertEquals(types[i], sides[i], square.getMeasuredHeight());
        }

        TextDrawable shortText = new TextDrawable("V");
        TextDrawable longText = new TextDrawable("VVVVVV", "#ffffffff", "#ff000000", true);
        assertTrue(longText.getIntrinsicWidth() > shortText.getIntrinsicWidth());
        assertTrue(shortText.getIntrinsicHeight() > 6);
        // The bitmap is sized to the drawable's intrinsic bounds so the whole drawable is rendered
        // before one pixel near the top edge is checked.
        Bitmap bitmap = Bitmap.createBitmap(longText.getIntrinsicWidth(), longText.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        longText.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        longText.draw(new Canvas(bitmap));
        assertEquals(Color.BLACK, bitmap.getPixel(bitmap.getWidth() / 2, 1));
    }

    @Test
    public void avatarUrlIsSizedByNetwork() {
        // Sizing appends _N_N.jpg. On mobile both 100 and 10 give 50; on wifi 100 gives 100 and
        // 1000 gives 320.
        String url = "https://img.ALPHA-host.example/u/1";
        // Robolectric's default network is mobile.
        assertEquals(url + "_50_50.jpg", UserImgUtils.getAvatarUrl(app, url, 100));
        assertEquals(url + "_50_50.jpg", UserImgUtils.getAvatarUrl(app, url, 10));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Makes the shadowed ConnectivityManager report a connected wifi network, so the calls
        // that follow take the wifi sizes.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(url + "_100_100.jpg", UserImgUtils.getAvatarUrl(app, url, 100));
        assertEquals(url + "_320_320.jpg", UserImgUtils.getAvatarUrl(app, url, 1000));
        // Other hosts, plain http and empty urls are left alone.
        assertEquals("https://other.example/u/1", UserImgUtils.getAvatarUrl(app, "https://other.example/u/1", 100));
        assertEquals("http://beta-host.example/1", UserImgUtils.getAvatarUrl(app, "http://beta-host.example/1", 100));
        // An empty URL gives null rather than an empty string.
        assertNull(UserImgUtils.getAvatarUrl(app, "", 100));
    }

    /** Serves one PNG over HTTP on loopback, then answers 404. */
    private static String serve(final byte[] png) throws Exception {
        // Port 0 lets the system pick a free port, bound only to the loopback address with a
        // backlog of 5.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try (ServerSocket s = server) {
                // Exactly two connections are answered, the first with 200 and the PNG and the
                // second with 404; the server socket then closes.
                for (int i = 0; i < 2; i++) {
                    try (Socket socket = s.accept()) {
                        // One read of up to 4096 bytes consumes the request; its contents are not
                        // parsed.
                        socket.getInputStream().read(new byte[4096]);
                        OutputStream out = socket.getOutputStream();
                        String head = i == 0 ? "HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length
                                : "HTTP/1.0 404 Not Found\r\nContent-Length: 0";
                        // A blank line (CRLF CRLF) ends the headers before any body.
                        out.write((head + "\r\n\r\n").getBytes("US-ASCII"));
                        if (i == 0) out.write(png);
                    }
                }
            } catch (Exception ignored) {
            }
        });
        // As a daemon thread it cannot keep the JVM alive if it is still blocked in accept.
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/a.png";
    }

    /**
     * Polls up to 100 × 50ms, about 5s, until the drawable is 7px wide, the width of the test
     * bitmap, idling the main looper so posted results apply; it returns whatever drawable is then
     * set.
     */
    private static Drawable awaitBitmap(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable().getIntrinsicWidth() != 7; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void avatarsLoadFromUrlOrFileAfterPlaceholder() throws Exception {
        // A 7×5 red image can be told apart from the placeholder by its width of 7 and by its
        // colour.
        Bitmap source = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = serve(png.toByteArray());
        int placeholder = app.getResources().getDrawable(R.drawable.clui_profile_icon_defalut_avatar).getIntrinsicWidth();

        ImageView img = new ImageView(app);
        UserImgUtils.handleUAvatar(img, url);
        // The placeholder must already be in place before the download finishes.
        assertEquals(placeholder, img.getDrawable().getIntrinsicWidth());
        // (3,2) lies inside the 7×5 image, so it must read pure red.
        assertEquals(Color.RED, ((BitmapDrawable) awaitBitmap(img)).getBitmap().getPixel(3, 2));

        // The server now answers 404: the placeholder stays.
        ImageView missing = new ImageView(app);
        // This is the server's second connection, so it gets the 404.
        UserImgUtils.handleUAvatar(missing, url);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(placeholder, missing.getDrawable().getIntrinsicWidth());

        // A temporary file exercises loading from a file: URI.
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        PersonHeadImageView head = new PersonHeadImageView(app);
        head.refreshHeadImg(file.toURI().toString(), 100, true);
        assertEquals(placeholder, head.getHead().getDrawable().getIntrinsicWidth());
        assertEquals(7, awaitBitmap(head.getHead()).getIntrinsicWidth());
        // The child at index 1 is expected to be visible after this call.
        assertEquals(View.VISIBLE, head.getChildAt(1).getVisibility());
        file.delete();
    }

    @Test
    public void badgesAndCrownShowWhenAsked() {
        // Child 1 is the badge: hidden at first, shown by refreshHeadImg with true, hidden again
        // by showVImg(false).
        PersonImageView person = new PersonImageView(app);
        View v = person.getChildAt(1);
        assertEquals(View.GONE, v.getVisibility());
        person.refreshHeadImg(R.drawable.clui_profile_icon_defalut_avatar, true);
        assertEquals(View.VISIBLE, v.getVisibility());
        person.showVImg(false);
        assertEquals(View.GONE, v.getVisibility());
        // The badge is 2/7 of a width above 50dp, else 1/3.
        person.measure(exact(210), exact(210));
        assertEquals(60, v.getLayoutParams().width);
        person.measure(exact(30), exact(30));
        assertEquals(10, v.getLayoutParams().width);

        // The crown asked for before the first measure shows once measured.
        PersonHeadImageView head = new PersonHeadImageView(app);
        head.setVipImgVisible(true);
        assertEquals(2, head.getChildCount());
        head.measure(exact(50), exact(50));
        View crown = head.getChildAt(2);
        assertEquals(View.VISIBLE, crown.getVisibility());
        assertEquals(20, crown.getLayoutParams().width);
        head.setVipImgVisible(false);
        assertEquals(View.GONE, crown.getVisibility());
        // An empty URL with true still leaves child 1 visible.
        head.refreshHeadImg("", true);
        assertEquals(View.VISIBLE, head.getChildAt(1).getVisibility());

        PersonImageViewV2 v2 = new PersonImageViewV2(app);
        assertEquals(View.GONE, v2.getVipView().getVisibility());
        v2.setVipImgVisible(true);
        assertEquals(View.VISIBLE, v2.getVipView().getVisibility());
        // The first layout already gives the badge its 2/5 size.
        v2.measure(exact(50), exact(50));
        // 50 × 2 / 5 = 20, and after layout the badge's real width and height both match that.
        assertEquals(20, v2.getVipView().getLayoutParams().width);
        v2.layout(0, 0, 50, 50);
        assertEquals(20, v2.getVipView().getWidth());
        assertEquals(20, v2.getVipView().getHeight());
    }

    @Test
    public void gifFlagIsDrawnOnlyWhenOn() {
        // Laid out at 60×40 without a measure; the new bitmap starts fully transparent, so 0 means
        // nothing was drawn there.
        RoundedWithGifFlagImageView view = new RoundedWithGifFlagImageView(app);
        view.layout(0, 0, 60, 40);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertEquals(0, bitmap.getPixel(45, 25));
        view.setShowGifFlag(true);
        // The flag spans x 26 to 50 and y 18 to 30 (60 - 10 - 24 and 40 - 10 - 12), so (45,25)
        // falls inside it.
        view.draw(new Canvas(bitmap));
        // The 24x12 flag sits 10px from the right and bottom edges.
        assertEquals(0xff2196f3, bitmap.getPixel(45, 25));
        // (5,5) is far from the flag and must stay transparent.
        assertEquals(0, bitmap.getPixel(5, 5));
    }
}
