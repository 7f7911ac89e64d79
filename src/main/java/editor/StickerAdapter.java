/*
 * Shows sticker drawables from a list of resource ids. A tap passes the sticker's resource id, not
 * its position, to OnStickerSelectedListener.
 */
package editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import piper.app.maniya.manbikephotosuit.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    OnStickerSelectedListener listener;
    ArrayList<Integer> stickerIds;

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public StickerViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.iv_bgitem);
        }
    }

    public interface OnStickerSelectedListener {
        /**
         * The int argument is a drawable resource id taken from stickerIds.
         */
        void onStickerSelected(int i);
    }

    public StickerAdapter(Context context, OnStickerSelectedListener listener, ArrayList<Integer> stickerIds) {
        this.listener = listener;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getItemCount() {
        return this.stickerIds.size();
    }

    @Override
    public void onBindViewHolder(StickerViewHolder stickerViewHolder, final int i) {
        // The Integer is unboxed here, so a null entry throws NullPointerException.
        stickerViewHolder.image.setImageResource(this.stickerIds.get(i));
        stickerViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read again at tap time with the bind-time index, so the id comes
                // from whatever sits at that index when the tap happens.
                StickerAdapter.this.listener.onStickerSelected(StickerAdapter.this.stickerIds.get(i));
            }
        });
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StickerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_item, viewGroup, false));
    }
}
