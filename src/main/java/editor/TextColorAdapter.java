/*
 * Shows text color swatches parsed from color strings and marks the chosen swatch with an
 * indicator view. A tap tells the listener the position, stores it in the static selectedColor and
 * rebinds every row so the indicator moves. Because selectedColor is static, every instance shares
 * the choice, and it outlives any one adapter.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import piper.app.maniya.manbikephotosuit.R;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ColorViewHolder> {
    /**
     * -1 matches no position, so no swatch is marked until the first tap.
     */
    public static int selectedColor = -1;
    OnColorSelectedListener listener;
    String[] colors;

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;
        ImageView selectedIndicator;

        public ColorViewHolder(View view) {
            super(view);
            this.colorView = view.findViewById(R.id.iv_textcolortitem);
            this.selectedIndicator = view.findViewById(R.id.iv_textcolortitemsel);
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int i);
    }

    public TextColorAdapter(Context context, OnColorSelectedListener listener, String[] colors) {
        this.listener = listener;
        this.colors = colors;
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder colorViewHolder, final int i) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for any string it cannot parse, which fails the bind.
        colorViewHolder.colorView.setBackgroundColor(Color.parseColor(this.colors[i]));
        colorViewHolder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before selectedColor changes, so inside onColorSelected the
                // static still holds the previous choice.
                TextColorAdapter.this.listener.onColorSelected(i);
                TextColorAdapter.selectedColor = i;
                // A full rebind is needed because the previously selected row must also hide its
                // indicator.
                TextColorAdapter.this.notifyDataSetChanged();
            }
        });
        // Unselected rows take no space for the indicator.
        colorViewHolder.selectedIndicator.setVisibility(selectedColor == i ? View.VISIBLE : View.GONE);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ColorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.textcolors_items, viewGroup, false));
    }
}
