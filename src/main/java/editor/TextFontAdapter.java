/*
 * Lists fonts, drawing each row's label in the typeface loaded from the asset path at its
 * position. A tap reports the position, stores it in the static selectedFont that every instance
 * shares, and rebinds all rows so the shaded background follows the choice.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import piper.app.maniya.manbikephotosuit.R;

public class TextFontAdapter extends RecyclerView.Adapter<TextFontAdapter.FontViewHolder> {
    /**
     * -1 matches no position, so no font is shaded until the first tap.
     */
    public static int selectedFont = -1;
    Context context;
    OnFontSelectedListener listener;
    String[] fontPaths;

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public FontViewHolder(View view) {
            super(view);
            this.label = view.findViewById(R.id.tv_textfontitem);
        }
    }

    public interface OnFontSelectedListener {
        void onFontSelected(int i);
    }

    public TextFontAdapter(Context context, OnFontSelectedListener listener, String[] fontPaths) {
        this.context = context;
        this.listener = listener;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getItemCount() {
        return this.fontPaths.length;
    }

    @Override
    public void onBindViewHolder(FontViewHolder fontViewHolder, final int i) {
        // A new Typeface is loaded from assets on every bind, and a path that does not exist makes
        // createFromAsset throw a RuntimeException.
        fontViewHolder.label.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontPaths[i]));
        fontViewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener sees the old selectedFont value, because the static is updated
                // after it returns.
                TextFontAdapter.this.listener.onFontSelected(i);
                TextFontAdapter.selectedFont = i;
                TextFontAdapter.this.notifyDataSetChanged();
            }
        });
        // "#50000000" is black at alpha 0x50 (80 of 255), which gives a light shade. Unselected
        // rows are cleared to transparent so recycled rows lose the shade.
        fontViewHolder.label.setBackgroundColor(Color.parseColor(selectedFont == i ? "#50000000" : "#00000000"));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.textfont_items, viewGroup, false));
    }
}
