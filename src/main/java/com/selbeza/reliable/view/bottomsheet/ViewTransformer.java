package com.selbeza.reliable.view.bottomsheet;

import android.view.View;

/**
 * An interface used to transform the views in a {@link BottomSheetLayout} before and
 * during peeking and sheeting.
 */
public interface ViewTransformer {
  /**
   * Use the given progress, minOffset, and maxOffset to update the view however this
   * {@link ViewTransformer} sees fit.
   * @param progress how far along the peeking/sheeting animation is in the range [0,1].
   * @param minOffset the distance in pixels from the top/left of the layout that this view
   *     will be transformed at {@code progress == 0f}
   * @param maxOffset the distance in pixels from the top/left of the layout that this view
   *     will be transformed at {@code progress == 1f}
   * @param parent the {@link BottomSheetLayout} whose children are being transformed
   * @param view the child view to apply any transformations to.
   */
  void transformView(
      float progress,
      float minOffset,
      float maxOffset,
      BottomSheetLayout parent,
      View view);

  /**
   * @param progress current progress of the sheet's offset between [0, 1]
   * @param minOffset the minOffset in pixels from the top
   * @param maxOffset the maxOffset in pixels from the top
   * @param parent the BottomSheetLayout
   * @param sheet view to be dimmed
   * @return The alpha multiplier that the dimming process would use at
   *     the given offset
   */
  float getDimAlpha(
      float progress,
      float minOffset,
      float maxOffset,
      BottomSheetLayout parent,
      View sheet);

}
