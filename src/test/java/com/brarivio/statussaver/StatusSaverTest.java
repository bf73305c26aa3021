/*
 * Robolectric tests drive the video player and image pager against files written into the test's
 * external storage. Each player test first writes a three-byte a.mp4, then opens the player with
 * an intent carrying its path and a saved flag. The tests then click the player's buttons and
 * check the result: a copy on disk, a toast, a chooser intent, a deleted file or a finished
 * activity. The last test feeds two PNG paths to the pager adapter and waits for the second image
 * to load.
 */
package com.brarivio.statussaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    File status = new File(Environment.getExternalStorageDirectory(), "a.mp4");

    /**
     * setup() runs create, start and resume, so the video is already playing when this returns;
     * every call rewrites the file, so a test may start a second player.
     */
    ActivityController<VideoPlayer> start(boolean saved) throws Exception {
        Files.write(status.toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent().putExtra("path", status.getPath()).putExtra("saved", saved);
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup();
    }

    Intent chosenSend(VideoPlayer player) {
        // The started activity is a chooser that wraps the real send intent, and each call
        // consumes one started activity, so call this once per click.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // The expected URI is the provider authority, then the root name that maps the storage
        // folder, then the file name.
        assertEquals("content://com.example.statussaverapp.fileprovider/external/a.mp4",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        return send;
    }

    @Test
    public void playsThePathAndHidesSaveOnlyWhenSaved() throws Exception {
        VideoPlayer player = start(false).get();
        assertEquals(status.getPath(), shadowOf(player.videoView).getVideoPath());
        assertTrue(player.videoView.isPlaying());
        assertNotEquals(View.GONE, player.save.getVisibility());
        // A second player with saved set to true shows that the flag alone hides the save button.
        assertEquals(View.GONE, start(true).get().save.getVisibility());
    }

    @Test
    public void saveCopiesTheStatusIntoTheSavedFolder() throws Exception {
        start(false).get().save.performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "StatusSaver/a.mp4");
        // The copy must hold the same three bytes written by start.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        assertEquals("Status Saved", ShadowToast.getTextOfLatestToast());
    }

    // One test: FileProvider caches its roots, and each test has its own storage folder.
    @Test
    public void shareAndRepostSendTheVideoThroughTheFileProvider() throws Exception {
        VideoPlayer player = start(false).get();
        player.share.performClick();
        // Share leaves the package unset so the chooser may offer any app, while repost pins a
        // fixed package.
        assertNull(chosenSend(player).getPackage());
        player.repost.performClick();
        assertEquals("com.whatsapp", chosenSend(player).getPackage());
    }

    @Test
    public void deleteRemovesTheStatusAndClosesThePlayer() throws Exception {
        VideoPlayer player = start(false).get();
        player.delete.performClick();
        assertFalse(status.exists());
        assertEquals("Status Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void pausingTheScreenPausesPlayback() throws Exception {
        // pause() runs onPause, so the player must stop the video there.
        assertFalse(start(false).pause().get().videoView.isPlaying());
    }

    @Test
    public void pagerShowsOneGlideImagePerPath() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid colour lets any single pixel prove which file was drawn.
        bitmap.eraseColor(Color.BLUE);
        ArrayList<String> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(file.getPath());
        }
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewPager pager = new ViewPager(activity);
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity, images, false);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        // Idling the main looper lets the pager lay out its pages.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        ImageView image = pager.getChildAt(1).findViewById(R.id.imageView);
        // Glide loads off the main thread.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            // At most 100 waits of 50 ms, about five seconds, before the assertion fails.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        // Position 2 lies past the two paths, so the adapter returns null.
        assertNull(adapter.instantiateItem(pager, 2));
    }
}
