/*
 * Assigns More4HueActivity's toolbar and app container from views looked up by id in the source,
 * where a missing view fails the bind, and nulls both references again on unbind.
 */
package nl.norletec.huedisco;

import butterknife.ButterKnife;

public class More4HueActivity$$ViewBinder implements ButterKnife.ViewBinder<More4HueActivity> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder,
                   final More4HueActivity target,
                   Object source) {
    target.toolbar = finder.castView(
        finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'"
    );
    target.scrollLayout = finder.castView(
        finder.findRequiredView(source, R.id.appsContainer, "field 'scrollLayout'"),
        R.id.appsContainer, "field 'scrollLayout'"
    );
  }

  /**
   * Drops both view references so the activity no longer points at its released views.
   */
  @Override public void unbind(More4HueActivity target) {
    target.toolbar = null;
    target.scrollLayout = null;
  }
}
