/*
 * Callback with one method taking an untyped Object and an int position.
 */
package com.velrilor.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
