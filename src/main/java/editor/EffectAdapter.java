/*
 * Lists image effects as thumbnails. Every row starts from the same drawable, and then
 * ImageEffects applies the effect for its position, so positions 0 to 22 pick applyEffect0 to
 * applyEffect22. A tap reports the position to OnEffectSelectedListener. The highlighted row comes
 * from the static selectedEffectPosition on GirlPhotoEditorActivity, so the caller must set that
 * field and notify the adapter before the highlight moves.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import effect.ImageEffects;
import piper.app.maniya.manbikephotosuit.R;
import piper.app.maniya.manbikephotosuit.activity.GirlPhotoEditorActivity;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    OnEffectSelectedListener listener;
    /**
     * The array's length sets the number of rows, and its names appear only in log output.
     */
    String[] effectNames;

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public EffectViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.iv_effectitem);
        }
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int i);
    }

    public EffectAdapter(Context context, OnEffectSelectedListener listener, String[] effectNames) {
        this.listener = listener;
        this.effectNames = effectNames;
    }

    @Override
    public int getItemCount() {
        return this.effectNames.length;
    }

    @Override
    public void onBindViewHolder(final EffectViewHolder effectViewHolder, final int i) {
        // Holders are recycled, so the drawable is reset first; otherwise a row would apply its
        // effect on top of the image left by its previous position.
        effectViewHolder.thumbnail.setImageResource(R.drawable.effectthumb);
        // Positions past 22 match no branch and keep the plain thumbnail. Position 0 logs its
        // index and the others log their name.
        if (i == 0) {
            Log.e("event", "" + i);
            ImageEffects.applyEffect0(effectViewHolder.thumbnail);
        } else if (i == 1) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect1(effectViewHolder.thumbnail);
        } else if (i == 2) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect2(effectViewHolder.thumbnail);
        } else if (i == 3) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect3(effectViewHolder.thumbnail);
        } else if (i == 4) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect4(effectViewHolder.thumbnail);
        } else if (i == 5) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect5(effectViewHolder.thumbnail);
        } else if (i == 6) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect6(effectViewHolder.thumbnail);
        } else if (i == 7) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect7(effectViewHolder.thumbnail);
        } else if (i == 8) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect8(effectViewHolder.thumbnail);
        } else if (i == 9) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect9(effectViewHolder.thumbnail);
        } else if (i == 10) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect10(effectViewHolder.thumbnail);
        } else if (i == 11) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect11(effectViewHolder.thumbnail);
        } else if (i == 12) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect12(effectViewHolder.thumbnail);
        } else if (i == 13) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect13(effectViewHolder.thumbnail);
        } else if (i == 14) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect14(effectViewHolder.thumbnail);
        } else if (i == 15) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect15(effectViewHolder.thumbnail);
        } else if (i == 16) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect16(effectViewHolder.thumbnail);
        } else if (i == 17) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect17(effectViewHolder.thumbnail);
        } else if (i == 18) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect18(effectViewHolder.thumbnail);
        } else if (i == 19) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect19(effectViewHolder.thumbnail);
        } else if (i == 20) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect20(effectViewHolder.thumbnail);
        } else if (i == 21) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect21(effectViewHolder.thumbnail);
        } else if (i == 22) {
            Log.e("log", "" + this.effectNames[i]);
            ImageEffects.applyEffect22(effectViewHolder.thumbnail);
        }
        // i is the position at bind time, and a rebind refreshes it.
        effectViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EffectAdapter.this.listener.onEffectSelected(i);
            }
        });
        // Clearing to "#00000000", which is ARGB with zero alpha, before the check keeps a
        // recycled row from keeping an old highlight.
        effectViewHolder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        // Only the row whose position equals the static field gets the light grey background.
        if (GirlPhotoEditorActivity.selectedEffectPosition == i) {
            effectViewHolder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EffectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.effect_items, viewGroup, false));
    }
}
