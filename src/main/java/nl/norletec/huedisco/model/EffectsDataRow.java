/*
 * Row of display data for one effect: title, description, header drawable and an audio flag, all
 * overwritten by the constructor.
 */
package nl.norletec.huedisco.model;

public class EffectsDataRow {
    public String title = "Effect";
    public String description = "Description goes here";
    public boolean audioOnOff = true;
    public int headerDrawable = 0;


    public EffectsDataRow(String title, String description, int headerDrawable, boolean audioOnOff) {
        this.title = title;
        this.description = description;
        this.headerDrawable = headerDrawable;
        this.audioOnOff = audioOnOff;
    }

}
