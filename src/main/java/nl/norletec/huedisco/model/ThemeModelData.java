/*
 * Builds the built-in themes, files them into mood, disco and strobe lists, and keeps the user
 * themes alongside them. Each list getter returns a new list with the matching built-ins followed
 * by every user theme, while lookups by uniqueID search built-ins and user themes together. The
 * getters, addNewUserTheme, deletion and lookups are synchronized on the instance, so these do not
 * interleave.
 */
package nl.norletec.huedisco.model;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.services.MoodPlayerService.fx.CandleLightFx;
import nl.norletec.huedisco.services.MoodPlayerService.fx.ChristmasLightsFx;
import nl.norletec.huedisco.services.MoodPlayerService.fx.RainDropsFx;

public class ThemeModelData {

    public static final int VERSION = 1;

    /**
     * Built-in IDs are negative, so they do not clash with counter-issued IDs, which start at 1.
     */
    public static final int ID_COLORGRADIENT = -5000;
    public static final int ID_80S_DISCO = -4995;
    public static final int ID_SUN = -4990;
    public static final int ID_CANDLELIGHT = -4900;
    public static final int ID_CHRISTMASFX = -4890;
    public static final int ID_RAINFX = -4880;
    public static final int ID_COMPLEMENTARY = -4870;

    public static final int ID_REGGAE = -4700;

    public static final int ID_LOVE_SHACK = -4600;

    public static final int ID_POLICE = -3000;

    /**
     * Only getRandomDiscoThemeID draws from this.
     */
    private Random rand = new Random();

    public int version = VERSION;
    private ArrayList userthemes = new ArrayList();

    private ArrayList allthemes = new ArrayList();
    private ArrayList moodthemes = new ArrayList();
    private ArrayList discothemes = new ArrayList();
    private ArrayList strobethemes = new ArrayList();

    // Built-in themes
    private final ThemeDataRow themeColorGradient;
    private final ThemeDataRow theme80sDisco;
    private final ThemeDataRow themeSun;
    private final ThemeDataRow themeCandleLight;
    private final ThemeDataRow themeChristmasLights;
    private final ThemeDataRow themeRainFx;
    private final ThemeDataRow themeComplementary;

    private final ThemeDataRow themeReggae;

    private final ThemeDataRow themeLoveShack;

    private final ThemeDataRow themePolice;




