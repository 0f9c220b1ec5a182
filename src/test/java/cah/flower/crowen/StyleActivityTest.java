package cah.flower.crowen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.TreeSet;

import cah.flower.crowen.StickerView.Sticker;
import cah.flower.crowen.UtilsClasses.LinkSpan;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StyleActivityTest extends StyleScreenTest {

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private int imageRes(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Set<String> folder(String name) {
        Set<String> paths = new TreeSet<>();
        for (File file : new File(activity.getFilesDir(), "capeyeglassdata/" + name).listFiles()) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Opens a category: its title, its pressed button and the files of its folder in the list. */
    private void assertCategoryLists(int button, String title, int pressedImage, String folderName) {
        click(button);
        assertEquals(title, title());
        assertEquals(pressedImage, imageRes(button));
        assertEquals(folder(folderName), new TreeSet<>(activity.assetPaths));
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Colours drawn through a canvas may be off by a step in a channel. */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 2);
        }
    }

    @Test
    public void styleScreenOpensWithPhotoTitleAndButtons() {
        assertTrue(activity.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
        assertEquals("Style", title());
        LinkSpan span = ((Spanned) activity.getSupportActionBar().getTitle()).getSpans(0, 5, LinkSpan.class)[0];
        TextPaint spanned = new TextPaint();
        span.updateDrawState(spanned);
        TextPaint bundled = new TextPaint();
        bundled.setTypeface(Typeface.createFromAsset(activity.getAssets(), MainActivity.titleFont));
        assertEquals(bundled.measureText("Style"), spanned.measureText("Style"), 0.01f);
        assertNotEquals(new TextPaint().measureText("Style"), spanned.measureText("Style"), 0.01f);
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        assertEquals(R.drawable.back, shadowOf(bar.getNavigationIcon()).getCreatedFromResId());
        assertSame(CropPhotoActivity.croppedBitmap, bitmapOf(activity.findViewById(R.id.userImageview)));
        assertEquals(Color.WHITE, ((ColorDrawable) stickerView.getBackground()).getColor());
        assertEquals(R.drawable.cap_unpresed, imageRes(R.id.bottomimg_cap));
        assertEquals(R.drawable.bottom_eyeball_unpresed, imageRes(R.id.bottomimg_eyeball));
        assertEquals(R.drawable.goggles_unpresed, imageRes(R.id.bottomimg_goggles));
        assertFalse(shown(R.id.Relative_recycler));
        assertFalse(shown(R.id.linear_seekbar));
    }

    @Test
    public void eyelinerListsItsFolder() {
        assertCategoryLists(R.id.bottomimg_cap, "Eyeliner", R.drawable.cap_presed, "Eyeliner");
        assertTrue(shown(R.id.Relative_recycler) && shown(R.id.assets_list));
        assertEquals(3, activity.assetAdapter.getItemCount());
    }

    @Test
    public void eyelashesListsThumbnailsAndAddsTheFullImageAtTheSamePosition() {
        assertCategoryLists(R.id.bottomimg_eyeball, "Eyelashes", R.drawable.bottom_eyeball_presed, "eye_thumb");
        assertEachThumbnailAddsItsFullImage("");
    }

    @Test
    public void eyelashThumbnailsUnderOtherNamesStillPairWithTheirFullImages() {
        // Other names make most file systems list the two folders in different orders.
        for (File thumb : new File(activity.getFilesDir(), "capeyeglassdata/eye_thumb").listFiles()) {
            assertTrue(thumb.renameTo(new File(thumb.getPath().replace(".png", "_thumb.png"))));
        }
        click(R.id.bottomimg_eyeball);
        assertEachThumbnailAddsItsFullImage("_thumb");
    }

    /** Taps each thumbnail in turn; the sticker must be the full image of the same name. */
    private void assertEachThumbnailAddsItsFullImage(String thumbSuffix) {
        for (int position = 0; position < 3; position++) {
            tapRow(position);
            String full = activity.assetPaths.get(position).replace("/eye_thumb/", "/eyeball/").replace(thumbSuffix, "");
            Bitmap sticker = ((BitmapDrawable) stickerView.getCurrentSticker().getDrawable()).getBitmap();
            assertTrue(BitmapFactory.decodeFile(full).sameAs(sticker));
        }
    }

    @Test
    public void eyebrowListsTheGogglesFolder() {
        assertCategoryLists(R.id.bottomimg_goggles, "Eyebrow", R.drawable.goggles_presed, "goggles");
    }

    @Test
    public void listTapAddsAnUnselectedStickerAndHighlightsTheRow() {
        Sticker sticker = addSticker(R.id.bottomimg_cap, 1);
        assertEquals(1, stickerView.getStickerCount());
        assertTrue(BitmapFactory.decodeFile(activity.assetPaths.get(1)).sameAs(((BitmapDrawable) sticker.getDrawable()).getBitmap()));
        assertFalse(shown(R.id.linear_seekbar));
        assertFalse(activity.optionsMenu.findItem(R.id.save_colormenu).isVisible());
        assertEquals(1, StyleActivity.selectedIndex);
        assertNull(row(R.id.assets_list, 0).getBackground());
        assertEquals(R.drawable.border_selected, shadowOf(row(R.id.assets_list, 1).getBackground()).getCreatedFromResId());
        assertNull(row(R.id.assets_list, 2).getBackground());
    }

    @Test
    public void listFileThatDoesNotDecodeAddsNothing() throws Exception {
        File broken = new File(activity.getFilesDir(), "capeyeglassdata/Eyeliner/broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        click(R.id.bottomimg_cap);
        tapRow(activity.assetPaths.indexOf(broken.getAbsolutePath()));
        assertEquals(0, stickerView.getStickerCount());
    }

    @Test
    public void closingTheListRestoresTheTitleAndButtons() {
        click(R.id.bottomimg_cap);
        click(R.id.img_close_recycle);
        assertFalse(shown(R.id.linear_assetsRecycler));
        assertEquals("Style", title());
        assertEquals(R.drawable.cap_unpresed, imageRes(R.id.bottomimg_cap));
    }

    @Test
    public void tappingAStickerShowsItsSliderAndPaletteItem() {
        addSticker(R.id.bottomimg_cap, 0).setAlpha(120);
        tapMiddle();
        assertTrue(shown(R.id.linear_seekbar));
        assertTrue(activity.optionsMenu.findItem(R.id.save_colormenu).isVisible());
        assertEquals(120, ((SeekBar) activity.findViewById(R.id.seekbar_size)).getProgress());
    }

    @Test
    public void selectingATransparentStickerMakesItOpaque() {
        Sticker sticker = addSticker(R.id.bottomimg_cap, 0);
        sticker.setAlpha(0);
        tapMiddle();
        assertEquals(255, sticker.getAlpha());
        assertEquals(255, ((SeekBar) activity.findViewById(R.id.seekbar_size)).getProgress());
    }

    @Test
    public void sliderSetsTheStickersAlpha() {
        Sticker sticker = addSticker(R.id.bottomimg_cap, 0);
        tapMiddle();
        ((SeekBar) activity.findViewById(R.id.seekbar_size)).setProgress(80);
        assertEquals(80, sticker.getAlpha());
    }

    @Test
    public void paletteTintsTheStickerAndMovesTheHighlight() {
        Sticker sticker = addSticker(R.id.bottomimg_cap, 0);
        tapMiddle();
        shadowOf(activity).clickMenuItem(R.id.save_colormenu);
        idle();
        assertTrue(shown(R.id.color_list_recycler));
        assertEquals(24, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.color_list_recycler)).getAdapter().getItemCount());
        row(R.id.color_list_recycler, 2).performClick();
        idle();
        assertEquals(new PorterDuffColorFilter(activity.colorList.get(2), PorterDuff.Mode.MULTIPLY), sticker.getDrawable().getColorFilter());
        row(R.id.color_list_recycler, 4).performClick();
        idle();
        assertEquals(R.drawable.border_selected, shadowOf(row(R.id.color_list_recycler, 4).getBackground()).getCreatedFromResId());
        assertEquals(0, ((ColorDrawable) row(R.id.color_list_recycler, 2).getBackground()).getColor());
    }

    @Test
    public void tappingThePhotoDropsTheSelection() {
        addSticker(R.id.bottomimg_cap, 0);
        tapMiddle();
        shadowOf(activity).clickMenuItem(R.id.save_colormenu);
        touch(stickerView, 5, 5, 0, 0);
        assertFalse(shown(R.id.linear_seekbar));
        assertFalse(shown(R.id.linear_colorLietRecycler));
        assertFalse(activity.optionsMenu.findItem(R.id.save_colormenu).isVisible());
    }

    @Test
    public void closeButtonsHideThePaletteAndTheSlider() {
        addSticker(R.id.bottomimg_cap, 0);
        tapMiddle();
        click(R.id.img_close_seekbar);
        assertFalse(shown(R.id.linear_seekbar));
        shadowOf(activity).clickMenuItem(R.id.save_colormenu);
        click(R.id.img_close_colorrecycle);
        assertFalse(shown(R.id.linear_colorLietRecycler));
    }

    @Test
    public void saveSnapshotsPhotoAndStickersWithoutHandles() {
        addSticker(R.id.bottomimg_cap, 0);
        tapMiddle();
        shadowOf(activity).clickMenuItem(R.id.crop_image_menu_crop);
        Bitmap snapshot = StyleActivity.croppedBitmap;
        int x = stickerView.getWidth() / 2, y = stickerView.getHeight() / 2;
        Sticker sticker = stickerView.getCurrentSticker();
        Bitmap image = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        assertColor(image.getPixel(image.getWidth() / 2, image.getHeight() / 2), snapshot.getPixel(x, y));
        // The delete icon would cover the sticker's left-top corner, which is transparent.
        assertColor(PHOTO_COLOR, snapshot.getPixel(x - image.getWidth() / 2 + 2, y - image.getHeight() / 2 + 2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        ImageView shown = (ImageView) ((android.view.ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(snapshot, bitmapOf(shown));
    }

    @Test
    public void upAfterChangesAsksAndContinueStays() {
        click(R.id.bottomimg_cap);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to discard changes?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void yesDropsTheChangesSoTheNextScreenGoesStraightBackToThePhoto() {
        click(R.id.bottomimg_cap);
        activity.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(CropPhotoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        StyleActivity next = Robolectric.buildActivity(StyleActivity.class).setup().get();
        ShadowDialog.reset();
        next.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(next.isFinishing());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        ImageView shown = (ImageView) ((android.view.ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(CropPhotoActivity.croppedBitmap, bitmapOf(shown));
    }
}
