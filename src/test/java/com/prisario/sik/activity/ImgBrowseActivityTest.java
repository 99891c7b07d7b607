/*
 * Opens ImgBrowseActivity on the second of two images served from ApiServer's /files/ path. It
 * checks that the pager starts on that page and ends up showing the big image rather than its
 * thumbnail. The big and small image lists travel as comma-separated URL strings in the same
 * order, and "index" selects the start page. The test waits until the page's drawable is a bitmap
 * wider than the 4-pixel thumbnail, then samples one pixel to tell which big image was loaded.
 */
package com.prisario.sik.activity;

import static com.prisario.sik.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.prisario.sik.R;
import com.prisario.sik.SdkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.ApiServer;

// the pixel check needs the images really decoded
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImgBrowseActivityTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void thePageItOpensAtShowsItsBigImage() throws Exception {
        String files = "http://127.0.0.1:" + server.port() + "/files/";
        // Entry 1 of both lists is pic52 and day82, matching the start index of 1.
        Intent intent = new Intent(SdkInitializer.context, ImgBrowseActivity.class).putExtra("index", 1)
                .putExtra("img_json", files + "pic51.png," + files + "pic52.png")
                .putExtra("smallimg_json", files + "day81.png," + files + "day82.png");
        ImgBrowseActivity activity = Robolectric.buildActivity(ImgBrowseActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Two URLs in img_json give exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The page is looked up by a view tag equal to its position, so tag 1 is the page holding
        // pic52.
        ImageView page = (ImageView) pager.findViewWithTag(1);

        // the big image, scaled to the page; its thumbnail is 4 pixels wide
        waitFor(() -> page.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() > 4);
        // The pixel is read only after the wait, so a decoded big bitmap exists; a high red
        // channel with a low green channel tells the purple image from the green one.
        int pixel = ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0);
        // pic52 is purple (9c27b0), pic51 green; decoding may shift a channel slightly
        assertTrue(Color.red(pixel) > 0x80 && Color.green(pixel) < 0x40);
    }
}