    public ThemeModelData () {

        ArrayList rTheme;



        themeColorGradient = new ThemeDataRow("Color Gradient", R.drawable.theme_gradient, false, ThemeType.TYPE_GRADIENT_MOOD);
        // Each built-in row first takes a counter ID in its constructor and then has it replaced
        // by its fixed negative constant.
        themeColorGradient.uniqueID = ThemeModelData.ID_COLORGRADIENT;

        // Arrays.asList gives a fixed-size list, so adding colours to this palette later would
        // throw UnsupportedOperationException.
        theme80sDisco = new ThemeDataRow("80's Disco", Arrays.asList(
                -7913216,
                -487936,
                -9109499,
                -3470592,
                -8781696,
                -1244948,
                -9830238,
                -7929647,
                -16056159,
                -16774434,
                -16758913,
                -16741170,
                -16028416,
                -15946496,
                -8688896,
                -2114560
        ), false, ThemeType.TYPE_COLOR_PALETTE);
        theme80sDisco.setPickOrderRandomly(true);
        theme80sDisco.setDrawableID(R.drawable.theme_80s_disco);
        theme80sDisco.uniqueID = ThemeModelData.ID_80S_DISCO;


        themeSun = new ThemeDataRow("Sunrise", Arrays.asList(
                -1147,
                -10230,
                -17392,
                -90624,
                -29439,
                -2913536
        ), false, ThemeType.TYPE_COLOR_PALETTE);
        themeSun.setDrawableID(R.drawable.theme_sunset);
        themeSun.uniqueID = ThemeModelData.ID_SUN;


        themeCandleLight = new ThemeDataRow("Candle Light", R.drawable.theme_candle_light, false, ThemeType.TYPE_FXDATA_MOOD, new CandleLightFx());
        // Speed falls from 4 at brightness 0 to 1.5 at brightness 1 through
        // ThemeDataRow.getPlaybackSpeed.
        themeCandleLight.setSpeedMinMax(4f, 1.5f);
        themeCandleLight.uniqueID = ThemeModelData.ID_CANDLELIGHT;


        themeChristmasLights = new ThemeDataRow("Chrismas FX", R.drawable.theme_christmas_fx, false, ThemeType.TYPE_FXDATA_MOOD, new ChristmasLightsFx());
        themeChristmasLights.setSpeedMinMax(3f, 1f);
        themeChristmasLights.uniqueID = ThemeModelData.ID_CHRISTMASFX;

        themeRainFx = new ThemeDataRow("Rain drops", R.drawable.theme_rain, false, ThemeType.TYPE_FXDATA_MOOD, new RainDropsFx());
        themeRainFx.setSpeedMinMax(2f, 0.5f);
        themeRainFx.uniqueID = ThemeModelData.ID_RAINFX;

        rTheme = new ArrayList();
        // Steps hue from 0 to 359 at full saturation and value, giving 360 colours that run once
        // around the colour wheel.
        for (int i=0; i<360; i= i+1) {
            rTheme.add(Color.HSVToColor(new float[]{i, 1f, 1f}));
        }
        themeComplementary = new ThemeDataRow("Complementary", rTheme, false, ThemeType.TYPE_COLOR_PALETTE);
        themeComplementary.setDrawableID(R.drawable.theme_complementary);
        themeComplementary.uniqueID = ThemeModelData.ID_COMPLEMENTARY;
        // Only this row is marked complementary; all other built-ins keep the default false.
        themeComplementary.setComplementary(true);


        themeReggae = new ThemeDataRow("Reggae", Arrays.asList(
                -7012344,
                -7905536,
                -16749809,
                -327680,
                -87552,
                -15424000
        ), false, ThemeType.TYPE_COLOR_PALETTE);
        themeReggae.setDrawableID(R.drawable.theme_reggae);
        themeReggae.setPickOrderRandomly(true);
        themeReggae.uniqueID = ThemeModelData.ID_REGGAE;


        themeLoveShack = new ThemeDataRow("Love Shack", Arrays.asList(
                -1245165,
                -5046234,
                -2228188,
                -1245070,
                -53788,
                -4390692
        ), false, ThemeType.TYPE_COLOR_PALETTE);
        // No drawable is set for this theme, so its hasDrawable stays false.
        themeLoveShack.setPickOrderRandomly(true);
        themeLoveShack.uniqueID = ThemeModelData.ID_LOVE_SHACK;


        themePolice = new ThemeDataRow("Police", Arrays.asList(
                -1245143,
                -16770832
        ), false, ThemeType.TYPE_COLOR_PALETTE);
        themePolice.setDrawableID(R.drawable.theme_police);
        // Passing false makes Police pick its two colours in list order rather than at random.
        themePolice.setPickOrderRandomly(false);
        themePolice.uniqueID = ThemeModelData.ID_POLICE;





        // Combined list of all built-in themes.
        allthemes.add(themeColorGradient);
        allthemes.add(theme80sDisco);
        allthemes.add(themeSun);
        allthemes.add(themeCandleLight);
        allthemes.add(themeChristmasLights);
        allthemes.add(themeRainFx);
        allthemes.add(themeComplementary);
        allthemes.add(themeReggae);
        allthemes.add(themeLoveShack);
        allthemes.add(themePolice);


        // Listed mood themes
        moodthemes.add(themeColorGradient); // id: -5000
        moodthemes.add(themeSun);
        moodthemes.add(themeCandleLight);
        moodthemes.add(themeChristmasLights);
        moodthemes.add(themeRainFx);
        moodthemes.add(themeComplementary);
        moodthemes.add(themeReggae);
        moodthemes.add(themeLoveShack);


        // Listed disco themes
        discothemes.add(themeColorGradient);
        discothemes.add(theme80sDisco);
        discothemes.add(themeReggae);

        // Listed strobe themes
        strobethemes.add(themePolice);
        strobethemes.add(themeReggae);
    }

