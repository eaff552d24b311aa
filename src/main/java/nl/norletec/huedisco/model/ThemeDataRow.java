/*
 * Describes one light theme: its title, type string, optional drawable, colour list or effect
 * data, pick order, complementary flag and a speed range. Every constructor takes the next value
 * from a class-wide counter as uniqueID. Callers may overwrite that field with a fixed ID, and
 * setStaticNewID lets a loader move the counter past IDs restored from storage.
 */
package nl.norletec.huedisco.model;

import java.util.ArrayList;
import java.util.List;

import nl.norletec.huedisco.fx.ThemeFxData;

public class ThemeDataRow {

    /**
     * Shared by all instances and not synchronized; the first ID handed out is 1 because
     * getStaticNewID increments before returning.
     */
    private static int staticUniqueIDCounter = 0;


    // Data
    private boolean complementary = false;
    private float speedMin = 1f;
    private float speedMax = 1f;

    private String moodRunnableType = ThemeType.TYPE_COLOR_PALETTE;
    public String title = "";
    private boolean isDeleteAble = false;

    private boolean isUserTheme = true;

    public volatile List colors = new ArrayList();
    private int drawableID = 0;
    private boolean hasDrawableSet = false;
    public int uniqueID = 0;

    private boolean pickOrderRandomly = true;
    private boolean pickOrderInorder = false;

    /**
     * Gson skips transient fields by default, so effect data is not part of a saved theme.
     */
    private transient ThemeFxData fxData;

    public ThemeDataRow () {
        uniqueID = ThemeDataRow.getStaticNewID();
    }

    public ThemeDataRow (String title, int drawableID, boolean isUserTheme, String type) {
        this.moodRunnableType = type;
        this.title = title;
        this.setDrawableID(drawableID);
        this.isUserTheme = isUserTheme;
        // User themes are marked deletable; built-in ones keep the default of not deletable.
        if (this.isUserTheme) {
            setIsDeleteAble(true);
        }
        uniqueID = ThemeDataRow.getStaticNewID();
    }

    public ThemeDataRow (String title, int drawableID, boolean isUserTheme, String type, ThemeFxData fxData) {
        this.moodRunnableType = type;
        this.fxData = fxData;
        this.title = title;
        this.setDrawableID(drawableID);
        this.isUserTheme = isUserTheme;
        if (this.isUserTheme) {
            setIsDeleteAble(true);
        }
        uniqueID = ThemeDataRow.getStaticNewID();
    }

    public ThemeDataRow (String title, List colors, boolean isUserTheme, String type) {
        this.moodRunnableType = type;
        this.title = title;
        // The list is stored as given, not copied, so later changes the caller makes to it show up
        // in this row.
        this.colors = colors;
        this.isUserTheme = isUserTheme;
        if (this.isUserTheme) {
            setIsDeleteAble(true);
        }
        uniqueID = ThemeDataRow.getStaticNewID();
    }



    private static int getStaticNewID () {
        // Pre-increment: after setStaticNewID(7) the next row created gets ID 8.
        return ++staticUniqueIDCounter;
    }

    public static void setStaticNewID (int id) {
        staticUniqueIDCounter = id;
    }


    public boolean isDeleteAble() {
        return isDeleteAble;
    }

    public void setIsDeleteAble(boolean isDeleteAble) {
        this.isDeleteAble = isDeleteAble;
    }

    public boolean isUserTheme() {
        return isUserTheme;
    }

    public void setDrawableID(int drawableID) {
        // Any call, even with 0, makes hasDrawable report true; rows built from a colour list have
        // no drawable until this is called.
        hasDrawableSet = true;
        this.drawableID = drawableID;
    }

    public int getDrawableID() {
        return drawableID;
    }

    public boolean hasDrawable() {
        return hasDrawableSet;
    }

    public String getThemeType () {
        return moodRunnableType;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public ThemeFxData getFxData() {
        return fxData;
    }

    public boolean isPickOrderRandomly () {
        return pickOrderRandomly;
    }

    public boolean isPickOrderInorder () {
        return pickOrderInorder;
    }

    public void togglePickOrder () {
        // Flips both flags together so they stay opposite, as they start out (random true, in
        // order false).
        pickOrderRandomly = !pickOrderRandomly;
        pickOrderInorder = !pickOrderInorder;
    }

    public void setPickOrderRandomly(boolean pickOrderRandomly) {
        this.pickOrderRandomly = pickOrderRandomly;
        pickOrderInorder = !pickOrderRandomly;
    }

    public boolean isComplementary() {
        return complementary;
    }

    public void setComplementary(boolean complementary) {
        this.complementary = complementary;
    }

    // Called by theme data on instantiation
    public void setSpeedMinMax(float min, float max) {
        speedMin = min;
        speedMax = max;
    }

    // Linear interpolation between speedMin and speedMax
    public float getPlaybackSpeed(float brightness) {
        // With Candle Light's range of 4 to 1.5, brightness 0 gives 4, 1 gives 1.5, and 0.5 gives
        // 2 + 0.75 = 2.75; brightness is not clamped, so values outside 0 to 1 extrapolate past
        // the range.
        return (speedMin * (1f-brightness)) + (speedMax * brightness);
    }
}
