/*
 * Click callback for controls inside list rows; the view's tag can identify the row.
 */
package com.example.gymreservation.callback;

import android.view.View;

/**
 * 列表项中控件的点击回调
 */
public interface ClickInView {
    void click(View v);
}
