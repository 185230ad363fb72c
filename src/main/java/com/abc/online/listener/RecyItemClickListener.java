/*
 * Declares one callback, onItemClick, that receives a View and an int position.
 */
package com.abc.online.listener;

import android.view.View;

public interface RecyItemClickListener {
    void onItemClick(View view, int position);
}
