/*
 * Declares how an implementer builds its View from an inflater, parent and saved state, and
 * reports its content layout id.
 */
package com.jaltarex.xinqi.inter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FgBaseImp {

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    int getContentLayout();

}
