/*
 * Connects twelve annotated FragmentDisco fields to views in the fragment's root view for
 * ButterKnife. bind finds each id with findRequiredView and casts it with castView to the field's
 * declared type. As a result the containers become FrameLayout or RelativeLayout, the alert
 * swatches AlertTickColorSwatch, and the theme and transition controls their own widget types.
 * unbind clears the same twelve fields. Views that the fragment pulls from the strobe sheet or
 * looks up with findViewById are not touched here.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import nl.norletec.huedisco.R;

public class FragmentDisco$$ViewBinder implements ViewBinder<FragmentDisco> {
  @Override public void bind(Finder finder, final FragmentDisco target, Object source) {
    View view;
    // A missing id fails here with the quoted field name, and castView fails if the view is not of
    // the field's type, so layout ids and field types must change together.
    view = finder.findRequiredView(source, R.id.containerSensitivity, "field 'containerSensitivity'");
    target.containerSensitivity = finder.castView(view, R.id.containerSensitivity, "field 'containerSensitivity'");
    view = finder.findRequiredView(source, R.id.alertDB, "field 'alertDB'");
    target.alertDB = finder.castView(view, R.id.alertDB, "field 'alertDB'");
    view = finder.findRequiredView(source, R.id.containerChange, "field 'containerChange'");
    target.containerChange = finder.castView(view, R.id.containerChange, "field 'containerChange'");
    view = finder.findRequiredView(source, R.id.alertChange, "field 'alertChange'");
    target.alertChange = finder.castView(view, R.id.alertChange, "field 'alertChange'");
    view = finder.findRequiredView(source, R.id.containerBri, "field 'containerBri'");
    target.containerBri = finder.castView(view, R.id.containerBri, "field 'containerBri'");
    view = finder.findRequiredView(source, R.id.containerSat, "field 'containerSat'");
    target.containerSat = finder.castView(view, R.id.containerSat, "field 'containerSat'");
    view = finder.findRequiredView(source, R.id.containerHue, "field 'containerHue'");
    target.containerHue = finder.castView(view, R.id.containerHue, "field 'containerHue'");
    // paletteView and themeImageView are alternatives that applyTheme switches between, yet both
    // must exist in the layout because each lookup is required.
    view = finder.findRequiredView(source, R.id.paletteView, "field 'paletteView'");
    target.paletteView = finder.castView(view, R.id.paletteView, "field 'paletteView'");
    view = finder.findRequiredView(source, R.id.themeImageView, "field 'themeImageView'");
    target.themeImageView = finder.castView(view, R.id.themeImageView, "field 'themeImageView'");
    view = finder.findRequiredView(source, R.id.transitionStyle, "field 'transitionStyle'");
    target.transitionStyle = finder.castView(view, R.id.transitionStyle, "field 'transitionStyle'");
    view = finder.findRequiredView(source, R.id.switchAutoDisco, "field 'switchAutoDisco'");
    target.switchAutoDisco = finder.castView(view, R.id.switchAutoDisco, "field 'switchAutoDisco'");
    view = finder.findRequiredView(source, R.id.themeSelectorDropDown, "field 'themeSelectorDropDown'");
    target.themeSelectorDropDown = finder.castView(view, R.id.themeSelectorDropDown, "field 'themeSelectorDropDown'");
  }

  /**
   * Dropping these references once the view is gone keeps the fragment instance from holding on to
   * the destroyed view hierarchy.
   */
  @Override public void unbind(FragmentDisco target) {
    target.containerSensitivity = null;
    target.alertDB = null;
    target.containerChange = null;
    target.alertChange = null;
    target.containerBri = null;
    target.containerSat = null;
    target.containerHue = null;
    target.paletteView = null;
    target.themeImageView = null;
    target.transitionStyle = null;
    target.switchAutoDisco = null;
    target.themeSelectorDropDown = null;
  }
}
