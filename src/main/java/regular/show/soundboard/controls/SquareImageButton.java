package regular.show.soundboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An <code>ImageButton</code> that stays square and keeps the sound clip it stands for
 */
public class SquareImageButton extends ImageButton {

    // Raw resource id of the sound clip
    private int soundClipId;
    // Title of the sound clip
    private String title;

    /**
     * Constructor used by the layout inflater
     * @param context View context
     * @param attrs Attributes from the XML layout
     */
    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height follows the width
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    public int getSoundClipId() {
        return soundClipId;
    }

    public void setSoundClipId(int soundClipId) {
        this.soundClipId = soundClipId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
