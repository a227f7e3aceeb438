/*
 * Contract for producing the next Transition from the drawable bounds and a viewport.
 */
package com.LANTABEX.tmg_android.Utilities.uiapptemplate.view.kbv;

import android.graphics.RectF;

public interface TransitionGenerator {

    Transition generateNextTransition(RectF drawableBounds, RectF viewport);

}
