/*
 * Binds SubActivity's toolbar field to the toolbar view after the base binding has run, and on
 * unbind clears the toolbar before handing off to the base unbind.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity_ViewBinding;

public class SubActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SubActivity target;

  @UiThread
  public SubActivity_ViewBinding(SubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubActivity_ViewBinding(SubActivity target, View source) {
    // The base class binds its views first, so this class adds only the toolbar.
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SubActivity target = this.target;
    // A second unbind throws here, before the base unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    // Called last, after this class's own field is cleared.
    super.unbind();
  }
}
