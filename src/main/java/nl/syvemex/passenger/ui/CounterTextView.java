/*
 * Animates a text view from the number it currently shows to a new number over one second, in one
 * of five display modes chosen by an integer. animateText reads the start value back out of the
 * current text with parsing specific to the mode, runs a ValueAnimator between that value and the
 * target, and rewrites the text on each frame in the same mode's format. Each frame's text is
 * therefore what the next call parses as its start. animateValue picks the mode from a price, and
 * currency symbols come from ExpenseTagUtils for the given travel region.
 */
package nl.syvemex.passenger.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.Format;

import me.grantland.widget.AutofitTextView;

import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.services.ExpenseTagUtils;

public class CounterTextView extends AutofitTextView {

    public CounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCounterEventsListener(CounterEventsListener listener) {
    }

    /**
     * Prices above 100 are rounded to the nearest whole number and shown in mode 1, e.g. 123.6
     * becomes 124; prices of 100 and below go to mode 4 with the caller's format. price is
     * unboxed, so a null price throws NullPointerException here.
     */
    public void animateValue(Context context, Float price, String travelRegion, DecimalFormat decimalFormat) {
        if (price > 100) {
            int roundedPrice = Math.round(price);
            animateText(context, travelRegion, (float) roundedPrice, 1, null, null);
        } else {
            animateText(context, travelRegion, price, 4, decimalFormat, null);
        }

    }

