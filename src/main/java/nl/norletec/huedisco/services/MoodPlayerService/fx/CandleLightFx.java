package nl.norletec.huedisco.services.MoodPlayerService.fx;

import android.graphics.Color;

import nl.norletec.huedisco.fx.ThemeFxData;

/** A flickering candle: warm orange to yellow, brightness wavering, each light on its own. */
public class CandleLightFx extends ThemeFxData {

    @Override
    public Frame next(int light) {
        int color = Color.HSVToColor(new float[]{22 + random.nextFloat() * 14, 0.85f + random.nextFloat() * 0.15f, 1f});
        return new Frame(color, 0.55f + random.nextFloat() * 0.45f, 200 + random.nextInt(500));
    }
}
