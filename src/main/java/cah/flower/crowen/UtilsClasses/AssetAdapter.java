package cah.flower.crowen.UtilsClasses;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cah.flower.crowen.R;
import cah.flower.crowen.StyleActivity;

/**
 * Lists the sticker images of one category as thumbnails. The row at StyleActivity.selectedIndex
 * carries the selection border.
 */
public class AssetAdapter extends RecyclerView.Adapter<AssetAdapter.AssetHolder> {
    private static final int THUMB_SIZE = 128;
    private final Context context;
    private final List<String> paths;

    public AssetAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public AssetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssetHolder(LayoutInflater.from(context).inflate(R.layout.asset_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AssetHolder holder, int position) {
        String path = paths.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= THUMB_SIZE
                || options.outHeight / (options.inSampleSize * 2) >= THUMB_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        holder.image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        holder.image.setBackgroundResource(position == StyleActivity.selectedIndex ? R.drawable.border_selected : 0);
    }

    static class AssetHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        AssetHolder(View view) {
            super(view);
            image = (ImageView) view;
        }
    }
}
