/*
 * Looks up the two views an InstaFrag needs inside a given root view and stores them in its
 * fields. Those fields are set back to null when unbind is called.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ZalreTec.GiantInstaSquare.R;

public class InstaFrag_ViewBinding implements Unbinder {
  private InstaFrag target;

  public InstaFrag_ViewBinding(InstaFrag target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with this id is found or it is not of the given
    // class; the quoted field name goes into that failure message.
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
  }

  @Override
  public void unbind() {
    InstaFrag target = this.target;
    // target is cleared after the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomlayout = null;
    target.scroll = null;
  }
}
