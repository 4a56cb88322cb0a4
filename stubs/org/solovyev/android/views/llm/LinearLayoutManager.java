/*
 * Stand-in for org.solovyev.android.views.llm.LinearLayoutManager: the served library is built against
 * the old support library, which the app's androidx RecyclerView cannot take. It hands on to androidx's
 * LinearLayoutManager, which lays out the items the same way inside the app's scrolling layouts.
 */
package org.solovyev.android.views.llm;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
