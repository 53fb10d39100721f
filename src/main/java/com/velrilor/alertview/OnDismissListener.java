/*
 * Callback with one method, onDismiss, that takes an untyped Object.
 */
package com.velrilor.alertview;

public interface OnDismissListener {

    void onDismiss(Object o);
}
