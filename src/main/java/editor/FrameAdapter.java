/*
 * Shows frame thumbnails from an array of drawable resource ids and reports taps to a
 * FrameSelectionListener with the tapped row's view and position. Binding reads the selected frame
 * from the static selectedFramePosition on GirlPhotoEditorActivity, so a change there shows only
 * after the adapter is notified.
 */
package editor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import listener.FrameSelectionListener;
import piper.app.maniya.manbikephotosuit.R;
import piper.app.maniya.manbikephotosuit.activity.GirlPhotoEditorActivity;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    /**
     * These hold the most recently created holder and inflated view, and each onCreateViewHolder
     * call overwrites them.
     */
    FrameViewHolder holder;
    int[] frameIds;
    FrameSelectionListener listener;
    View view;

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        LinearLayout frameLayout;
        ImageView image;

        public FrameViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.ivItemFrame);
            this.frameLayout = view.findViewById(R.id.ll_ItemFrame);
            // The listener is set once per holder and reads getAdapterPosition at tap time, so a
            // recycled holder reports its current position. That value can be
            // RecyclerView.NO_POSITION (-1) while an update is pending.
            this.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    FrameAdapter.this.listener.onFrameSelected(FrameViewHolder.this.itemView, FrameViewHolder.this.getAdapterPosition(), false);
                }
            });
        }
    }

    public FrameAdapter(int[] frameIds, FrameSelectionListener listener) {
        this.frameIds = frameIds;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.frameIds.length;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder frameViewHolder, int i) {
        // The background is reset before the check so that a recycled row does not keep the
        // highlight.
        frameViewHolder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
        frameViewHolder.image.setImageResource(this.frameIds[i]);
        if (GirlPhotoEditorActivity.selectedFramePosition == i) {
            frameViewHolder.itemView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_frame, viewGroup, false);
        this.view = inflate;
        FrameViewHolder frameViewHolder = new FrameViewHolder(inflate);
        this.holder = frameViewHolder;
        return frameViewHolder;
    }
}
