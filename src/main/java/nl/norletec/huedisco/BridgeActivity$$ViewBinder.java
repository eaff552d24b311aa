/*
 * Binds the four view fields of BridgeActivity from its layout and clears them again. bind looks
 * up each required view by its resource id in the given source and casts it into the matching
 * target field, while unbind nulls those same fields.
 */
package nl.norletec.huedisco;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class BridgeActivity$$ViewBinder<T extends nl.norletec.huedisco.BridgeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when this id is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bridgeTitle, "field 'bridgeTitle'");
    target.bridgeTitle = finder.castView(view, R.id.bridgeTitle, "field 'bridgeTitle'");
    view = finder.findRequiredView(source, R.id.bridgeInfoText, "field 'bridgeInfoText'");
    target.bridgeInfoText = finder.castView(view, R.id.bridgeInfoText, "field 'bridgeInfoText'");
    view = finder.findRequiredView(source, R.id.bridgeImageView, "field 'bridgeImageView'");
    target.bridgeImageView = finder.castView(view, R.id.bridgeImageView, "field 'bridgeImageView'");
  }

  /**
   * Clears exactly the fields that bind assigns, so any field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.bridgeTitle = null;
    target.bridgeInfoText = null;
    target.bridgeImageView = null;
  }
}
