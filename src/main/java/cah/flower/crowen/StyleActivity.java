/*
 * Lets the user decorate the photo from the crop screen with image stickers read from the app's
 * private capeyeglassdata folder, then fade, tint, move or delete them. Each of three bottom
 * buttons fills a horizontal list from one folder. Tapping an entry decodes its image into a
 * sticker on the StickerView, and selecting a sticker swaps the list for an alpha slider and shows
 * a menu item that opens a colour palette. Saving renders the frame layout into the static
 * croppedBitmap and opens EditorActivity, while going back returns to CropPhotoActivity, asking
 * first when hasUnsavedChanges is set. onCreate must find the sticker view and both recyclers
 * before it calls initViews, which uses them.
 */
package cah.flower.crowen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cah.flower.crowen.StickerView.DeleteIconEvent;
import cah.flower.crowen.StickerView.DrawableSticker;
import cah.flower.crowen.StickerView.FlipIconEvent;
import cah.flower.crowen.StickerView.Sticker;
import cah.flower.crowen.StickerView.StickerIcon;
import cah.flower.crowen.StickerView.StickerView;
import cah.flower.crowen.StickerView.TextSticker;
import cah.flower.crowen.StickerView.ZoomIconEvent;
import cah.flower.crowen.UtilsClasses.AssetAdapter;
import cah.flower.crowen.UtilsClasses.LinkSpan;
import cah.flower.crowen.UtilsClasses.RecyclerItemClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StyleActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Folder name for the cap and goggles lists ("Eyeliner" or "goggles"). It is static, so its
     * last value carries over to the next instance in the same process.
     */
    public static String selectedAsset;
    /**
     * Folder name of the full-size images in eye mode, set to "eyeball" by the eyeball button.
     */
    public static String selectedCategory;
    /**
     * Decides whether back or home asks before leaving. Each bottom button sets it, while saving,
     * discarding and a plain exit clear it. Because it is static, it carries over to the next
     * instance.
     */
    private static boolean hasUnsavedChanges;
    /**
     * -1 means no list entry has been tapped since the last button press. A tap stores its
     * position even when decoding fails, because the assignment sits after the try block.
     */
    public static int selectedIndex = -1;
    private RelativeLayout frameLayout;

    StickerView stickerView;
    /**
     * Snapshot written by saveCroppedBitmap. Being static, it outlives this activity after
     * finish().
     */
    static Bitmap croppedBitmap;
    RecyclerView assetsRecycler,colorRecycler;
    AssetAdapter assetAdapter;
    ColorAdapter colorAdapter;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Paths shown in the list. In non-eye modes a tap also decodes from this list.
     */
    List<String> assetPaths = new ArrayList<>();
    /**
     * Full-size images for eye mode, paired by index with the thumbnails in assetPaths.
     */
    List<String> userAssetPaths = new ArrayList<>();
    List<Integer> colorList = new ArrayList<>();
    List<String> colorHistory = new ArrayList<>();
    private LinearLayout assetsLayout,colorLayout;
    private ImageView closeColorButton;
    private RelativeLayout recyclerContainer;
    Menu optionsMenu;
    private ImageView eyeballButton,capButton,gogglesButton;
     /**
      * Reset to -1 by the cap and goggles buttons only.
      */
     public  int stickerIndex =-1;
    private SeekBar alphaSeekBar;
    private LinearLayout seekBarLayout;
    SpannableString titleSpan;
    private ImageView userImageView;
    private AdView adView;
    /**
     * The buttons always set both flags together. isEyeMode picks the list a tap decodes from, and
     * eyelashMode makes the new sticker flippable.
     */
    boolean isEyeMode,eyelashMode= false;
    /**
     * Palette row drawn with the selected border; -1 highlights none.
     */
    int selectedColorPosition = -1;
    private ImageView closeAssetsButton,closeSeekBarButton;

    /**
     * Appends to assetPaths without clearing it, so callers swap in a fresh list first, or the old
     * entries would remain. A folder that is missing or not a directory makes listFiles return
     * null and adds nothing. Any exception is only printed, and the list keeps whatever was added
     * before the failure.
     */
    private void loadAssets(String folderName) {
        try {

            // In eye mode the list shows the eye_thumb folder while a tap decodes the file at the
            // same position from the category folder. Both folders must therefore pair up entry by
            // entry: the third thumbnail must stand for the third full image.
            // listFiles gives no set order, so both folders are sorted by name.
            if (isEyeMode){
                // Thumbnails are shown in the list, the full images are added as stickers
                userAssetPaths.clear();
                userAssetPaths = new ArrayList<>();

                // Thumbnails always come from eye_thumb, whatever folderName is. Only the full
                // images depend on the argument.
                String folder = getFilesDir() + "/capeyeglassdata/eye_thumb";
                File[] files = new File(folder).listFiles();
                if (files != null) {
                    Arrays.sort(files);
                    for (int i = 0; i < files.length; i++) {
                        assetPaths.add(files[i].getAbsolutePath());
                    }
                }

                String fullImageFolder = getFilesDir() + "/capeyeglassdata/" + folderName;
                File[] fullImageFiles = new File(fullImageFolder).listFiles();

                if (fullImageFiles != null) {
                    Arrays.sort(fullImageFiles);
                    for (int i = 0; i < fullImageFiles.length; i++) {
                        userAssetPaths.add(fullImageFiles[i].getAbsolutePath());
                    }
                }

            }else {
                // No sort here. The same list is both shown and decoded, so position i refers to
                // the same file in both uses whatever order listFiles returns.
                String folder = getFilesDir() + "/capeyeglassdata/" + folderName;
                File[] files = new File(folder).listFiles();

                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        assetPaths.add(files[i].getAbsolutePath());
                    }
                }
            }

            // A new adapter is built on every call, so the list shows the freshly filled
            // assetPaths without relying on notifyDataSetChanged.
            assetAdapter = new AssetAdapter(this, assetPaths);
            assetsRecycler.setAdapter(assetAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Wires the panels, the slider and the tap on the photo. It runs last in onCreate because it
     * calls stickerView and colorRecycler, which onCreate looks up first.
     */
    private void initViews() {
        frameLayout = findViewById(R.id.frame_imageview);
        eyeballButton = findViewById(R.id.bottomimg_eyeball);
        eyeballButton.setOnClickListener(this);
        alphaSeekBar = findViewById(R.id.seekbar_size);
        // The range 0 to 255 matches the alpha values read from and written to the current sticker
        // below. Starting at 255 means fully opaque.
        alphaSeekBar.setMax(255);
         alphaSeekBar.setProgress(255);
        userImageView = findViewById(R.id.userImageview);
        // Starts with no sticker selected, so the slider and the palette menu item stay hidden.
        stickerView.deselectAll();
        stickerView.refresh();
        closeAssetsButton = findViewById(R.id.img_close_recycle);
        assetsLayout = findViewById(R.id.linear_assetsRecycler);
        // Closing the list restores the plain "Style" title rather than the styled titleSpan, and
        // shows all three buttons unpressed.
        closeAssetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportActionBar().setTitle("Style");
                assetsLayout.setVisibility(View.GONE);
                eyeballButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                capButton.setImageResource(R.drawable.cap_unpresed);
                gogglesButton.setImageResource(R.drawable.goggles_unpresed);

            }
        });
        // A tap on the photo behind the stickers acts as "deselect". With stickers present it
        // clears the selection and hides the slider, the palette and its menu item only if one is
        // selected. With none, it just hides the two panels.
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerView.getStickerCount()>0){
                    if (stickerView.getCurrentSticker()!=null){
                        stickerView.getCurrentSticker().getAlpha();
                        stickerView.deselectAll();
                        seekBarLayout.setVisibility(View.INVISIBLE);
                        colorLayout.setVisibility(View.GONE);
                        optionsMenu.findItem(R.id.save_colormenu).setVisible(false);
                    }
                }else {
                    colorLayout.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The listener above reads seekBarLayout and colorLayout only when clicked, so finding
        // them here, after it is registered, still works.
        seekBarLayout = findViewById(R.id.linear_seekbar);
        seekBarLayout.setVisibility(View.INVISIBLE);
        colorLayout = findViewById(R.id.linear_colorLietRecycler);
        colorRecycler.setVisibility(View.INVISIBLE);
        closeColorButton = findViewById(R.id.img_close_colorrecycle);
        closeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assetsLayout.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
            }
        });

        closeSeekBarButton = findViewById(R.id.img_close_seekbar);
        closeSeekBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assetsLayout.setVisibility(View.INVISIBLE);
                colorLayout.setVisibility(View.INVISIBLE);
                seekBarLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Shows the crop screen's result when one exists; otherwise the layout's own image stays.
        if (CropPhotoActivity.croppedBitmap != null) {
            userImageView.setImageBitmap(CropPhotoActivity.croppedBitmap);
        }
        // Writes the slider value straight into the current sticker's alpha and redraws. SeekBar
        // also calls this for a programmatic setProgress that changes the value, so the reset to
        // 255 in onStickerAdded reaches the current sticker too.
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               if (stickerView!=null){
                   stickerView.getCurrentSticker().setAlpha(progress);
                   stickerView.invalidate();
               }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
    /**
     * Rebuilds the 24 colours on every call in a fixed order. That order defines the position a
     * palette tap looks up in colorList. The palette item only becomes visible after a sticker is
     * selected, which needs a list tap first, so loadAssets has already created assetAdapter.
     */
    private void showColorPalette() {
        assetsLayout.setVisibility(View.INVISIBLE);
        colorLayout.setVisibility(View.VISIBLE);
        colorList.clear();
        colorList.add(getResources().getColor(R.color.color15));
        colorList.add(getResources().getColor(R.color.color17));
        colorList.add(getResources().getColor(R.color.color19));
        colorList.add(getResources().getColor(R.color.color20));
        colorList.add(getResources().getColor(R.color.color21));
        colorList.add(getResources().getColor(R.color.color5));
        colorList.add(getResources().getColor(R.color.color7));
        colorList.add(getResources().getColor(R.color.color9));
        colorList.add(getResources().getColor(R.color.color10));
        colorList.add(getResources().getColor(R.color.color22));
        colorList.add(getResources().getColor(R.color.color23));
        colorList.add(getResources().getColor(R.color.color25));
        colorList.add(getResources().getColor(R.color.color1));
        colorList.add(getResources().getColor(R.color.color26));
        colorList.add(getResources().getColor(R.color.color11));
        colorList.add(getResources().getColor(R.color.color27));
        colorList.add(getResources().getColor(R.color.color28));
        colorList.add(getResources().getColor(R.color.color3));
        colorList.add(getResources().getColor(R.color.color13));
        colorList.add(getResources().getColor(R.color.color18));
        colorList.add(getResources().getColor(R.color.color24));
        colorList.add(getResources().getColor(R.color.color16));
        colorList.add(getResources().getColor(R.color.color8));
        colorList.add(getResources().getColor(R.color.color2));
        // Appends the string form of the whole list, so each opening of the palette adds one
        // entry.
        colorHistory.add(String.valueOf(colorList));
        colorAdapter = new ColorAdapter(StyleActivity.this,colorList);
        colorRecycler.setAdapter(colorAdapter);
        assetAdapter.notifyDataSetChanged();
    }
    /**
     * Raw adapter whose only holder type is ColorViewHolder, which makes the cast in
     * onBindViewHolder hold.
     */
    private class ColorAdapter extends RecyclerView.Adapter {
        private Context context;
        List<Integer> colors;
        public ColorAdapter(Context context, List<Integer> list){
            this.context = context;
            this.colors = list;
        }
        @Override
        public int getItemCount() {
            return colors.size();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newColorHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindColor((ColorViewHolder) holder, position);
        }
        /**
         * Paints the card with the row's colour and wires a click that tints the sticker and moves
         * the highlight.
         */
        public void bindColor(ColorViewHolder colorHolder, final int position) {
            colorHolder.colorCard.setBackgroundColor(colors.get(position));
            if (selectedColorPosition == position) {
                colorHolder.colorLinear.setBackgroundResource(R.drawable.border_selected);
            } else {
                // Clears the highlight a recycled holder may still show from another position.
                colorHolder.colorLinear.setBackgroundColor(Color.TRANSPARENT);
            }
            colorHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (stickerView.getCurrentSticker()!=null){
                        stickerView.deselectAll();

                        // MULTIPLY multiplies each channel of the sticker by the colour. A white
                        // pixel (255) takes the colour exactly, while a black pixel (0) stays
                        // black, so the shading of the artwork is kept.
                        stickerView.getCurrentSticker().getDrawable().setColorFilter(colorList.get(position),PorterDuff.Mode.MULTIPLY);
                    }
                    // notifyDataSetChanged rebinds every row, so the old highlight is cleared and
                    // the new one is drawn.
                    selectedColorPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
        /**
         * Inflates one color_row, with parent passed only for layout params and not attached yet.
         */
        public ColorViewHolder newColorHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View mainView = inflater.inflate(R.layout.color_row, parent, false);
            return new ColorViewHolder(mainView);
        }
        public class ColorViewHolder extends RecyclerView.ViewHolder {

            private CardView colorCard;LinearLayout colorLinear;
            public ColorViewHolder(View view) {
                super(view);
                colorCard = view.findViewById(R.id.color_item);
                colorLinear = view.findViewById(R.id.color_linear);
            }

        }
    }
    /**
     * Captures frameLayout through its drawing cache. The cache is copied into a new bitmap before
     * it is disabled, which releases it. The menu handler deselects all stickers first, so the
     * snapshot is taken with nothing selected. Clearing hasUnsavedChanges before finish() keeps
     * the next instance from asking about changes that were already saved.
     */
    private void saveCroppedBitmap() {
        frameLayout.setDrawingCacheEnabled(true);
        Bitmap bmap = Bitmap.createBitmap(frameLayout.getDrawingCache());
        frameLayout.setDrawingCacheEnabled(false);
        croppedBitmap = bmap;
        hasUnsavedChanges = false;

        Intent intent = new Intent(StyleActivity.this, EditorActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Reuses the single dialogBuilder, setting the message and both buttons again on each call.
     */
    protected void showDiscardDialog() {
        dialogBuilder.setMessage("Do you want to discard changes?");
        dialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Yes" drops the changes and returns to the crop screen the same way a back press
                // with nothing pending does.
                hasUnsavedChanges = false;
                Intent cropIntent = new Intent(StyleActivity.this, CropPhotoActivity.class);
                cropIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(cropIntent);
                setResult(RESULT_CANCELED);
                finish();
            }
        }).setNegativeButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Continue" keeps the flag set, so the next back press asks again.
                hasUnsavedChanges = true;
                dialogBuilder.create().dismiss();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }
    @Override
    public void onBackPressed() {
        if (!hasUnsavedChanges) {
            Intent cropIntent = new Intent(StyleActivity.this, CropPhotoActivity.class);
            // CLEAR_TOP closes any activities stacked above an existing CropPhotoActivity instead
            // of pushing another copy.
            cropIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(cropIntent);
            hasUnsavedChanges = false;
            setResult(RESULT_CANCELED);
            finish();
        } else {
            showDiscardDialog();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bottomimg_cap:
                isEyeMode = false;
                eyelashMode = false;
                seekBarLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                hasUnsavedChanges = true;
                stickerIndex =-1;
                if (assetPaths!=null) {
                    selectedAsset = "";
                    // loadAssets appends, so a fresh list keeps the previous folder's entries out.
                    assetPaths = new ArrayList<>();
                    assetPaths.clear();
                }
                selectedIndex = -1;
                // The title and the folder name differ: this shows "Eyeliner" and loads the
                // "Eyeliner" folder.
                getSupportActionBar().setTitle("Eyeliner");
                capButton.setImageResource(R.drawable.cap_presed);
                eyeballButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                gogglesButton.setImageResource(R.drawable.goggles_unpresed);
                selectedAsset = "Eyeliner";

                loadAssets(selectedAsset);
                assetsLayout.setVisibility(View.VISIBLE);
                assetsRecycler.setVisibility(View.VISIBLE);
                assetsLayout.setVisibility(View.VISIBLE);
                closeAssetsButton.setVisibility(View.VISIBLE);
                assetAdapter.notifyDataSetChanged();
                break;
            case R.id.bottomimg_eyeball:
              // Eye mode shows eye_thumb thumbnails while taps decode the matching image from the
              // "eyeball" folder. No notifyDataSetChanged is needed because loadAssets installs a
              // new adapter.
              isEyeMode = true;
                eyelashMode = true;
                seekBarLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                if (assetPaths!=null) {
                    selectedCategory = "";
                    assetPaths = new ArrayList<>();
                    assetPaths.clear();
                }
                getSupportActionBar().setTitle("Eyelashes");
                eyeballButton.setImageResource(R.drawable.bottom_eyeball_presed);
                capButton.setImageResource(R.drawable.cap_unpresed);
                gogglesButton.setImageResource(R.drawable.goggles_unpresed);
                hasUnsavedChanges = true;
                selectedIndex = -1;
                selectedCategory = "eyeball";
                loadAssets(selectedCategory);
                assetsLayout.setVisibility(View.VISIBLE);
                assetsRecycler.setVisibility(View.VISIBLE);
                closeAssetsButton.setVisibility(View.VISIBLE);
                assetsLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.bottomimg_goggles:
                isEyeMode = false;
                eyelashMode = false;
                seekBarLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.GONE);
                hasUnsavedChanges = true;
                stickerIndex =-1;
                if (assetPaths!=null) {
                    selectedAsset = "";
                    assetPaths = new ArrayList<>();
                    assetPaths.clear();
                }
                // The title reads "Eyebrow" while the folder loaded is "goggles".
                getSupportActionBar().setTitle("Eyebrow");
                gogglesButton.setImageResource(R.drawable.goggles_presed);
                eyeballButton.setImageResource(R.drawable.bottom_eyeball_unpresed);
                capButton.setImageResource(R.drawable.cap_unpresed);
                selectedAsset = "goggles";
                selectedIndex = -1;
                loadAssets(selectedAsset);
                assetsLayout.setVisibility(View.VISIBLE);
                assetsRecycler.setVisibility(View.VISIBLE);
                closeAssetsButton.setVisibility(View.VISIBLE);
                assetsLayout.setVisibility(View.VISIBLE);
                assetAdapter.notifyDataSetChanged();
                break;
            default:
                return;
        }
        // Reached only after one of the three buttons has loaded its list.
        recyclerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        MobileAds.initialize(StyleActivity.this,getString(R.string.app_id));
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        titleSpan = new SpannableString("Style");
        // Styles the whole title with LinkSpan, using the font held in MainActivity.titleFont.
        titleSpan.setSpan(new LinkSpan(StyleActivity.this, MainActivity.titleFont), 0, titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(titleSpan);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dialogBuilder = new AlertDialog.Builder(this);
        capButton = findViewById(R.id.bottomimg_cap);
        capButton.setOnClickListener(this);
        gogglesButton = findViewById(R.id.bottomimg_goggles);
        gogglesButton.setOnClickListener(this);
        colorRecycler = findViewById(R.id.color_list_recycler);
        colorRecycler.setVisibility(View.INVISIBLE);
        assetsRecycler = findViewById(R.id.assets_list);
        assetsRecycler.setVisibility(View.INVISIBLE);
        stickerView = findViewById(R.id.sticker_view);
        recyclerContainer = findViewById(R.id.Relative_recycler);
        selectedIndex = -1;

        assetsRecycler.setHasFixedSize(false);
        assetsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) );


        colorRecycler.setHasFixedSize(false);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));

        Drawable deleteDrawable = ContextCompat.getDrawable(this,R.drawable.sticker_close);
        Drawable zoomDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_zoom);
        Drawable flipDrawable = ContextCompat.getDrawable(this, R.drawable.sticker_flip);
        // Each corner icon gets the event that runs when it is touched: delete, zoom or flip.
        final StickerIcon deleteIcon = new StickerIcon(deleteDrawable, 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(zoomDrawable, 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        StickerIcon flipIcon = new StickerIcon(flipDrawable, 1);
        flipIcon.setIconEvent(new FlipIconEvent());
        // Only these three icons are installed, so a sticker offers just delete, zoom and flip.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                // Each new sticker starts with the slider at full opacity.
                alphaSeekBar.setProgress(255);
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
               assetsRecycler.setVisibility(View.INVISIBLE);
               seekBarLayout.setVisibility(View.VISIBLE);
               alphaSeekBar.setVisibility(View.VISIBLE);
               closeAssetsButton.setVisibility(View.INVISIBLE);
               colorRecycler.setVisibility(View.INVISIBLE);
               closeColorButton.setVisibility(View.INVISIBLE);
               assetsLayout.setVisibility(View.INVISIBLE);
               optionsMenu.findItem(R.id.save_colormenu).setVisible(true);
               // A fully transparent sticker is treated as opaque, so selecting it makes it visible
               // again. setProgress writes back only when the slider moves, so the alpha is set here.
               int alpha = stickerView.getCurrentSticker().getAlpha();
                if (alpha ==0){
                    alpha = 255;
                    sticker.setAlpha(alpha);
                }
                alphaSeekBar.setProgress(alpha);

                // Applies only to TextSticker. List taps here add DrawableSticker, so they never
                // reach this branch.
                if (sticker instanceof TextSticker) {
                    ((TextSticker) sticker).setTextColor(Color.RED);
                    stickerView.replaceSticker(sticker);
                    stickerView.invalidate();
                }
                 stickerView.notifyChanged();
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                assetsRecycler.setVisibility(View.VISIBLE);
                seekBarLayout.setVisibility(View.INVISIBLE);
                alphaSeekBar.setVisibility(View.INVISIBLE);
                closeAssetsButton.setVisibility(View.INVISIBLE);
                colorRecycler.setVisibility(View.INVISIBLE);
                closeColorButton.setVisibility(View.INVISIBLE);
                assetsLayout.setVisibility(View.INVISIBLE);
                optionsMenu.findItem(R.id.save_colormenu).setVisible(false);
                getSupportActionBar().setTitle(titleSpan);
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Redraws the sticker view after a delete.
                stickerView.notifyChanged();
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }

            @Override
            public void onStickerZoomed(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }
        });


        assetsRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(),assetsRecycler, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        try {

                            Bitmap bitmap = null;
                            if (isEyeMode){
                                bitmap = BitmapFactory.decodeFile(userAssetPaths.get(position));
                            }else {
                                bitmap = BitmapFactory.decodeFile(assetPaths.get(position));
                            }
                            // decodeFile returns null for an unreadable or non-image file, and
                            // then no sticker is added.
                            if (bitmap != null) {
                                assetsRecycler.setHasFixedSize(true);


                                BitmapDrawable drawable = new BitmapDrawable(bitmap);

                                Sticker sticker = new DrawableSticker(drawable);
                                // Only eye-mode stickers can be flipped.
                                if (eyelashMode) {
                                    sticker.setFlippable(true);
                                }else {
                                    sticker.setFlippable(false);
                                }

                                stickerView.addSticker(sticker);
                                // The new sticker is left unselected, so onStickerSelected does
                                // not hide the list and the user can keep adding items.
                                stickerView.deselectAll();
                                assetAdapter.notifyDataSetChanged();
                                assetsRecycler.setVisibility( View.VISIBLE );
                                seekBarLayout.setVisibility(View.GONE);
                                alphaSeekBar.setVisibility(View.INVISIBLE);
                                closeAssetsButton.setVisibility(View.VISIBLE);
                                colorRecycler.setVisibility(View.INVISIBLE);
                                closeColorButton.setVisibility(View.INVISIBLE);
                                assetsLayout.setVisibility(View.VISIBLE);
                                optionsMenu.findItem(R.id.save_colormenu).setVisible(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        selectedIndex = position;
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }

                })
        );

        // Runs last because it uses stickerView, colorRecycler and the buttons found above.
        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.crop_image_menu,optionsMenu);
        optionsMenu.findItem(R.id.save_colormenu).setVisible(false);
        optionsMenu.findItem(R.id.save_rotateImage).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The crop item acts as "save" on this screen.
        if (item.getItemId() == R.id.crop_image_menu_crop) {

            stickerView.deselectAll();
            saveCroppedBitmap();

            return true;
        } else if (item.getItemId() == R.id.save_colormenu){

            // Hides the list and the slider before showColorPalette shows the colour row.
            assetsLayout.setVisibility(View.INVISIBLE);
            colorRecycler.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.INVISIBLE);
            closeColorButton.setVisibility(View.VISIBLE);

                showColorPalette();
            return true;
        }else if (item.getItemId() == android.R.id.home) {
            if (!hasUnsavedChanges) {
                Intent cropIntent = new Intent(StyleActivity.this, CropPhotoActivity.class);
                cropIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(cropIntent);
                hasUnsavedChanges = false;
                setResult(RESULT_CANCELED);
                finish();
            } else {
                showDiscardDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
