package regular.show.soundboard.utilities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

import regular.show.soundboard.controls.SquareImageButton;

/**
 * Sets the clip of a <code>SquareImageButton</code> as the phone's ringtone or notification sound
 */
public class RingtoneUtilities {

    /**
     * Copies the button's clip to a file in external storage that the media store holds, and
     * makes it the default sound of the given type
     * @param button <code>SquareImageButton</code> whose clip is used
     * @param type <code>RingtoneManager.TYPE_RINGTONE</code> or
     *             <code>RingtoneManager.TYPE_NOTIFICATION</code>
     */
    public static void setTone(SquareImageButton button, int type)
    {
        Context context = button.getContext();
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = context.getResources().openRawResource(button.getSoundClipId())) {
            // The media store makes the file, named after the title, in the folder for the type
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, button.getTitle() + ".wav");
            values.put(MediaStore.MediaColumns.TITLE, button.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, type == RingtoneManager.TYPE_RINGTONE
                    ? Environment.DIRECTORY_RINGTONES
                    : Environment.DIRECTORY_NOTIFICATIONS);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

            try (OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; )
                    out.write(buffer, 0, read);
            }

            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        } catch (Exception ex) {
            Toast.makeText(context, "An error occurred: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
