/*
 * Reports a picked frame row, by its view and position, to the editor.
 */
package listener;

import android.view.View;

public interface FrameSelectionListener {
    void onFrameSelected(View view, int position, boolean b);
}
