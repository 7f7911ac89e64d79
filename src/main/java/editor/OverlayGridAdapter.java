/*
 * Gives overlay thumbnails to a grid, inflating a fresh view on every getView call and ignoring
 * convertView. The caller sets the selection through setSelectedPosition, and the selected cell
 * gets border_1.
 */
package editor;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import model.OverlayItem;
import piper.app.maniya.manbikephotosuit.R;

public class OverlayGridAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<OverlayItem> items = new ArrayList<>();
    /**
     * It defaults to 0, so the first cell has the border until the caller sets the selection.
     */
    int selectedPosition;

    static class ViewHolder {
        LinearLayout layout;
        ImageView image;
    }

    public OverlayGridAdapter(Activity activity, ArrayList<OverlayItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public int setSelectedPosition(int i) {
        this.selectedPosition = i;
        return i;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the OverlayItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call, so the tag set below is never read back in this
        // method.
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_overlay, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.image = inflate.findViewById(R.id.overlay_img);
        viewHolder.layout = inflate.findViewById(R.id.ll_main);
        inflate.setTag(viewHolder);
        viewHolder.image.setImageResource(this.items.get(i).getImageResId());
        // Only the selected cell gets border_1. The others keep the layout's default background,
        // and they cannot show an old border because views here are never reused.
        if (this.selectedPosition == i) {
            viewHolder.layout.setBackgroundResource(R.drawable.border_1);
        }
        System.gc();
        return inflate;
    }
}
