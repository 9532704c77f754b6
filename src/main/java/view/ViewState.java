/*
 * Pairs a ViewHost, cast to View, with a pressed flag and pointer count.
 */
package view;

import android.view.View;

public final class ViewState {
  public final View view;
  public boolean pressed = false;
  public int pointerCount = 0;

  public ViewState(ViewHost view) {
    this.view = (View) view;
  }
}
