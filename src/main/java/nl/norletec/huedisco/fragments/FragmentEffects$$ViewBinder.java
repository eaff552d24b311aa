/*
 * Binds the effects fragment's recycler view field to the view with the matching id in the given
 * source, casting it to the field's type, and sets the field back to null on unbind.
 */
package nl.norletec.huedisco.fragments;

import android.view.View;

import butterknife.ButterKnife;

import nl.norletec.huedisco.R;

public class FragmentEffects$$ViewBinder implements ButterKnife.ViewBinder<FragmentEffects> {
  @Override public void bind(ButterKnife.Finder finder, FragmentEffects target, Object source) {
    target.effectsRecyclerView = finder.castView(finder.findRequiredView(source, R.id.effectsRecyclerView, "field 'effectsRecyclerView'"), R.id.effectsRecyclerView, "field 'effectsRecyclerView'");
  }

  @Override public void unbind(FragmentEffects target) {
    target.effectsRecyclerView = null;
  }
}
