/*
 * Supplies overlay thumbnails to an AdapterView list, reusing convertViews through a ViewHolder
 * tag and marking the selected position with a border drawable. The caller sets the selection with
 * setSelectedPosition and must then refresh the list itself.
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

public class OverlayAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<OverlayItem> items = new ArrayList<>();
    /**
     * It starts at 0, so the first item shows as selected until setSelectedPosition is called.
     */
    int selectedPosition;

    static class ViewHolder {
        LinearLayout layout;
        ImageView image;
    }

    public OverlayAdapter(Activity activity, ArrayList<OverlayItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Returns its argument unchanged and does not refresh the list.
     */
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
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row, so a view is inflated and its holder
        // stored as the tag. Otherwise the tag is reused, which works only for views this method
        // created.
        if (view == null) {
            LayoutInflater from = LayoutInflater.from(this.activity);
            viewHolder = new ViewHolder();
            view = from.inflate(R.layout.item_overlay, viewGroup, false);
            viewHolder.image = view.findViewById(R.id.overlay_img);
            viewHolder.layout = view.findViewById(R.id.ll_main);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.image.setImageResource(this.items.get(i).getImageResId());
        // Both branches set a background, so a reused row never keeps the border of its earlier
        // position.
        if (this.selectedPosition == i) {
            viewHolder.layout.setBackgroundResource(R.drawable.border_1);
        } else {
            viewHolder.layout.setBackgroundResource(R.drawable.border_2);
        }
        System.gc();
        return view;
    }
}
