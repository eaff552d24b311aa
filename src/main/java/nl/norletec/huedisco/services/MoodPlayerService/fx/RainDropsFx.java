package nl.norletec.huedisco.services.MoodPlayerService.fx;

import android.graphics.Color;

import nl.norletec.huedisco.fx.ThemeFxData;

/** Rain: a dim blue, now and then a bright drop on one light that fades back. */
public class RainDropsFx extends ThemeFxData {

    @Override
    public Frame next(int light) {
        if (random.nextInt(4) == 0) {
            return new Frame(Color.rgb(170, 210, 255), 1f, 300);
        }
        return new Frame(Color.HSVToColor(new float[]{205 + random.nextFloat() * 25, 1f, 1f}), 0.25f + random.nextFloat() * 0.2f, 800 + random.nextInt(1600));
    }
}
