/*
 * Single callback that passes a MealRight and a tag string to an implementor.
 */
package com.selbeza.reliable.business.meal.assistant;

import com.selbeza.reliable.business.meal.bean.MealRight;

public interface onCallBackListener {
   void updateProduct(MealRight mealRight,String tag);

}
