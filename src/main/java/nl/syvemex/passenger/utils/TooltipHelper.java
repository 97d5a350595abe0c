/*
 * Provides a preconfigured tooltip builder and tracks which tutorial stages have been shown. It
 * does this by storing one preference flag per stage, named after the enum constant, through the
 * application's preferences manager. Both tutorial methods need PSApplicationClass.getInstance()
 * to be non-null.
 */
package nl.syvemex.passenger.utils;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import it.sephiroth.android.library.xtooltip.ClosePolicy;
import it.sephiroth.android.library.xtooltip.Tooltip;

import kotlin.Unit;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;

public abstract class TooltipHelper {
    /**
     * The tooltip uses the app font and an arrow, and floats with an animation of (10, 0, 1000
     * ms). It activates after 1 s and closes on any touch, consuming that touch. The caller still
     * supplies the anchor and text.
     */
    public static Tooltip.Builder createTooltipBuilder(Context context){
        return new Tooltip.Builder(context)
                .typeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_regular))
                .arrow(true).floatingAnimation(new Tooltip.Animation(10,0, 1000L))
                .activateDelay(1000L).closePolicy(ClosePolicy.TOUCH_ANYWHERE_CONSUME)
                .styleId(R.style.PsngrToolTipLayoutStyle);
    }

    /**
     * Returns Unit.INSTANCE so a Kotlin caller can use this directly as a lambda that returns
     * Unit.
     */
    public static Unit markTutorialShown(TutorialStage tutorialFlag){
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        PSApplicationClass.getInstance().preferencesManager.setFlagEnabled(context, tutorialFlag.name());

        return Unit.INSTANCE;
    }

    /**
     * Every branch returns the same thing: true until markTutorialShown has set the flag for that
     * stage.
     */
    public static boolean shouldShowTutorial(TutorialStage tutorialFlag){
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        switch (tutorialFlag){
            case NewTrip:
                return !PSApplicationClass.getInstance().preferencesManager.getPreferenceFlag(context, tutorialFlag.name());
            case DepartureTime:
                return !PSApplicationClass.getInstance().preferencesManager.getPreferenceFlag(context, tutorialFlag.name());
            default:
                return !PSApplicationClass.getInstance().preferencesManager.getPreferenceFlag(context, tutorialFlag.name());
        }
    }

    /**
     * Constant names are the preference keys, so renaming one makes its earlier stored flag
     * unreadable and shows that tutorial again.
     */
    public enum TutorialStage {
        NewTrip,
        DepartureTime,
        TutorialStep1,
        TutorialStep2,
        TutorialStep3,
        TutorialStep4,
        TutorialStep5;
    }
}
