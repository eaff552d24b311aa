/*
 * Assigns SettingsActivity's toolbar and six row-and-switch pairs from views looked up by id in
 * the source, failing the bind if any of them is missing, and nulls all thirteen fields on unbind.
 * Rows are kept as plain Views, so only the toolbar and the switches are cast to their field
 * types.
 */
package nl.norletec.huedisco;

import butterknife.ButterKnife;

public class SettingsActivity$$ViewBinder implements ButterKnife.ViewBinder<SettingsActivity> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final SettingsActivity target,
      Object source) {
    // castView converts the found view to the type of the toolbar field and fails the bind on a
    // mismatch.
    target.toolbar = finder.castView(
        finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'"
    );
    // Rows need no cast because the field is a View; in SettingsActivity the row, not the switch,
    // takes the click.
    target.rowAutoStartDisco = finder.findRequiredView(source, R.id.rowAutoStartDisco, "field 'rowAutoStartDisco'");
    target.switchAutoStartDisco = finder.castView(
        finder.findRequiredView(source, R.id.switchAutoStartDisco, "field 'switchAutoStartDisco'"),
        R.id.switchAutoStartDisco, "field 'switchAutoStartDisco'"
    );
    target.rowAutoStartMood = finder.findRequiredView(source, R.id.rowAutoStartMood, "field 'rowAutoStartMood'");
    target.switchAutoStartMood = finder.castView(
        finder.findRequiredView(source, R.id.switchAutoStartMood, "field 'switchAutoStartMood'"),
        R.id.switchAutoStartMood, "field 'switchAutoStartMood'"
    );
    target.rowFastStrobe = finder.findRequiredView(source, R.id.rowFastStrobe, "field 'rowFastStrobe'");
    target.switchUseFastStrobe = finder.castView(
        finder.findRequiredView(source, R.id.switchUseFastStrobe, "field 'switchUseFastStrobe'"),
        R.id.switchUseFastStrobe, "field 'switchUseFastStrobe'"
    );
    target.rowAdjustSensitivity = finder.findRequiredView(source, R.id.rowAdjustSensitivity, "field 'rowAdjustSensitivity'");
    target.switchUseAutoSensitivity = finder.castView(
        finder.findRequiredView(source, R.id.switchUseAutoSensitivity, "field 'switchUseAutoSensitivity'"),
        R.id.switchUseAutoSensitivity, "field 'switchUseAutoSensitivity'"
    );
    target.rowMoodChangeOnShake = finder.findRequiredView(source, R.id.rowMoodChangeOnShake, "field 'rowMoodChangeOnShake'");
    target.switchMoodChangeOnShake = finder.castView(
        finder.findRequiredView(source, R.id.switchMoodChangeOnShake, "field 'switchMoodChangeOnShake'"),
        R.id.switchMoodChangeOnShake, "field 'switchMoodChangeOnShake'"
    );
    // This row's id ends in StrobeOrBPM while its switch's id ends in BPMStrobe, so each pair here
    // is matched by field and not by a shared id pattern.
    target.rowAutoStartDiscoAfterStrobeOrBPM = finder.findRequiredView(source, R.id.rowAutoStartDiscoAfterStrobeOrBPM, "field 'rowAutoStartDiscoAfterStrobeOrBPM'");
    target.switchAutoStartDiscoAfterBPMStrobe = finder.castView(
        finder.findRequiredView(source, R.id.switchAutoStartDiscoAfterBPMStrobe, "field 'switchAutoStartDiscoAfterBPMStrobe'"),
        R.id.switchAutoStartDiscoAfterBPMStrobe, "field 'switchAutoStartDiscoAfterBPMStrobe'"
    );
  }

  /**
   * Clears every bound field so the activity keeps no references to its views after unbinding; any
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(SettingsActivity target) {
    target.toolbar = null;
    target.rowAutoStartDisco = null;
    target.switchAutoStartDisco = null;
    target.rowAutoStartMood = null;
    target.switchAutoStartMood = null;
    target.rowFastStrobe = null;
    target.switchUseFastStrobe = null;
    target.rowAdjustSensitivity = null;
    target.switchUseAutoSensitivity = null;
    target.rowMoodChangeOnShake = null;
    target.switchMoodChangeOnShake = null;
    target.rowAutoStartDiscoAfterStrobeOrBPM = null;
    target.switchAutoStartDiscoAfterBPMStrobe = null;
  }
}
