package nl.syvemex.passenger.utils;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import it.sephiroth.android.library.xtooltip.h;

import kotlin.Unit;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;

public abstract class TooltipHelper {
    public static h.d createTooltipBuilder(Context context){
        return new h.d(context)
                .C(ResourcesCompat.getFont(context, R.font.source_sans_pro_regular))
                .b(true).f(new h.c(10,0, 1000L))
                .e(1000L).c(it.sephiroth.android.library.xtooltip.c.i.a())
                .z(R.style.PsngrToolTipLayoutStyle);
    }

    public static Unit markTutorialShown(TutorialStage tutorialFlag){
        Context context = PSApplicationClass.getInstance().getApplicationContext();
        PSApplicationClass.getInstance().preferencesManager.setFlagEnabled(context, tutorialFlag.name());

        return Unit.INSTANCE;
    }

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
