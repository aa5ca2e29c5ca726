/*
 * Settings row built in code, laid out horizontally and centred vertically. The left label comes
 * from the leftText attribute, and the right text starts empty. Both texts can be changed later
 * with the setters.
 */
package com.example.gymreservation.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gymreservation.R;

/**
 * 设置页的一行：左边是名称（布局属性leftText），右边是内容
 */
public class ItemView extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        rightText = new TextView(context);
        // The styled attributes are read once and recycled straight away, as TypedArray requires.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        leftText.setText(array.getString(R.styleable.ItemView_leftText));
        array.recycle();
        // A width of 0 with weight 1 lets the left label take all spare width, which pushes the
        // right text to the end.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightText);
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
