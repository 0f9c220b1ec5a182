package cah.flower.crowen;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the snapshot that StyleActivity saved.
 */
public class EditorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView snapshot = new ImageView(this);
        snapshot.setImageBitmap(StyleActivity.croppedBitmap);
        setContentView(snapshot);
    }
}
