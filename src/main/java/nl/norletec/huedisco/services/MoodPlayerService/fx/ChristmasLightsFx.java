package nl.norletec.huedisco.services.MoodPlayerService.fx;

import android.graphics.Color;

import nl.norletec.huedisco.fx.ThemeFxData;

/** Christmas lights: red, green, gold and blue, neighbouring lights apart, stepping on together. */
public class ChristmasLightsFx extends ThemeFxData {

    private static final int[] COLORS = {Color.rgb(255, 0, 0), Color.rgb(0, 200, 40), Color.rgb(255, 170, 0), Color.rgb(20, 60, 255)};
    private final int[] steps = new int[64];

    @Override
    public Frame next(int light) {
        int step = steps[light % steps.length]++;
        return new Frame(COLORS[(light + step) % COLORS.length], step % 2 == 0 ? 1f : 0.7f, 1500);
    }
}
