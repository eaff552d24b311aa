/*
 * Binds the mood fragment's view fields from the source by resource id and releases them again.
 * Bind looks up each of the sixteen ids as a required view. Fields declared with a concrete widget
 * type get the result passed through castView, while the four plain View fields take the found
 * view as it is. Unbind sets those same sixteen fields to null, so the fragment keeps no view
 * references once its view is gone.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import butterknife.ButterKnife;

import nl.norletec.huedisco.R;

public class FragmentMood$$ViewBinder implements ButterKnife.ViewBinder<FragmentMood> {
  @Override public void bind(ButterKnife.Finder finder, FragmentMood target, Object source) {
    // The description string names the field and is passed to both the lookup and the cast, so a
    // missing or wrongly typed view is reported against the field it was meant for.
    target.containerBri = finder.castView(finder.findRequiredView(source, R.id.containerBri, "field 'containerBri'"), R.id.containerBri, "field 'containerBri'");
    target.containerSat = finder.castView(finder.findRequiredView(source, R.id.containerSat, "field 'containerSat'"), R.id.containerSat, "field 'containerSat'");
    target.containerHue = finder.castView(finder.findRequiredView(source, R.id.containerHue, "field 'containerHue'"), R.id.containerHue, "field 'containerHue'");
    target.themeSelectorDropDown = finder.castView(finder.findRequiredView(source, R.id.themeSelectorDropDown, "field 'themeSelectorDropDown'"), R.id.themeSelectorDropDown, "field 'themeSelectorDropDown'");
    target.paletteView = finder.castView(finder.findRequiredView(source, R.id.paletteView, "field 'paletteView'"), R.id.paletteView, "field 'paletteView'");
    target.themeImageView = finder.castView(finder.findRequiredView(source, R.id.themeImageView, "field 'themeImageView'"), R.id.themeImageView, "field 'themeImageView'");
    target.spinnerSameColor = finder.castView(finder.findRequiredView(source, R.id.spinnerSameColor, "field 'spinnerSameColor'"), R.id.spinnerSameColor, "field 'spinnerSameColor'");
    target.spinnerCycleTime = finder.castView(finder.findRequiredView(source, R.id.spinnerCycleTime, "field 'spinnerCycleTime'"), R.id.spinnerCycleTime, "field 'spinnerCycleTime'");
    target.spinnerMoodTransitionTime = finder.castView(finder.findRequiredView(source, R.id.spinnerMoodTransitionTime, "field 'spinnerMoodTransitionTime'"), R.id.spinnerMoodTransitionTime, "field 'spinnerMoodTransitionTime'");
    // These four fields are declared as View in the fragment, so no cast is needed; the fragment
    // only changes their visibility.
    target.headerSameColor = finder.findRequiredView(source, R.id.headerSameColor, "field 'headerSameColor'");
    target.containerSameColor = finder.findRequiredView(source, R.id.containerSameColor, "field 'containerSameColor'");
    target.headerTime = finder.findRequiredView(source, R.id.headerTime, "field 'headerTime'");
    target.containerTime = finder.findRequiredView(source, R.id.containerTime, "field 'containerTime'");
    target.containerSpeedSlider = finder.castView(finder.findRequiredView(source, R.id.containerSpeedSlider, "field 'containerSpeedSlider'"), R.id.containerSpeedSlider, "field 'containerSpeedSlider'");
    target.containerSpeed = finder.castView(finder.findRequiredView(source, R.id.containerSpeed, "field 'containerSpeed'"), R.id.containerSpeed, "field 'containerSpeed'");
    target.titleSpeedContainer = finder.castView(finder.findRequiredView(source, R.id.titleSpeedContainer, "field 'titleSpeedContainer'"), R.id.titleSpeedContainer, "field 'titleSpeedContainer'");
  }

  /**
   * Must null every field set in bind; a field added to bind but not here would keep a view alive
   * after the fragment's view is destroyed.
   */
  @Override public void unbind(FragmentMood target) {
    target.containerBri = null;
    target.containerSat = null;
    target.containerHue = null;
    target.themeSelectorDropDown = null;
    target.paletteView = null;
    target.themeImageView = null;
    target.spinnerSameColor = null;
    target.spinnerCycleTime = null;
    target.spinnerMoodTransitionTime = null;
    target.headerSameColor = null;
    target.containerSameColor = null;
    target.headerTime = null;
    target.containerTime = null;
    target.containerSpeedSlider = null;
    target.containerSpeed = null;
    target.titleSpeedContainer = null;
  }
}
