/*
 * Adds edit and delete callbacks, each given the view and position, to the click listener.
 */
package com.jaltarex.xinqi.inter;

import android.view.View;

public interface StationListOnClick extends ListOnClickListener {

    void editor(View view, int position);

    void delete(View view, int position);

}
