/*
 * Builds and shows the app's styled dialogs: one-, two- and three-button alerts, a trip-split
 * prompt, a progress popup and a confirmation that closes itself. Each builder makes a title-less
 * Dialog with a transparent window background, inflates a layout, sets fonts through
 * applyTypefaces or directly, and wires each button to send a fixed string such as "yes", "no",
 * "resend", "change" or "skip" to the caller's StringSelectionListener before dismissing. Building
 * happens inside try blocks that log failures. The builders that return a Dialog give null on
 * failure, except the progress and report-saved builders, which return the dialog anyway. The
 * static noInternetDialogShown flag is shared state that stops repeated no-internet messages from
 * stacking up in showOneButtonDialog.
 */
package nl.syvemex.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import me.grantland.widget.AutofitTextView;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.CustomTypefaceSpan;
import nl.syvemex.passenger.utils.PassengerUtils;
import nl.syvemex.passenger.utils.ThemeUtils;

import timber.log.Timber;

public abstract class AlertDialogs {
    /**
     * Set to true while a one-button dialog whose description contains the no_internet string is
     * up. It is cleared after 5 seconds, on a button press, on dismiss, or when building throws.
     * While it is true, further no-internet one-button dialogs are dropped.
     */
    public static Boolean noInternetDialogShown = false;

    /**
     * Passes a null icon, so the image view is hidden and only the title, description and single
     * button show.
     */
    public static void showSimpleDialog(Context context, String title, String desc, String button, final StringSelectionListener listener) {

        showOneButtonDialog(context, title, desc, button, null, listener);
    }

    /**
     * Shows a single-button dialog and sends "yes" when the button is pressed. title must be
     * non-null: a null title makes title.trim() throw inside the try, so no dialog appears and the
     * catch resets the suppression flag.
     */
    public static void showOneButtonDialog(final Context context, String title, String desc, String button, Integer icon, final StringSelectionListener listener) {
        try {
            // Suppression check: a second no-internet message that arrives while one is already
            // flagged is skipped. A null desc never matches, so it is never suppressed.
            if (desc != null && desc.contains(context.getString(R.string.no_internet)) && noInternetDialogShown) {
                Timber.tag("psngr.ui").v("will not show internet button");
                return;
            }

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With a transparent window background, only the inflated layout's own background is
            // visible around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_alert_one_button);
            TextView textTitle = dialog.findViewById(R.id.textTitle);
            TextView textDescription = dialog.findViewById(R.id.textDescription);
            ImageView imageView = dialog.findViewById(R.id.imageView);

            // applyTypefaces runs here before the title text is set below, so its title comparison
            // sees the layout's initial title text rather than the title argument.
            Typeface semibold = applyTypefaces(context, textTitle, textDescription);
            TextView yesButton = dialog.findViewById(R.id.yesButton);
            yesButton.setTypeface(semibold);

            // The integer comparisons below choose a background for particular icon values. Any
            // other non-null icon keeps the background the layout gives the image view.
            if (icon != null) {
                imageView.setImageResource(icon);
                if (icon == 2131231076) {
                    imageView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorGrayLight));
                } else if (icon == 2131231174) {
                    imageView.setBackgroundColor(context.getColor(R.color.green));
                } else if (icon == 2131231067) {
                    imageView.setBackgroundResource(R.color.red);
                } else if (icon == 2131231195) {
                    imageView.setBackgroundResource(R.color.green_dark);
                }

            } else {
                imageView.setVisibility(View.GONE);
            }

