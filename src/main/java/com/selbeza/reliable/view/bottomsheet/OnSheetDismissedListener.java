package com.selbeza.reliable.view.bottomsheet;

/**
 * An interface used to communicate information about the dismissal of a {@link BottomSheetLayout}.
 */
public interface OnSheetDismissedListener {

  /**
   * Called when a {@link BottomSheetLayout} has finished animating shut.
   */
  void onDismissed(BottomSheetLayout bottomSheetLayout);

}
