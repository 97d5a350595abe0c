package nl.syvemex.passenger.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.utils.ThemeUtils;

/**
 * A rounded tag label of MyAutoLabelUI. Checked, it is filled with its colour and has white text;
 * unchecked, it has a border and text in its colour. Mileage-rate tags use the theme's primary
 * colour, other tags grey. While a change is saved it shows a small spinner and ignores taps.
 */
public class CheckableTagView extends LinearLayout {

    private final TextView mTextView;
    private final ProgressBar loadingView;
    private boolean mileageTag;
    private Integer customColor;

    public CheckableTagView(Context context) {
        this(context, null);
    }

    public CheckableTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(10);
        setPadding(padding, dp(4), padding, dp(4));
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams loadingParams = new LayoutParams(dp(14), dp(14));
        loadingParams.leftMargin = dp(6);
        addView(loadingView, loadingParams);
        loadingView.setVisibility(GONE);
        setClickable(true);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public TextView getmTextView() {
        return mTextView;
    }

    void setMileageTag(boolean mileageTag) {
        this.mileageTag = mileageTag;
    }

    /** A colour of its own in place of the tag colour, or null for the tag colour. */
    void setCustomColor(Integer color) {
        this.customColor = color;
    }

    private int tagColor(Context context) {
        if (customColor != null) return customColor;
        return mileageTag ? ThemeUtils.resolveThemeColor(context, android.R.attr.colorPrimary) : Color.GRAY;
    }

    public void setChecked(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setColor(tagColor(context));
        setBackground(background);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
    }

    public void setUnchecked(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(14));
        background.setColor(Color.TRANSPARENT);
        background.setStroke(dp(1), tagColor(context));
        setBackground(background);
        mTextView.setTextColor(tagColor(context));
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        setEnabled(false);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        setEnabled(true);
    }
}