            // A title that is empty or only whitespace hides the title view instead of showing a
            // blank line.
            if (title.trim().isEmpty()) {
                textTitle.setVisibility(View.GONE);
            } else {
                textTitle.setText(title);
            }
            // The 5000 ms reset is a fallback for when neither the button nor the dismiss listener
            // clears the flag. new Handler() binds to the calling thread's Looper, so this must
            // run on a thread that has one, such as the main thread.
            if (desc != null && desc.contains(context.getString(R.string.no_internet))) {
                noInternetDialogShown = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noInternetDialogShown = false;
                    }
                }, 5000);

            }
            // For the team-join welcome, the company, team-leader and team labels are set in
            // semibold inside the description. Each label must occur in desc. For a missing label,
            // indexOf gives -1, setSpan throws, and the catch drops the dialog. Example: with desc
            // "Welcome to Acme" and companyLabel "Acme", the span covers 11 to 15.
            if (title.contains(context.getString(R.string.team_join_welcome))) {
                SpannableString description = new SpannableString(desc);

                Typeface customFont1 = ResourcesCompat.getFont(context, R.font.source_sans_pro_semibold);

                description.setSpan(new CustomTypefaceSpan("", customFont1), desc.indexOf(PSApplicationClass.getInstance().companyLabel), desc.indexOf(PSApplicationClass.getInstance().companyLabel) + PSApplicationClass.getInstance().companyLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                description.setSpan(new CustomTypefaceSpan("", customFont1), desc.indexOf(PSApplicationClass.getInstance().teamLeaderLabel), desc.indexOf(PSApplicationClass.getInstance().teamLeaderLabel) + PSApplicationClass.getInstance().teamLeaderLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                description.setSpan(new CustomTypefaceSpan("", customFont1), desc.indexOf(PSApplicationClass.getInstance().teamLabel), desc.indexOf(PSApplicationClass.getInstance().teamLabel) + PSApplicationClass.getInstance().teamLabel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textDescription.setText(description);
            } else {
                textDescription.setText(desc);
            }

            yesButton.setText(button);
            // Clears the flag before reporting, so a listener that opens another no-internet
            // dialog is not blocked by this one.
            dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noInternetDialogShown = false;
                    if (listener != null) {
                        listener.onStringSelected("yes");
                    }
                    dialog.dismiss();
                }
            });
            // Covers closing by back press or outside touch, where the button handler does not
            // run, so the flag never stays set after the dialog is gone.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    noInternetDialogShown = false;
                }
            });
            dialog.show();
        } catch (Exception e) {
            Timber.tag("psngr.ui").d(e, "ERROR showing dialog");
            // A failure part-way through may already have set the flag, so it is cleared here to
            // keep later no-internet dialogs from being blocked.
            noInternetDialogShown = false;
        }
    }

    /**
     * Shows a three-action dialog that reports "resend", "change" or "skip", and returns it, or
     * null on any failure. icon is unboxed by setImageResource, so a null icon throws and the
     * method returns null.
     */
    public static Dialog showThreeButtonDialog(final Context context, String title, String desc, String button1, String button2, String button3, Integer icon, final StringSelectionListener listener) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_alert_3);

            TextView textTitle = dialog.findViewById(R.id.textTitle);
            TextView textDescription = dialog.findViewById(R.id.textDescription);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            // This is called before the title is set, so the beacon-title check in applyTypefaces
            // compares against the layout's initial text.
            Typeface semibold = applyTypefaces(context, textTitle, textDescription);

            TextView button1View = dialog.findViewById(R.id.button1);
            button1View.setTypeface(semibold);
            TextView button2View = dialog.findViewById(R.id.button2);
            button2View.setTypeface(semibold);
            TextView button3View = dialog.findViewById(R.id.button3);
            button3View.setTypeface(semibold);

            imageView.setImageResource(icon);

            if (title.trim().isEmpty()) {
                textTitle.setVisibility(View.GONE);
            } else {
                textTitle.setText(title);
            }
            textDescription.setText(desc);

            ((TextView) dialog.findViewById(R.id.button1)).setText(button1);
            ((TextView) dialog.findViewById(R.id.button2)).setText(button2);
            // Two layouts in one: when button3 is not the update_skip label, the third inline
            // button carries "skip" and bottom_button is hidden. When it is that label, the inline
            // third button is hidden, the row's weight sum drops to 2 so the first two buttons
            // fill it, and bottom_button takes the skip action.
            if (!button3.contentEquals(context.getString(R.string.update_skip))) {
                ((TextView) dialog.findViewById(R.id.button3)).setText(button3);
                // button3View is reassigned in both branches so the "skip" listener below attaches
                // to whichever view is visible.
                button3View = dialog.findViewById(R.id.button3);
                dialog.findViewById(R.id.bottom_button).setVisibility(View.GONE);
            } else {
                ((TextView) dialog.findViewById(R.id.button3)).setVisibility(View.GONE);
                ((LinearLayout) dialog.findViewById(R.id.buttonsLayout)).setWeightSum(2);
                // In the skip-label layout the separate bottom_button becomes the skip target. Its
                // label comes from the layout, because only the inline button3 gets the button3
                // text.
                button3View = dialog.findViewById(R.id.bottom_button);

                ((TextView) dialog.findViewById(R.id.button1)).setTextColor(context.getResources().getColor(R.color.gray_7b));

                // With the skip layout the icon is shown centred and shrunk to fit inside the
                // padded area.
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // 50 is scaled by AppState.density and truncated. For example, 50 × 1.5
                // gives 75 px on each side.
                imageView.setPadding((int) (50 * AppState.density), (int) (50 * AppState.density), (int) (50 * AppState.density), (int) (50 * AppState.density));
            }

            dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStringSelected("resend");
                    }
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStringSelected("change");
                    }
                    dialog.dismiss();
                }
            });

            button3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStringSelected("skip");
                    }
                    dialog.dismiss();
                }
            });


            // dimAmount runs from 0, no dimming, to 1, fully opaque. A value of 0.9 darkens the
            // screen behind the dialog almost completely.
            dialog.getWindow().getAttributes().dimAmount = 0.9f;
            dialog.show();
            return dialog;
        } catch (Exception e) {
            // Callers get null here and must check for it before using the returned dialog.
            Log.i("", "dialog 3 error is : " + e.getMessage());
            return null;
        }
    }

    /**
     * Shows a two-button confirmation and returns it, or null on failure. With reversed false,
     * noButton reports "no" and yesButton reports "yes". With reversed true, the two strings swap,
     * so the left button can carry the affirmative action.
     */
    public static Dialog showAlertDialog(Context context, Integer icon, String title, String desc, String noText, String yesText, boolean reversed, final StringSelectionListener listener) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_alert);
            // Touching outside does not close the dialog. The back key is not disabled here, so it
            // can still close the dialog without reporting to the listener.
            dialog.setCanceledOnTouchOutside(false);

            ImageView imageView = dialog.findViewById(R.id.imageView);
            TextView textTitle = dialog.findViewById(R.id.textTitle);
            TextView textDescription = dialog.findViewById(R.id.textDescription);

            // A null title hides the view and becomes "", so the contentEquals comparisons below
            // can run without a null check.
            if (title != null) {
                textTitle.setText(title);
            } else {
                textTitle.setVisibility(View.GONE);
                title = "";
            }

            if (desc != null) {
                textDescription.setText(desc);
            } else {
                textDescription.setVisibility(View.GONE);
            }

            // Called after the title is set, so the beacon-connected check in applyTypefaces sees
            // the real title and can switch it to the regular font.
            Typeface semibold = applyTypefaces(context, textTitle, textDescription);

            TextView yesButton = dialog.findViewById(R.id.yesButton);
            yesButton.setTypeface(semibold);

            TextView noButton = dialog.findViewById(R.id.noButton);
            noButton.setTypeface(semibold);

            if (noText != null) {
                ((TextView) dialog.findViewById(R.id.noButton)).setText(yesText);
            }

            if (yesText != null) {
                ((TextView) dialog.findViewById(R.id.yesButton)).setText(noText);
            }

            // Resolved once from the theme and reused wherever a button should keep the normal
            // text colour instead of a tint.
            int textColorPrimaryColor = ThemeUtils.resolveThemeColor(context, android.R.attr.textColorPrimary);

            // A null icon skips all tinting and leaves the image as the layout defines it. Within
            // the chain below, the first matching branch wins, so the order of the checks decides
            // the colours.
            if (icon != null) {

                // Red tint for two icon values, or for the beacon failed-connecting title whatever
                // the icon.
                if (icon == 2131231067 || icon == 2131231313 || title.contentEquals(context.getString(R.string.beacon_title_failedConnecting))) {
                    tintDialogButtons(context, dialog, imageView, R.color.red);
                } else if (icon == 2131231434 && title.contentEquals(context.getString(R.string.mileage_rate_conflict_title))) {
                    imageView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorPrimary));
                    ((TextView) dialog.findViewById(R.id.noButton)).setTextColor(textColorPrimaryColor);
                    ((TextView) dialog.findViewById(R.id.yesButton)).setTextColor(textColorPrimaryColor);
                } else if (icon == 2131231434 && !title.contentEquals(context.getString(R.string.mileage_rate_delete_title))) {
                    imageView.setBackgroundColor(ThemeUtils.resolveThemeColor(context, R.attr.colorGrayLight));
                    ((TextView) dialog.findViewById(R.id.noButton)).setTextColor(textColorPrimaryColor);
                    ((TextView) dialog.findViewById(R.id.yesButton)).setTextColor(textColorPrimaryColor);
                } else {
                    // Remaining cases: two more icon values, or the mileage-rate delete or
                    // make-private titles, get the red tint. Anything else keeps the layout
                    // colours.
                    if (icon == 2131231433 || icon == 2131231076) {
                        tintDialogButtons(context, dialog, imageView, R.color.red);
                    } else if (title.contentEquals(context.getString(R.string.mileage_rate_delete_title)) || title.contentEquals(context.getString(R.string.mileage_rate_visibility_private_title))) {
                        tintDialogButtons(context, dialog, imageView, R.color.red);
                    }
                }

                // -1 hides the image. The tint branches above have already run, so button colours
                // still follow the rules for -1.
                if (icon == -1) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setImageResource(icon);
                }
            }

            // Runs after the icon branches, so for these three confirmation texts it overrides any
            // button colours set there: no gets the primary text colour and yes gets red.
            if (desc != null && (desc.contentEquals(context.getString(R.string.abort_confirmation)) || desc.contentEquals(context.getString(R.string.logout_confirmation_message)) || desc.contentEquals(context.getString(R.string.my_vehicles_delete_description)))) {
                ((TextView) dialog.findViewById(R.id.noButton)).setTextColor(textColorPrimaryColor);
                ((TextView) dialog.findViewById(R.id.yesButton)).setTextColor(context.getResources().getColor(R.color.red));
            }


            // Dismisses in every case. A null listener only means nothing is reported.
            dialog.findViewById(R.id.noButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reversed) {
                        if (listener != null) {
                            listener.onStringSelected("yes");
                        }
                    } else {
                        if (listener != null) {
                            listener.onStringSelected("no");
                        }
                    }
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!reversed) {
                        if (listener != null) {
                            listener.onStringSelected("yes");
                        }
                    } else {
                        if (listener != null) {
                            listener.onStringSelected("no");
                        }
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();


            return dialog;
        } catch (Exception e) {
            Log.i("", "dialog 3 error is : " + e.getMessage());
            return null;
        }
    }

    /**
     * color is a colour resource id, not an ARGB value. It is applied to the image background and
     * both button texts. The dialog must contain noButton and yesButton, as dialog_alert does.
     */
    public static void tintDialogButtons(Context context, Dialog dialog, ImageView imageView, Integer color) {
        imageView.setBackgroundColor(context.getResources().getColor(color));
        ((TextView) dialog.findViewById(R.id.noButton)).setTextColor(context.getResources().getColor(color));
        ((TextView) dialog.findViewById(R.id.yesButton)).setTextColor(context.getResources().getColor(color));
    }

    /**
     * Sets the title to semibold and the description to regular, and returns the semibold face so
     * callers can reuse it for buttons. The check reads the title text at call time, so the title
     * must already be set for the beacon-connected exception, where both views use regular, to
     * apply.
     */
    public static Typeface applyTypefaces(Context context, TextView textTitle, TextView textDescription) {
        Typeface semibold = ResourcesCompat.getFont(context, R.font.source_sans_pro_semibold);
        Typeface regular = ResourcesCompat.getFont(context, R.font.source_sans_pro_regular);

        textTitle.setTypeface(semibold);
        textDescription.setTypeface(regular);

        if (textTitle.getText().toString().contentEquals(context.getString(R.string.beacon_popup_connected_title))) {
            textTitle.setTypeface(regular);
            textDescription.setTypeface(regular);
        }
        return semibold;
    }


    /**
     * Shows a non-dimming popup with a random progress message. The Dialog is created outside the
     * try and returned even if setup failed, so the caller always has a non-null handle to dismiss
     * later.
     */
    public static Dialog showProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.random_progress_layout);
            TextView progress = dialog.findViewById(R.id.progressText);
            Typeface extralight = ResourcesCompat.getFont(context, R.font.source_sans_pro_extralight_font);
            progress.setTypeface(extralight);
            progress.setText(PassengerUtils.getRandomProgressMessage(context));
            dialog.show();
        } catch (Exception e) {
            Log.i("", "dialog error is : " + e.getMessage());
        }
        return dialog;
    }

    /**
     * Asks whether to split a trip, showing its origin and destination names, and reports "yes" or
     * "no". The title text comes from the layout. trip, its origin and its destination must be
     * non-null, or the method returns null.
     */
    public static Dialog showSplitTripDialog(Context context, PSTrip trip, final StringSelectionListener listener) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_alert_split);

            TextView textTitle = dialog.findViewById(R.id.textTitle);
            TextView textDescription = dialog.findViewById(R.id.textDescription);

            TextView origin = dialog.findViewById(R.id.origin);
            TextView destination = dialog.findViewById(R.id.destination);

            Typeface semibold = ResourcesCompat.getFont(context, R.font.source_sans_pro_semibold);
            Typeface regular = ResourcesCompat.getFont(context, R.font.source_sans_pro_regular);


            textDescription.setText(R.string.trip_split_popup_subtitle);

            textTitle.setTypeface(semibold);
            textDescription.setTypeface(regular);

            TextView yesButton = dialog.findViewById(R.id.yesButton);
            yesButton.setTypeface(semibold);

            TextView noButton = dialog.findViewById(R.id.noButton);
            noButton.setTypeface(semibold);

            origin.setText(trip.getOrigin().getName());
            destination.setText(trip.getDestination().getName());

            dialog.findViewById(R.id.noButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStringSelected("no");
                    }
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.yesButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStringSelected("yes");
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
            return dialog;
        } catch (Exception e) {
            Log.i("", "dialog 3 error is : " + e.getMessage());
            return null;
        }
    }

    /**
     * Shows a non-dimming message, auto-sized by AutofitTextView, that closes itself after 3000
     * ms. The dialog is returned whether or not setup succeeded.
     */
    public static Dialog showReportSavedDialog(Context context, String text) {
        Dialog dialog = new Dialog(context);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setContentView(R.layout.periodic_report_saved_layout);
            AutofitTextView textView = dialog.findViewById(R.id.text);
            Typeface regular = ResourcesCompat.getFont(context, R.font.source_sans_pro_regular);
            textView.setTypeface(regular);
            textView.setText(text);
            dialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed dismiss runs after the method has returned, outside the outer
                    // try, so it needs its own guard for when the dialog's window is no longer
                    // attached by then.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Log.i("", "dialog error is : " + e.getMessage());
                    }

                }
            }, 3000);
        } catch (Exception e) {
            Log.i("", "dialog error is : " + e.getMessage());
        }
        return dialog;
    }
}