    private int parseHexColor(String str) {
        return Color.parseColor(str);
    }



    public void addUserThemes(ThemeDataRow[] userThemes) {
        // Starting at 0 means zero or negative IDs leave the counter at 0, and an empty array also
        // resets it to 0.
        int highestID = 0;
        for (int i=0; i<userThemes.length; i++) {
            userthemes.add(userThemes[i]);
            if (userThemes[i].uniqueID > highestID) {
                highestID = userThemes[i].uniqueID;
            }
        }
        // With restored IDs 3 and 7 the counter becomes 7, so the next new theme gets 8.
        ThemeDataRow.setStaticNewID(highestID);
    }

    public ThemeDataRow[] getUserThemesSimpleArray () {
        ThemeDataRow[] themeArray = new ThemeDataRow[userthemes.size()];
        // toArray fills the passed array because its size matches the list.
        return (ThemeDataRow[]) userthemes.toArray(themeArray);
    }

    public synchronized ArrayList getDiscothemes() {
        // Copying lets callers change the returned list without touching the stored ones, though
        // the rows themselves are shared.
        ArrayList ct = new ArrayList(discothemes);
        ct.addAll(userthemes);
        return ct;
    }

    public synchronized ArrayList getMoodthemes() {
        ArrayList ct = new ArrayList(moodthemes);
        ct.addAll(userthemes);
        return ct;
    }

    public synchronized ArrayList getStrobethemes() {
        ArrayList ct = new ArrayList(strobethemes);
        ct.addAll(userthemes);
        return ct;
    }

    private synchronized ArrayList getAllThemesIncludingUserThemes() {
        ArrayList ct = new ArrayList(allthemes);
        ct.addAll(userthemes);
        return ct;
    }

    public synchronized void addNewUserTheme(ThemeDataRow themeDataRow) {
        userthemes.add(themeDataRow);
    }

    // With uniqueID as parameter
    public synchronized void deleteUserThemeByUniqueID(int themeUniqueID) {
        // Keeps the index of the last row whose ID matches and removes only that one; an unknown
        // ID changes nothing.
        int uniqueDeleteIndex = -1;
        for (int i=0; i<userthemes.size(); i++) {
            ThemeDataRow row = (ThemeDataRow) userthemes.get(i);
            if (row.uniqueID == themeUniqueID) {
                Log.v("Delete Item:", "usertheme with uniqueID: " + i);
                uniqueDeleteIndex = i;
            }
        }
        if (uniqueDeleteIndex != -1) {
            userthemes.remove(uniqueDeleteIndex);
        }

    }


    public synchronized ThemeDataRow getThemeDataByUniqueId(int themeID) {
        int foundIndex = -1;
        // Built-ins come first, so if a user theme shares an ID the user row wins, since the loop
        // keeps the last match; no match returns null.
        ArrayList allThemes = getAllThemesIncludingUserThemes();

        for (int i=0; i<allThemes.size(); i++) {
            ThemeDataRow row = (ThemeDataRow) allThemes.get(i);
            if (row.uniqueID == themeID) {
                foundIndex = i;
            }
        }

        if (foundIndex != -1) {
            return (ThemeDataRow) allThemes.get(foundIndex);
        } else {
            return null;
        }
    }

    public synchronized boolean checkThemeIdStillExists(int themeID) {
        // Calls the synchronized lookup from inside a synchronized method; Java monitors are
        // reentrant, so this does not block.
        if (getThemeDataByUniqueId(themeID) != null) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized int getRandomDiscoThemeID() {
        // Draws only from the three built-in disco themes, never user themes: randomBetween(0, 3)
        // calls nextInt(3) and yields index 0, 1 or 2.
        int randomInt  = randomBetween(0,discothemes.size());
        return ((ThemeDataRow) discothemes.get(randomInt)).uniqueID;
    }

    private int randomBetween (int min, int max) {
        int upperBound = max;
        // When min equals max the bound grows by one, so nextInt(1) returns min instead of calling
        // nextInt(0), which throws IllegalArgumentException.
        if (max == min) {
            upperBound++;
        }
        return rand.nextInt(upperBound - min) + min;
    }
}
