/*
 * Wires FragmentBulbs to its layout for ButterKnife. bind looks up the two select buttons and the
 * bulbs RecyclerView by id in the source view and casts each one into the matching package-visible
 * field. unbind sets the same three fields back to null.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import nl.norletec.huedisco.R;

public class FragmentBulbs$$ViewBinder implements ViewBinder<FragmentBulbs> {
  @Override public void bind(Finder finder, final FragmentBulbs target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a renamed id shows up at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.buttonSelectAll, "field 'buttonSelectAll'");
    target.buttonSelectAll = finder.castView(view, R.id.buttonSelectAll, "field 'buttonSelectAll'");
    view = finder.findRequiredView(source, R.id.buttonSelectNone, "field 'buttonSelectNone'");
    target.buttonSelectNone = finder.castView(view, R.id.buttonSelectNone, "field 'buttonSelectNone'");
    view = finder.findRequiredView(source, R.id.bulbsRecyclerView, "field 'bulbsRecyclerView'");
    target.bulbsRecyclerView = finder.castView(view, R.id.bulbsRecyclerView, "field 'bulbsRecyclerView'");
  }

  @Override public void unbind(FragmentBulbs target) {
    target.buttonSelectAll = null;
    target.buttonSelectNone = null;
    target.bulbsRecyclerView = null;
  }
}
