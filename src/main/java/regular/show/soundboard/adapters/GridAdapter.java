package regular.show.soundboard.adapters;

import android.content.Context;
import android.content.OperationApplicationException;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import regular.show.soundboard.R;
import regular.show.soundboard.controls.SquareImageButton;
import regular.show.soundboard.utilities.RingtoneUtilities;

/**
 * A <code>BaseAdapter</code> for the image grid
 */
public class GridAdapter extends BaseAdapter {

    // List of sound objects
    private final List<SoundItem> soundItems = new ArrayList<>();
    // An inflater for this adapter
    private final LayoutInflater inflater;

    // Pool that plays the sound clips
    private final SoundPool soundPool;
    // Sample ids in the pool, by raw sound resource, so each clip is loaded once
    private final SparseIntArray loadedSounds = new SparseIntArray();

    /**
     * Constructs this adapter with the activity context and fills in
     * the sound items for this adapter
     * @param context Activity context
     */
    public GridAdapter(Context context) {
        // One inflater is created from the given context and reused for every grid cell.
        inflater = LayoutInflater.from(context);

        // The order of these calls is the order of the grid. Each entry is a title, a picture
        // drawable, and a raw sound resource.
        soundItems.add(new SoundItem(
                "Aaalright",
                R.drawable.skips,
                R.raw.alright));

        soundItems.add(new SoundItem(
                "Anyone Knows Someone Who Can Help Us",
                R.drawable.benson,
                R.raw.anybodycanhelpus));

        soundItems.add(new SoundItem(
                "Benson's Scream",
                R.drawable.benson,
                R.raw.bensonscream));

        soundItems.add(new SoundItem(
                "Clean up this mess or You're FIRED!",
                R.drawable.benson,
                R.raw.cleanupthismessoryourfired));

        soundItems.add(new SoundItem(
                "Cmon plzzz",
                R.drawable.postwo,
                R.raw.cmonplzzz));

        soundItems.add(new SoundItem(
                "Coool",
                R.drawable.postwo,
                R.raw.cool));

        soundItems.add(new SoundItem(
                "If You Leave Don't Bother Coming Back",
                R.drawable.benson,
                R.raw.dontbothercomingback));

        soundItems.add(new SoundItem(
                "You Don't Need A Heart",
                R.drawable.rigbycheesy,
                R.raw.dontneedaheartshort));

        soundItems.add(new SoundItem(
                "Duude C'mon!",
                R.drawable.rigbycheesy,
                R.raw.dudecmon));

        soundItems.add(new SoundItem(
                "Dude, How Do You Feel?",
                R.drawable.mordy,
                R.raw.dudehowdoyoufeel));

        soundItems.add(new SoundItem(
                "Dude, How Do You Feel? Haa!",
                R.drawable.negtwo,
                R.raw.dudehowyoufeel));

        soundItems.add(new SoundItem(
                "Good Evening Everyone!",
                R.drawable.muscleman,
                R.raw.eveningeveryone));

        soundItems.add(new SoundItem(
                "FINE!",
                R.drawable.rigby,
                R.raw.fine));

        soundItems.add(new SoundItem(
                "FIINE We Get it!",
                R.drawable.mordy,
                R.raw.finewegetit));

        soundItems.add(new SoundItem(
                "GET BACK TO WORK!",
                R.drawable.benson,
                R.raw.getbacktowork));

        soundItems.add(new SoundItem(
                "We Only Get One Shot Of This",
                R.drawable.mordy,
                R.raw.gotonlyoneshot));

        soundItems.add(new SoundItem(
                "I Got This",
                R.drawable.rigby,
                R.raw.gotthis));

        soundItems.add(new SoundItem(
                "Hahahaha",
                R.drawable.pops,
                R.raw.hahaha));

        soundItems.add(new SoundItem(
                "Hahaha Hello Hello",
                R.drawable.pops,
                R.raw.hahahahellohello));

        soundItems.add(new SoundItem(
                "Hahaha Yeeah",
                R.drawable.mordy,
                R.raw.hahahayeahhh));

        soundItems.add(new SoundItem(
                "Hahaha That's Funny But Sad",
                R.drawable.highfiveghost,
                R.raw.hahathatsad));

        soundItems.add(new SoundItem(
                "Weighs 300 lbs And Smells Like A Pile Of Butts",
                R.drawable.muscleman,
                R.raw.heavynsmellslikeapileofbutts));

        soundItems.add(new SoundItem(
                "Helloo",
                R.drawable.skips,
                R.raw.hello));

        soundItems.add(new SoundItem(
                "We Are Here To Pick You Up",
                R.drawable.muscleman,
                R.raw.heretopickyouup));

        soundItems.add(new SoundItem(
                "Hum Hum Hum",
                R.drawable.postwo,
                R.raw.humhumhum));

        soundItems.add(new SoundItem(
                "I am Not Very Good At Pretending",
                R.drawable.pops,
                R.raw.iamnotgoodatpretending));

        soundItems.add(new SoundItem(
                "I Don't Care - Long Version",
                R.drawable.benson,
                R.raw.idcyourefired));

        soundItems.add(new SoundItem(
                "I Don't Care",
                R.drawable.benson,
                R.raw.idontcare));

        soundItems.add(new SoundItem(
                "I Have My Methods",
                R.drawable.rigby,
                R.raw.ihavemymethods));

        soundItems.add(new SoundItem(
                "I'll Do It",
                R.drawable.skips,
                R.raw.illdoit));

        soundItems.add(new SoundItem(
                "I See Her Everywhere",
                R.drawable.muscleman,
                R.raw.iseehereverywhere));

        soundItems.add(new SoundItem(
                "This Isn't Time For Soda",
                R.drawable.muscleman,
                R.raw.itainttimeforsoda));

        soundItems.add(new SoundItem(
                "It's Driving Me Crazy",
                R.drawable.muscleman,
                R.raw.itsdrivingmecrazy));

        soundItems.add(new SoundItem(
                "Looks Like I win huh!",
                R.drawable.muscleman,
                R.raw.iwin));

        soundItems.add(new SoundItem(
                "I Won x2",
                R.drawable.muscleman,
                R.raw.iwon));

        soundItems.add(new SoundItem(
                "Kiss My Rich Butt Losers!",
                R.drawable.muscleman,
                R.raw.kissmyrichbutt));

        soundItems.add(new SoundItem(
                "Look Fellas!",
                R.drawable.skips,
                R.raw.lookfellas));

        soundItems.add(new SoundItem(
                "Where Did You Get Those Outfits Losers?",
                R.drawable.muscleman,
                R.raw.losersoutfit));

        soundItems.add(new SoundItem(
                "What? Muscle Man Had A Gf?!",
                R.drawable.rigby,
                R.raw.musclemangotgf));

        soundItems.add(new SoundItem(
                "Muscle Man's Laugh",
                R.drawable.muscleman,
                R.raw.musclemanslaugh));

        soundItems.add(new SoundItem(
                "Myyy Mom!",
                R.drawable.muscleman,
                R.raw.mymom));

        soundItems.add(new SoundItem(
                "Nice!",
                R.drawable.muscleman,
                R.raw.nice));

        soundItems.add(new SoundItem(
                "Not Really",
                R.drawable.skips,
                R.raw.notreally));

        soundItems.add(new SoundItem(
                "Oh oh I got one!",
                R.drawable.rigby,
                R.raw.ohigotone));

        soundItems.add(new SoundItem(
                "Oh Man This is Too Good",
                R.drawable.muscleman,
                R.raw.ohmanthisisgood));

        soundItems.add(new SoundItem(
                "Oh No!",
                R.drawable.skips,
                R.raw.ohno));

        soundItems.add(new SoundItem(
                "Oh No Bro!",
                R.drawable.muscleman,
                R.raw.ohnobro));

        soundItems.add(new SoundItem(
                "Okay Moving Along",
                R.drawable.stranger,
                R.raw.okaymovingalong));

        soundItems.add(new SoundItem(
                "Okay Okay",
                R.drawable.mordy,
                R.raw.okayokay));

        soundItems.add(new SoundItem(
                "ooooo",
                R.drawable.postwo,
                R.raw.oooo));

        soundItems.add(new SoundItem(
                "Owwh",
                R.drawable.pops,
                R.raw.owwh));

        soundItems.add(new SoundItem(
                "Pfff. Whatever!",
                R.drawable.mordy,
                R.raw.pffwhatever));

        soundItems.add(new SoundItem(
                "A Big Piece of... Conversation",
                R.drawable.postwo,
                R.raw.pieceofoh));

        soundItems.add(new SoundItem(
                "You Smell Like Something Died",
                R.drawable.rigbycheesy,
                R.raw.somethingdied));

        soundItems.add(new SoundItem(
                "Something Died Inside Of Me",
                R.drawable.mordy,
                R.raw.somethingdiedinsideofme));

        soundItems.add(new SoundItem(
                "Sounds Good To Me Cuz It'll Never Happen!",
                R.drawable.benson,
                R.raw.soundsgooditwillneverhappen));

        soundItems.add(new SoundItem(
                "Ughh, Tastes Like How Muscle Man Smells",
                R.drawable.rigby,
                R.raw.tasteslikemuscleman));

        soundItems.add(new SoundItem(
                "That's Just Weird!",
                R.drawable.mordy,
                R.raw.thatsjustweird));

        soundItems.add(new SoundItem(
                "That Test Never Killed Me",
                R.drawable.skips,
                R.raw.thattestneverkilledme));

        soundItems.add(new SoundItem(
                "This Is Baaad",
                R.drawable.skips,
                R.raw.thisisbad));

        soundItems.add(new SoundItem(
                "Those Are Losers Baby!",
                R.drawable.muscleman,
                R.raw.thosearelosersbaby));

        soundItems.add(new SoundItem(
                "Trash Clothes",
                R.drawable.muscleman,
                R.raw.trashclothes));

        soundItems.add(new SoundItem(
                "No! You Don't Understand!",
                R.drawable.skips,
                R.raw.udontunderstand));

        soundItems.add(new SoundItem(
                "Ughhh, You're Killing Me!!",
                R.drawable.rigby,
                R.raw.ugghyourekillingme));

        soundItems.add(new SoundItem(
                "Ughh",
                R.drawable.mordy,
                R.raw.ugh));

        soundItems.add(new SoundItem(
                "Uuuuh Alright",
                R.drawable.skips,
                R.raw.uhhalright));

        soundItems.add(new SoundItem(
                "uuuuuuuh",
                R.drawable.rigbycheesy,
                R.raw.uhhh));

        soundItems.add(new SoundItem(
                "Ughhh Okay We'll Do Your Workkk",
                R.drawable.rigby,
                R.raw.uhhwelldoyourwork));

        soundItems.add(new SoundItem(
                "Uhh What?",
                R.drawable.mordy,
                R.raw.uhhwhat));

        soundItems.add(new SoundItem(
                "Uhh Yeah, I'll Be Fine",
                R.drawable.skips,
                R.raw.uhhyeahillbefine));

        soundItems.add(new SoundItem(
                "You Jerks Are Jerks!",
                R.drawable.muscleman,
                R.raw.ujerksrjerks));

        soundItems.add(new SoundItem(
                "You're Always Thirsty",
                R.drawable.mordy,
                R.raw.uralwaysthirsty));

        soundItems.add(new SoundItem(
                "Uuh You Don't Wanna Hear That",
                R.drawable.skips,
                R.raw.uuhudontwannahearthat));

        soundItems.add(new SoundItem(
                "Uuuuh C'mon Plzzz",
                R.drawable.postwo,
                R.raw.uuuhcmonplz));

        soundItems.add(new SoundItem(
                "Uuuuh",
                R.drawable.postwo,
                R.raw.uuuuuh));

        soundItems.add(new SoundItem(
                "Oweeee!",
                R.drawable.pops,
                R.raw.weee));

        soundItems.add(new SoundItem(
                "Well, Hello There!",
                R.drawable.pops,
                R.raw.wellhellothere));

        soundItems.add(new SoundItem(
                "Puweee pupupuu",
                R.drawable.rigby,
                R.raw.wewpupupuu));

        soundItems.add(new SoundItem(
                "What?!",
                R.drawable.rigby,
                R.raw.what));

        soundItems.add(new SoundItem(
                "What About That!",
                R.drawable.skips,
                R.raw.whataboutthat));

        soundItems.add(new SoundItem(
                "What Happened To My Sandwish?!!",
                R.drawable.benson,
                R.raw.whathappenedtomysandwish));

        soundItems.add(new SoundItem(
                "Woaaaw!!",
                R.drawable.postwo,
                R.raw.woaaaw));

        soundItems.add(new SoundItem(
                "Wohh!",
                R.drawable.mordy,
                R.raw.wohh));

        soundItems.add(new SoundItem(
                "Yayaya",
                R.drawable.postwo,
                R.raw.yayaya));

        soundItems.add(new SoundItem(
                "Yeaaah",
                R.drawable.skips,
                R.raw.yeaah));

        soundItems.add(new SoundItem(
                "Yeah Dude, This Sucks!",
                R.drawable.rigby,
                R.raw.yeahdudethissucks));

        soundItems.add(new SoundItem(
                "YeYeaahh",
                R.drawable.mordy,
                R.raw.yeyeaah));

        soundItems.add(new SoundItem(
                "YOU'RE FIRED!",
                R.drawable.benson,
                R.raw.yourfired));

        soundItems.add(new SoundItem(
                "You're Ruining My Picture!",
                R.drawable.muscleman,
                R.raw.yourruiningmypicture));

        soundItems.add(new SoundItem(
                "You Smell Like Something Died!",
                R.drawable.rigbycheesy,
                R.raw.yousmelldead));

        soundItems.add(new SoundItem(
                "Oh YeYeahh",
                R.drawable.rigbycheesy,
                R.raw.yeyeahrigby));

        // Up to 10 clips can play at once on the music stream. The 0 is the sample-rate conversion
        // quality argument.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Releases the sound pool once the grid is no longer shown
     */
    public void release() {
        soundPool.release();
    }

    /**
     * Provides the entire size of the adapter
     */
    @Override
    public int getCount() {
        // The list is only filled in the constructor, so the count stays fixed for the adapter's
        // lifetime.
        return soundItems.size();
    }

    /**
     * Gets the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        // A position outside 0..getCount()-1 makes the list throw IndexOutOfBoundsException.
        return soundItems.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // The id is the item's drawable, so items that share a picture (the benson entries, for
        // example) share an id. Ids are therefore not unique per position.
        return soundItems.get(position).drawableId;
    }

    /**
     * Get a <code>View</code> that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is
     * inflated, the parent View (GridView, ListView...) will apply layout parameters defined in the
     * XML file
     * @param position The position of the item within the adapter's data set of the item whose view
     *                 we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView = null;
        Context context = null;
        try {
            // Load the views if needed
            if (convertView == null)
            {
                // The parent is passed so the XML layout params apply, but attachToRoot is false
                // because the grid adds the returned view itself.
                resultView = inflater.inflate(R.layout.square_image_button, parent, false);
                // Throwing here jumps to the catch while context is still null, so no toast is
                // shown.
                if (resultView == null)
                    throw new OperationApplicationException("Could not load view");

                // Child views are cached as tags keyed by their own resource ids, so recycled
                // views skip findViewById. View.setTag(int, Object) only accepts application
                // resource ids as keys.
                resultView.setTag(R.id.picture, resultView
                        .findViewById(R.id.picture));

                resultView.setTag(R.id.text, resultView
                        .findViewById(R.id.text));
            }
            else
                resultView = convertView;

            // For a recycled view, these tags were set when that view was first inflated here.
            SquareImageButton picture = (SquareImageButton)resultView
                    .getTag(R.id.picture);

            TextView name = (TextView)resultView
                    .getTag(R.id.text);

            // Context is only known from this point on. Failures before it end silently without a
            // toast.
            context = resultView.getContext();
            // Positions follow the order items were added in the constructor.
            SoundItem item = (SoundItem)getItem(position);

            // If the layout lacks the picture or the text view, that part is skipped and the rest
            // is still bound.
            if (picture != null)
            {
                picture.setImageResource(item.drawableId);
                picture.setFocusable(true);
                picture.setSoundClipId(item.soundFile);
                picture.setTitle(item.name);
                picture.setClickable(true);
                // Listeners and the clip id are set again on every bind, because a recycled view
                // may last have shown a different item. The click handlers read the clip id and
                // title from the button, not from this position.
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playSound(v);
                    }
                });
                picture
                        .setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                showPopupMenu(v);
                                // Returning true consumes the long click, so releasing it plays no clip.
                                return true;
                            }
                        });
            }

            if (name != null)
                name.setText(item.name);

        } catch (Exception ex) {
            if (context != null) {
                Toast.makeText(context, "An error occurred: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        return resultView;
    }

    /**
     * Plays a sound from a clicked <code>SquareImageButton</code>
     * @param view Clicked <code>SquareImageButton</code>
     */
    private void playSound(View view)
    {
        Context context = view.getContext();
        // The cast holds because playSound is only reached from the click listener set on a
        // SquareImageButton in getView.
        SquareImageButton button = (SquareImageButton)view;
        // The first click on a clip loads it and gets a sample id back. Playback cannot start
        // yet, because the sample is only usable once the load-complete callback below fires.
        // Later clicks reuse that sample.
        final int soundId = loadedSounds.get(button.getSoundClipId());
        if (soundId == 0)
            loadedSounds.put(button.getSoundClipId(), soundPool.load(button.getContext(), button.getSoundClipId(), 1));
        // With no context there is no AudioManager, and both levels fall back to 0.
        AudioManager audioManager = context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
        float actualVolume = audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        float maxVolume = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
        // The volume is the music stream's current level as a fraction of its maximum. For
        // example, level 7 of 15 gives about 0.47.
        final float volume = actualVolume / maxVolume;

        // A clip that is already loaded plays at once
        if (soundId != 0) {
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
            return;
        }

        // Play the clip once it has finished loading
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Arguments: the same volume for left and right, priority 1, loop 0 (play once),
                // and rate 1f (normal speed).
                soundPool.play(sampleId, volume, volume, 1, 0, 1f);
            }
        });
    }

    /**
     * Shows the popup menu
     * @param view <code>SquareImageButton</code> that is being long-clicked
     */
    private void showPopupMenu(View view)
    {
        Context context = view.getContext();
        // Final so the menu listener can use it. The cast holds because this is only called from
        // the long-click listener on a SquareImageButton.
        final SquareImageButton imageView = (SquareImageButton)view;

        if (context != null)
        {
            // Create and show the popup menu
            PopupMenu popupMenu = new PopupMenu(context, view);
            // Fills the popup with the items of R.menu.popupmenu.
            popupMenu.getMenuInflater().inflate(R.menu.popupmenu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Menu items other than these two are ignored.
                    switch (item.getItemId()) {
                        case R.id.saveRingtone:
                            // The same helper handles both choices; only the RingtoneManager type
                            // passed in differs.
                            RingtoneUtilities.setTone(imageView, RingtoneManager.TYPE_RINGTONE);
                            break;

                        case R.id.saveNotification:
                            RingtoneUtilities.setTone(imageView, RingtoneManager.TYPE_NOTIFICATION);
                            break;
                    }
                    // Returns false, so the click is reported as not handled for every item.
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Class that keeps information about each item being presented by this <code>GridAdapter</code>
     */
    private class SoundItem {
        final String name;
        /**
         * The R.drawable id shown in the grid, also used as the item id.
         */
        final int drawableId;
        /**
         * The R.raw id handed to the button and then loaded into the SoundPool on click.
         */
        final int soundFile;

        /**
         * Class constructor
         * @param name Name of this <code>SoundItem</code>
         * @param drawableId Drawable that will represent this object in the grid view
         * @param soundFile Sound file played for this object
         */
        public SoundItem(String name, int drawableId, int soundFile)
        {
            this.name = name;
            this.drawableId = drawableId;
            this.soundFile = soundFile;
        }
    }

}
