/*
 * Binds the scenes fragment's two buttons and recycler view from the source by resource id,
 * casting each to its field's type, and clears the same three fields on unbind.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import butterknife.ButterKnife;

import nl.norletec.huedisco.R;

public class FragmentScenes$$ViewBinder implements ButterKnife.ViewBinder<FragmentScenes> {
  @Override public void bind(ButterKnife.Finder finder, FragmentScenes target, Object source) {
    target.buttonSelectAll = finder.castView(finder.findRequiredView(source, R.id.buttonSelectAll, "field 'buttonSelectAll'"), R.id.buttonSelectAll, "field 'buttonSelectAll'");
    target.buttonSelectNone = finder.castView(finder.findRequiredView(source, R.id.buttonSelectNone, "field 'buttonSelectNone'"), R.id.buttonSelectNone, "field 'buttonSelectNone'");
    target.scenesRecyclerView = finder.castView(finder.findRequiredView(source, R.id.scenesRecyclerView, "field 'scenesRecyclerView'"), R.id.scenesRecyclerView, "field 'scenesRecyclerView'");
  }

  /**
   * Nulling all three lets the fragment drop its view references when its view is destroyed.
   */
  @Override public void unbind(FragmentScenes target) {
    target.buttonSelectAll = null;
    target.buttonSelectNone = null;
    target.scenesRecyclerView = null;
  }
}
