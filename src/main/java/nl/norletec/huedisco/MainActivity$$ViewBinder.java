/*
 * Connects MainActivity's annotated view fields to the inflated layout: bind looks up each view by
 * resource id in the source and casts it into the matching field, and unbind sets the same fields
 * back to null. ButterKnife.bind calls bind, so the layout must already be set when that happens.
 */
package nl.norletec.huedisco;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class MainActivity$$ViewBinder implements ViewBinder<MainActivity> {
  /**
   * Each required lookup fails with the quoted field description when the id is missing from the
   * layout. The cast then narrows the View to the field's declared type.
   */
  @Override public void bind(Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = finder.castView(view, R.id.appbar, "field 'appbar'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.container, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.container, "field 'mViewPager'");
    // The drawer is the only optional lookup. On a layout without drawer_layout the field stays
    // null, and MainActivity checks drawer for null before each use.
    view = finder.findOptionalView(source, R.id.drawer_layout, null);
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.fab_BPM, "field 'fabBpm'");
    target.fabBpm = finder.castView(view, R.id.fab_BPM, "field 'fabBpm'");
    view = finder.findRequiredView(source, R.id.fab_BPMstop, "field 'fabBPMstop'");
    target.fabBPMstop = finder.castView(view, R.id.fab_BPMstop, "field 'fabBPMstop'");
    view = finder.findRequiredView(source, R.id.fab_strobe, "field 'fabStrobe'");
    target.fabStrobe = finder.castView(view, R.id.fab_strobe, "field 'fabStrobe'");
    view = finder.findRequiredView(source, R.id.fab_disco, "field 'fabDisco'");
    target.fabDisco = finder.castView(view, R.id.fab_disco, "field 'fabDisco'");
    view = finder.findRequiredView(source, R.id.fab_mood, "field 'fabMood'");
    target.fabMood = finder.castView(view, R.id.fab_mood, "field 'fabMood'");
  }

  /**
   * Drops the view references so the activity no longer holds them; afterwards every field is null
   * again, as before bind.
   */
  @Override public void unbind(MainActivity target) {
    target.appbar = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.drawer = null;
    target.navigationView = null;
    target.fabBpm = null;
    target.fabBPMstop = null;
    target.fabStrobe = null;
    target.fabDisco = null;
    target.fabMood = null;
  }
}
