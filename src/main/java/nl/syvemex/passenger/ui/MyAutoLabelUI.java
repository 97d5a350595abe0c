package nl.syvemex.passenger.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.utils.ThemeUtils;

/**
 * Wrapping row of CheckableTagView labels. Labels are added with the current style (checked or
 * unchecked, mileage-rate tag or not, or a team-role style), which the prepare/use/setLabelStyle
 * calls set for the labels added after them. Each label's view tag is its key (its text unless
 * given); removeLabel takes that key. Taps on a label go to the label click listener; removed
 * labels are reported to the remove listener.
 */
public class MyAutoLabelUI extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(View label);
    }

    /** Told of each label taken out by removeLabel. */
    public interface LabelClickListener {
        default void onRemoveLabel(View label, int position) {
        }
    }

    private OnLabelClickListener onLabelClickListener;
    private LabelClickListener onRemoveLabelListener;
    private boolean nextChecked;
    private boolean nextMileage;
    private Integer nextColor;
    private final int spacing;

    public MyAutoLabelUI(Context context) {
        this(context, null);
    }

    public MyAutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setOnRemoveLabelListener(LabelClickListener listener) {
        this.onRemoveLabelListener = listener;
    }

    /** Labels added next are checked; mileage tells whether text is a mileage-rate tag. */
    public void prepareCheckedLabel(String text, Context context, boolean mileage) {
        useCheckedStyle();
        nextMileage = mileage;
    }

    public void prepareUncheckedLabel(String text, Context context, boolean mileage) {
        useUncheckedStyle();
        nextMileage = mileage;
    }

    public void useCheckedStyle() {
        nextChecked = true;
        nextMileage = false;
        nextColor = null;
    }

    public void useUncheckedStyle() {
        nextChecked = false;
        nextMileage = false;
        nextColor = null;
    }

    /**
     * Team-role style for the labels added next: pending invitations are grey and unchecked; the
     * admin role (1) is filled, other roles outlined, in the primary colour.
     */
    public void setLabelStyle(Integer roleId, boolean pending) {
        nextMileage = false;
        if (pending) {
            nextChecked = false;
            nextColor = android.graphics.Color.GRAY;
        } else {
            nextChecked = roleId != null && roleId == 1;
            nextColor = ThemeUtils.resolveThemeColor(getContext(), android.R.attr.colorPrimary);
        }
    }

    public void addCheckedLabel(String text, Context context, boolean mileage) {
        prepareCheckedLabel(text, context, mileage);
        addLabel(text);
    }

    public void addUncheckedLabel(String text, Context context, boolean mileage) {
        prepareUncheckedLabel(text, context, mileage);
        addLabel(text);
    }

    /** Adds a label in the current style whose key is its text. */
    public void addLabel(String text) {
        addLabelWithTag(text, text);
    }

    public void addLabelWithTag(String text, String tag) {
        CheckableTagView label = new CheckableTagView(getContext());
        label.setText(text);
        label.setTag(tag);
        label.setMileageTag(nextMileage);
        label.setCustomColor(nextColor);
        if (nextChecked) {
            label.setChecked(getContext());
        } else {
            label.setUnchecked(getContext());
        }
        label.setOnClickListener(v -> {
            if (onLabelClickListener != null) onLabelClickListener.onLabelClick(v);
        });
        addView(label);
    }

    /** Sets the key of the label showing text. */
    public void setLabelTag(String text, String tag) {
        CheckableTagView label = findLabelByText(text);
        if (label != null) label.setTag(tag);
    }

    public void enableLabel(String text) {
        CheckableTagView label = findLabelByText(text);
        if (label != null) label.setEnabled(true);
    }

    /** Removes the label with this key and tells the remove listener. */
    public void removeLabel(String tag) {
        List<CheckableTagView> labels = getLabels();
        for (int i = 0; i < labels.size(); i++) {
            CheckableTagView label = labels.get(i);
            if (tag != null && tag.equals(label.getTag())) {
                removeView(label);
                if (onRemoveLabelListener != null) onRemoveLabelListener.onRemoveLabel(label, i);
                return;
            }
        }
    }

    public void clearLabels() {
        removeAllViews();
    }

    public List<CheckableTagView> getLabels() {
        List<CheckableTagView> labels = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CheckableTagView) labels.add((CheckableTagView) getChildAt(i));
        }
        return labels;
    }

    private CheckableTagView findLabelByText(String text) {
        for (CheckableTagView label : getLabels()) {
            if (label.getText().equals(text)) return label;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (bounded && x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
