/*
 * Robolectric tests of text stickers on the no-crop screen, each starting from a fresh SubActivity
 * opened on one 400x300 photo. addSticker adds a sticker from the toolbar and returns it selected,
 * with the edit panel shown; editor finds the text dialog by its tag. touch, drag and click send
 * events or clicks and then idle the looper. The tests check where a sticker is placed and that it
 * follows a drag, that its text is edited and saved into the picture, and that the panel's buttons
 * resize, recolour, refont and delete it. They also check that with nothing selected, those
 * buttons leave the sticker unchanged.
 */
package com.ZalreTec.GiantInstaSquare.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalreTec.GiantInstaSquare.Device;
import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.adapter.FontsAdapter;
import com.ZalreTec.GiantInstaSquare.fragment.TextEditorDialogFragment;
import com.ZalreTec.GiantInstaSquare.ui.NoCrop;
import com.ZalreTec.GiantInstaSquare.ui.SubActivity;
import com.ZalreTec.GiantInstaSquare.viewmodel.Font;
import com.ZalreTec.GiantInstaSquare.widget.entity.TextEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Text stickers on the no-crop screen: add, edit, move, resize, recolour, refont, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    /**
     * Set afresh by openNoCrop before each test.
     */
    private SubActivity activity;
    private MotionView motionView;
    private View panel;

    @Before
    public void openNoCrop() throws Exception {
        Device.setUp();
        Device.grant(Device.STORAGE);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(Device.photo("p.jpg", 400, 300).getPath());
        // The action is NoCrop's class name, and the single photo goes in the SELECTED_IMAGES
        // list.
        Intent intent = new Intent(Device.app(), SubActivity.class).setAction(NoCrop.class.getName());
        intent.putStringArrayListExtra("SELECTED_IMAGES", paths);
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        Device.idle(100);
        motionView = activity.findViewById(R.id.main_motion_view);
        panel = activity.findViewById(R.id.main_motion_text_entity_edit_panel);
    }

    /** The toolbar's text item: a selected sticker, the panel and the editor open. */
    private TextEntity addSticker() {
        shadowOf(activity).clickMenuItem(R.id.action_text);
        Device.idle(100);
        // The new sticker is the selected entity; the cast fails if anything other than a
        // TextEntity is selected.
        TextEntity entity = (TextEntity) motionView.getSelectedEntity();
        assertNotNull(entity);
        assertEquals(View.VISIBLE, panel.getVisibility());
        return entity;
    }

    private TextEditorDialogFragment editor() {
        // Returns null when no editor fragment is attached, which the test with nothing selected
        // relies on.
        return (TextEditorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.class.getName());
    }

    private void touch(int action, PointF at, long time) {
        // A single-pointer event with meta state 0 and a down time of 0; only the event times
        // passed in set the gesture's pace. It is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, time, action, at.x, at.y, 0);
        motionView.dispatchTouchEvent(event);
        event.recycle();
    }

    private void drag(PointF from, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, from, 0);
        // Two moves, half the way and then the full way, 20 ms apart. From (200, 75) by (30, 40),
        // the pointer passes (215, 95) and ends at (230, 115).
        touch(MotionEvent.ACTION_MOVE, new PointF(from.x + dx / 2, from.y + dy / 2), 20);
        touch(MotionEvent.ACTION_MOVE, new PointF(from.x + dx, from.y + dy), 40);
        touch(MotionEvent.ACTION_UP, new PointF(from.x + dx, from.y + dy), 60);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Device.idle(100);
    }

    @Test
    public void addEditAndDragSticker() {
        TextEntity entity = addSticker();
        // acheck is true while touches go to the stickers; the zoom button later turns it false.
        assertTrue(motionView.acheck);
        // placed in the upper half, centred across
        PointF center = entity.absoluteCenter();
        // Placed centred across and a quarter of the way down, each within half a pixel.
        assertEquals(motionView.getWidth() / 2F, center.x, 0.5F);
        assertEquals(motionView.getHeight() / 4F, center.y, 0.5F);

        ((EditText) editor().getView()).setText("Hello");
        assertEquals("Hello", entity.getLayer().getText());
        editor().dismiss();
        Device.idle(100);

        // the panel's edit button opens the editor on the current text
        click(R.id.text_entity_edit);
        assertEquals("Hello", ((EditText) editor().getView()).getText().toString());
        editor().dismiss();
        Device.idle(100);

        drag(center, 30, 40);
        // The centre moves by exactly the drag, and the sticker stays selected.
        assertEquals(center.x + 30, entity.absoluteCenter().x, 0.5F);
        assertEquals(center.y + 40, entity.absoluteCenter().y, 0.5F);
        assertSame(entity, motionView.getSelectedEntity());

        // the saved picture carries the text: black on a red and blue photo and a white ground
        shadowOf(activity).clickMenuItem(R.id.action_share);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle(100);
        // The positive button saves the picture and starts the result screen, whose "path" extra
        // names the saved file.
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        // Counts pixels with all three channels under 80. White, red and blue each have a channel
        // near 255, so the dark pixels come from the black text.
        int dark = 0;
        for (int p : pixels) {
            dark += Color.red(p) < 80 && Color.green(p) < 80 && Color.blue(p) < 80 ? 1 : 0;
        }
        assertTrue(dark > 20);

        // a double tap on the sticker opens the editor again
        PointF at = entity.absoluteCenter();
        // Two taps of 10 ms each, starting 100 ms apart, at the sticker's current centre.
        touch(MotionEvent.ACTION_DOWN, at, 1000);
        touch(MotionEvent.ACTION_UP, at, 1010);
        touch(MotionEvent.ACTION_DOWN, at, 1100);
        touch(MotionEvent.ACTION_UP, at, 1110);
        Device.idle(100);
        assertNotNull(editor());

        // with zoom on, touches go through to the photo and the sticker stays
        editor().dismiss();
        click(R.id.zoom);
        assertFalse(motionView.acheck);
        drag(at, 50, 50);
        // Only x is compared; the sticker stays where it was despite the 50 by 50 drag.
        assertEquals(at.x, entity.absoluteCenter().x, 0.5F);
    }

    @Test
    public void panelResizesRecoloursRefontsAndDeletes() {
        TextEntity entity = addSticker();
        editor().dismiss();
        Font font = entity.getLayer().getFont();

        // Each press changes the size by 0.008. One step up from the starting 0.075 gives 0.083,
        // and two steps down from there give 0.067.
        click(R.id.text_entity_font_size_increase);
        assertEquals(0.083F, font.getSize(), 1e-5F);
        click(R.id.text_entity_font_size_decrease);
        click(R.id.text_entity_font_size_decrease);
        assertEquals(0.067F, font.getSize(), 1e-5F);

        click(R.id.text_entity_color_change);
        // The fourth item in the colour list sets the font colour to 0xFFF44336.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals(0xFFF44336, font.getColor());

        click(R.id.text_entity_font_change);
        AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
        // The font dialog's list uses a FontsAdapter. The name at position 2 is the text of its
        // row, and picking it stores that name as the font's typeface.
        FontsAdapter adapter = (FontsAdapter) fonts.getListView().getAdapter();
        String name = adapter.getItem(2);
        TextView row = (TextView) adapter.getView(2, null, fonts.getListView());
        assertEquals(name, row.getText().toString());
        // each name in its own typeface
        assertNotSame(row.getTypeface(), ((TextView) adapter.getView(0, null, fonts.getListView())).getTypeface());
        shadowOf(fonts).clickOnItem(2);
        assertEquals(name, font.getTypeface());

        // Cancel deletes the selected sticker, clears the selection and hides the panel.
        click(R.id.text_entity_cancel);
        assertNull(motionView.getSelectedEntity());
        assertEquals(View.GONE, panel.getVisibility());
        // nothing is left to pick where it was
        PointF at = entity.absoluteCenter();
        // A tap where the sticker was selects nothing, so the sticker was removed, not just
        // unselected.
        touch(MotionEvent.ACTION_DOWN, at, 0);
        touch(MotionEvent.ACTION_UP, at, 10);
        assertNull(motionView.getSelectedEntity());
    }

    @Test
    public void panelButtonsDoNothingWithoutSelection() {
        TextEntity entity = addSticker();
        editor().dismiss();
        Device.idle(100);
        // a tap beside the sticker unselects it
        touch(MotionEvent.ACTION_DOWN, new PointF(2, motionView.getHeight() - 2), 0);
        touch(MotionEvent.ACTION_UP, new PointF(2, motionView.getHeight() - 2), 10);
        assertNull(motionView.getSelectedEntity());
        assertEquals(View.GONE, panel.getVisibility());
        Font font = entity.getLayer().getFont();
        Dialog before = ShadowDialog.getLatestDialog();

        click(R.id.text_entity_font_size_increase);
        click(R.id.text_entity_font_size_decrease);
        click(R.id.text_entity_color_change);
        click(R.id.text_entity_edit);
        click(R.id.text_entity_cancel);
        // The size is still its starting 0.075 and the colour still black. No new dialog appeared,
        // and no editor is attached.
        assertEquals(0.075F, font.getSize(), 1e-5F);
        assertEquals(Color.BLACK, font.getColor());
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(editor());

        // the font list opens, but a pick changes nothing; the sticker is still there to select
        click(R.id.text_entity_font_change);
        // With nothing selected, picking item 1 leaves the typeface at "AkaDora".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("AkaDora", font.getTypeface());
        PointF at = entity.absoluteCenter();
        // A single down on the sticker selects it again, so cancel left it in place.
        touch(MotionEvent.ACTION_DOWN, at, 100);
        assertSame(entity, motionView.getSelectedEntity());
    }
}