    /**
     * mode selects both how the current text is parsed and how frames are printed: 0 plain
     * integer, 1 integer after a currency symbol, 2 integer with a K abbreviation, 3 one-decimal
     * float, 4 currency float. numberFormat is only used by mode 4 and may be null.
     * finishListener, if set, gets an empty string right after the animation starts or after a
     * failure, not when the animation ends.
     */
    public void animateText(Context context, String travelRegion, float toValue, final Integer mode, final DecimalFormat numberFormat, final StringSelectionListener finishListener) {

        try {
            String currentValue = this.getText().toString();
            // Stays 0 when the text is empty or unparsable, so the animation then starts from
            // zero.
            Float beginValue = 0f;
            double endValue = toValue;

            String currencySymbol = ExpenseTagUtils.currencySymbol(context, travelRegion);

            try {
                switch (mode) {
                    case 0:
                        if (currentValue.length() > 0) {
                            beginValue = Float.parseFloat(currentValue);
                        }
                        break;
                    case 1:
                        // Drops the currency symbol's length in characters when the text starts
                        // with the symbol.
                        String noSymbolInitValue = currentValue.startsWith(currencySymbol) ? currentValue.substring(currencySymbol.length(), currentValue.length()) : currentValue;
                        if (noSymbolInitValue.length() > 0) {
                            beginValue = Float.parseFloat(noSymbolInitValue);
                        }
                        break;
                    case 2:
                        // Reverses the mode 2 frame format: "12.3K" splits into "12" and "3K",
                        // giving 12 * 1000 + 3 * 100 = 12300.
                        if (currentValue.contains("K")) {
                            String[] split = currentValue.split("\\.");
                            beginValue = Float.parseFloat(split[0]) * 1000;
                            beginValue = beginValue + (Integer.parseInt(split[1].substring(0, split[1].length() - 1)) * 100);
                        } else if (currentValue.length() > 0) {
                            beginValue = Float.parseFloat(currentValue);
                        }
                        break;
                    case 3:
                        String replacedFloatString = currentValue.replace(",", ".");
                        // Text with no decimal point after comma replacement is not parsed,
                        // leaving the start at 0.
                        if (replacedFloatString.contains(".")) {
                            beginValue = Float.parseFloat(replacedFloatString);
                        }
                        break;
                    case 4:
                        // Float case
                        if (currentValue.contains(",") || currentValue.contains(currencySymbol)) {
                            // Drops the leading symbol's length in characters if the text starts
                            // with it, then treats a comma as the decimal point.
                            String beginSubs = currentValue.startsWith(currencySymbol) ? currentValue.substring(currencySymbol.length(), currentValue.length()) : currentValue;
                            beginSubs = beginSubs.replace(",", ".");
                            // Float.parseFloat ignores surrounding whitespace, so the space that
                            // frames put after the symbol does not break parsing.
                            beginValue = Float.parseFloat(beginSubs);
                        }
                        break;
                }
            } catch (Exception e) {
                // A parse failure is only logged and the animation still runs, from 0 or from
                // whatever beginValue held before the failure.
                Log.e("", "error trying to animate" + e.getMessage());
            }
            // The cast truncates toward zero, e.g. 12.9 becomes 12; only the integer modes use
            // endValue, while modes 3 and 4 animate to toValue unchanged.
            endValue = (int) endValue;

            Log.i("", "begin is:" + beginValue);
            ValueAnimator animator = new ValueAnimator();
            if (mode == 3 || mode == 4) {
                animator.setFloatValues(beginValue, toValue);
            } else {
                // Integer values make the animator yield whole numbers, which mode 2 relies on
                // when it parses each frame as a long.
                animator.setObjectValues(beginValue.intValue(), (int) endValue);
            }
            final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    switch (mode) {
                        case 0:
                            setText(String.valueOf(animation.getAnimatedValue()));
                            break;
                        case 1:
                            // Symbols longer than two characters are left out and the number is
                            // shown alone.
                            if (ExpenseTagUtils.currencySymbol(context, travelRegion).length() > 2) {
                                setText(String.valueOf(animation.getAnimatedValue()));

                            } else {
                                setText((ExpenseTagUtils.currencySymbol(context, travelRegion) + " " + animation.getAnimatedValue()));

                            }
                            break;
                        case 2:
                            long endKVal = Long.valueOf(String.valueOf(animation.getAnimatedValue()));
                            // Values above 1000 are shown in thousands with one rounded decimal:
                            // 12345 gives 12 and round(3.45) = 3, so "12.3K"; 1960 gives
                            // round(9.6) = 10, which carries to "2.0K". 1000 itself is shown as
                            // "1000".
                            if (endKVal > 1000) {
                                Long wholeNumbers = endKVal / 1000;
                                float bigDecimals = endKVal % 1000f;
                                bigDecimals = Math.round(bigDecimals / 100);
                                Integer decimals = (int) bigDecimals;
                                if (decimals > 9) {
                                    wholeNumbers = wholeNumbers + 1;
                                    decimals = 0;
                                }
                                setText(wholeNumbers + "." + decimals + "K");
                            } else {
                                setText(endKVal + "");
                            }
                            break;
                        case 3:
                            setText(oneDecimalFormat.format(animation.getAnimatedValue()));
                            break;
                        case 4:
                            Format format = new DecimalFormat("0.00");
                            if (numberFormat != null) {
                                format = numberFormat;
                            }
                            // This text is replaced straight away by one of the branches below.
                            setText(format.format(animation.getAnimatedValue()));

                            if (ExpenseTagUtils.currencySymbol(context, travelRegion).length() > 2) {
                                setText(format.format(animation.getAnimatedValue()));
                            } else {
                                // An exactly zero value is printed as a bare 0 after the symbol
                                // instead of going through the format.
                                if ((float) animation.getAnimatedValue() == 0) {
                                    setText(ExpenseTagUtils.currencySymbol(context, travelRegion) + " " + 0);
                                } else {
                                    setText((ExpenseTagUtils.currencySymbol(context, travelRegion) + " " + format.format(animation.getAnimatedValue())));
                                }
                            }
                            break;
                    }
                }
            });
            animator.setDuration(1000);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animator.start();

            // Runs right after start(), so the listener is notified before the count has finished.
            if (finishListener != null) {
                finishListener.onStringSelected("");
            }
        } catch (Exception e) {
            Log.i("", "exception is: " + e.getMessage());
            // Any exception outside the parse step, including one from the currency lookup, skips
            // the animation and shows the target as a plain float string, e.g. "12.5".
            setText(String.valueOf(toValue));
            if (finishListener != null) {
                finishListener.onStringSelected("");
            }
        }
    }

    public interface CounterEventsListener {
    }
}
