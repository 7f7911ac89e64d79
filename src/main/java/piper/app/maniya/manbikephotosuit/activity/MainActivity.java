/*
 * Runs the main flow. The picked image is decoded into the shared holder and the free-crop screen
 * is started for a result. A successful result then opens the creations list.
 */
package piper.app.maniya.manbikephotosuit.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import model.CropBitmapHolder;
import piper.app.maniya.manbikephotosuit.R;

/**
 * The start: pick a photo to cut and dress, or open the saved creations.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes tell the two results apart in onActivityResult.
     */
    private static final int PICK_PHOTO_REQUEST_CODE = 1;
    private static final int CROP_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_creations).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pick:
                // Any app that returns image content can answer.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO_REQUEST_CODE);
                break;
            case R.id.btn_creations:
                startActivity(new Intent(this, MyCreationActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop ends here, so nothing further opens.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_PHOTO_REQUEST_CODE) {
            // Reads the chosen content URI through the content resolver and closes the stream
            // after decoding.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                CropBitmapHolder.bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                CropBitmapHolder.bitmap = null;
            }
            // decodeStream returns null for data it cannot decode, so this covers both that case
            // and a read error.
            if (CropBitmapHolder.bitmap == null) {
                Toast.makeText(this, "That photo could not be opened", Toast.LENGTH_SHORT).show();
                return;
            }
            // Started for a result so that a finished crop comes back under CROP_REQUEST_CODE.
            startActivityForResult(new Intent(this, FreeCropActivity.class), CROP_REQUEST_CODE);
        } else if (requestCode == CROP_REQUEST_CODE) {
            // The photo was saved: show it among the creations.
            startActivity(new Intent(this, MyCreationActivity.class));
        }
    }
}
