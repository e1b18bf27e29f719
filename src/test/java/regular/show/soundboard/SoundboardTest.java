/*
 * Robolectric tests that drive the app as a user would and check the results. Each test launches
 * MainActivity through the launcher intent and reads the grid from it. The tests then check the
 * cells, tapping a button (play after the SoundPool load callback), long-pressing it (popup menu),
 * and choosing menu items (media store row, copied file, system setting). The last test uses a
 * button with no clip and expects a toast with nothing written.
 */
package regular.show.soundboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import regular.show.soundboard.controls.SquareImageButton;
import regular.show.soundboard.utilities.RingtoneUtilities;

@RunWith(RobolectricTestRunner.class)
public class SoundboardTest {

    /**
     * Robolectric's application; its content resolver and system settings are where the code under
     * test writes and where the assertions read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does and returns its grid. */
    private GridView launch() {
        // Resolving the launch intent from the package manager also proves the manifest makes
        // MainActivity the launcher entry, which the next line asserts.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs the activity through create, start and resume and lays it out, so the grid
        // has child views to inspect.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get().findViewById(R.id.grid);
    }

    /**
     * Checks that a cell's label and its button's title agree, and that the button shows the given
     * drawable and carries the given raw clip id.
     */
    private static void assertCell(View cell, String title, int drawable, int clip) {
        SquareImageButton picture = cell.findViewById(R.id.picture);
        assertEquals(title, ((TextView) cell.findViewById(R.id.text)).getText().toString());
        assertEquals(title, picture.getTitle());
        assertEquals(drawable, shadowOf(picture.getDrawable()).getCreatedFromResId());
        assertEquals(clip, picture.getSoundClipId());
    }

    @Test
    public void startShowsEveryClipInOrder() {
        GridView grid = launch();
        // The adapter holds 91 items, so valid positions run 0 to 90, and position 90 is used
        // below as the last one.
        assertEquals(91, grid.getAdapter().getCount());

        View first = grid.getChildAt(0);
        assertCell(first, "Aaalright", R.drawable.skips, R.raw.alright);
        View picture = first.findViewById(R.id.picture);
        assertTrue(picture.getWidth() > 0);
        // Equal width and height after layout come from SquareImageButton's onMeasure copying the
        // width into the height.
        assertEquals(picture.getWidth(), picture.getHeight());

        // A recycled cell shows the item it is given
        assertSame(first, grid.getAdapter().getView(90, first, grid));
        assertCell(first, "Oh YeYeahh", R.drawable.rigbycheesy, R.raw.yeyeahrigby);
    }

    @Test
    public void tapPlaysTheButtonsClipOnceLoaded() {
        GridView grid = launch();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // Expected per-channel volume is the stream volume over its maximum; with a maximum of 15
        // it would be 6 / 15 = 0.4.
        float volume = 6f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        grid.getChildAt(1).findViewById(R.id.picture).performClick();
        // The pool is a private adapter field, so it is read by reflection to reach its shadow.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(grid.getAdapter(), "soundPool"));
        // The first tap only starts loading the clip, so nothing has played yet.
        assertTrue(pool.getResourcePlaybacks(R.raw.anybodycanhelpus).isEmpty());

        // Reporting a successful load makes the pending tap play exactly once, at the stream
        // volume on both channels.
        pool.notifyResourceLoaded(R.raw.anybodycanhelpus, true);
        List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(R.raw.anybodycanhelpus);
        assertEquals(1, plays.size());
        assertEquals(volume, plays.get(0).leftVolume, 1e-6f);
        assertEquals(volume, plays.get(0).rightVolume, 1e-6f);

        // Tapping again plays the loaded clip at once
        grid.getChildAt(1).findViewById(R.id.picture).performClick();
        // The count rises from 1 to 2, so the second tap did not wait for another load callback.
        assertEquals(2, pool.getResourcePlaybacks(R.raw.anybodycanhelpus).size());
    }

    /** Presses a view and holds it past the long-press timeout, as a finger does. */
    private static void pressAndHold(View view) {
        long down = SystemClock.uptimeMillis();
        // Down and up share the same downTime so the view treats them as one gesture at point (1,
        // 1).
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper by twice the long-press timeout lets the posted long-press
        // check fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the up event posted, so any click it triggered would have happened before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressOffersRingtoneAndNotification() {
        GridView grid = launch();
        pressAndHold(grid.getChildAt(0).findViewById(R.id.picture));

        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // Letting go does not also play the clip: it was never loaded
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(grid.getAdapter(), "soundPool"));
        assertThrows(IllegalArgumentException.class, () -> pool.notifyResourceLoaded(R.raw.alright, true));
        Menu menu = popup.getMenu();
        // The menu holds exactly two entries, ringtone first and notification second, each with
        // its own item id.
        assertEquals(2, menu.size());
        assertEquals("Set as ringtone", menu.getItem(0).getTitle().toString());
        assertEquals(R.id.saveRingtone, menu.getItem(0).getItemId());
        assertEquals("Set as notification", menu.getItem(1).getTitle().toString());
        assertEquals(R.id.saveNotification, menu.getItem(1).getItemId());
    }

    @Test
    public void choosingFromTheMenuSetsTheClipAsDefaultSound() throws Exception {
        // performLongClick reaches the same popup without simulating touch timing.
        launch().getChildAt(0).findViewById(R.id.picture).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.saveRingtone));
        // Both choices run on the same button, so the ringtone and the notification each get their
        // own media row and setting.
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.saveNotification));

        byte[] clip;
        // Reads the expected bytes straight from the raw resource so the copied file can be
        // compared in full.
        try (InputStream in = context.getResources().openRawResource(R.raw.alright)) {
            clip = in.readAllBytes();
        }
        assertTone(Settings.System.RINGTONE, MediaStore.Audio.Media.IS_RINGTONE, "Ringtones", clip);
        assertTone(Settings.System.NOTIFICATION_SOUND, MediaStore.Audio.Media.IS_NOTIFICATION, "Notifications", clip);
    }

    private void assertTone(String setting, String flag, String folder, byte[] clip) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        // The system setting holds the content URI of the media row that
        // setActualDefaultRingtoneUri stored.
        Uri uri = Uri.parse(Settings.System.getString(resolver, setting));
        String[] columns = {MediaStore.MediaColumns.TITLE, flag, MediaStore.MediaColumns.DATA};
        try (Cursor row = resolver.query(uri, columns, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Aaalright", row.getString(0));
            // The boolean flag put into ContentValues reads back from the row as 1.
            assertEquals(1, row.getInt(1));
            File file = new File(row.getString(2));
            // The host's media store adds a number to every file name
            assertEquals(folder, file.getParentFile().getName());
            assertTrue(file.getName().startsWith("Aaalright"));
            // The file holds a byte-for-byte copy of the raw clip.
            assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void aClipThatCannotBeCopiedShowsAToastAndKeepsTheDefault() {
        // A button built without setting a clip keeps id 0, so openRawResource throws before any
        // insert, and the catch shows the toast.
        RingtoneUtilities.setTone(new SquareImageButton(context, null), RingtoneManager.TYPE_RINGTONE);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred: "));
        assertTrue(shadowOf(context.getContentResolver()).getInsertStatements().isEmpty());
        // The ringtone setting stays unset because setActualDefaultRingtoneUri is never reached.
        assertNull(Settings.System.getString(context.getContentResolver(), Settings.System.RINGTONE));
    }
}
