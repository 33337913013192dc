/*
 * Binds MainActivity's toolbar field to the view with the toolbar id, after the BaseActivity
 * binding has run, and clears that field on unbind.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the window's decor view is used, so the whole activity layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the field so that a repeated unbind throws.
    this.target = null;

    target.toolbar = null;

    // The parent's bindings are released after this class's own, in the reverse of the order they
    // were bound.
    super.unbind();
  }
}
