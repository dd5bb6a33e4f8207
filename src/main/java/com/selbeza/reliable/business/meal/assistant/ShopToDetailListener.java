/*
 * Callback pair that hands a MealRight to an implementor, either for a tagged update or for a
 * removal.
 */
package com.selbeza.reliable.business.meal.assistant;

import com.selbeza.reliable.business.meal.bean.MealRight;

public interface ShopToDetailListener {
    void onUpdateDetailList(MealRight mealRight,String tag);

    void onRemovePriduct(MealRight mealRight);
}
