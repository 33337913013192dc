/*
 * Fills FacebookActivity's view fields from its layout and clears them again. The superclass
 * binding runs first so the base activity's own views are set, then each field is looked up by id,
 * and the seven LinearLayouts are gathered into one array. unbind nulls every field declared here
 * before delegating to the superclass, and throws if called twice.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity_ViewBinding;
import com.ZalreTec.GiantInstaSquare.widget.MotionView;

public class FacebookActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FacebookActivity target;

  /**
   * With no root given, lookups search the activity's whole window through its decor view.
   */
  public FacebookActivity_ViewBinding(FacebookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FacebookActivity_ViewBinding(FacebookActivity target, View source) {
    // Java requires the superclass constructor to run first; it binds the fields declared for
    // BaseActivity before this subclass binds its own.
    super(target, source);

    this.target = target;

    // Each required lookup fails if its id is missing or the view has the wrong type, so a layout
    // change must keep these ids and types.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.style1 = Utils.findRequiredViewAsType(source, R.id.style1, "field 'style1'", ImageView.class);
    target.style2 = Utils.findRequiredViewAsType(source, R.id.style2, "field 'style2'", ImageView.class);
    target.style3 = Utils.findRequiredViewAsType(source, R.id.style3, "field 'style3'", ImageView.class);
    target.style4 = Utils.findRequiredViewAsType(source, R.id.style4, "field 'style4'", ImageView.class);
    target.style5 = Utils.findRequiredViewAsType(source, R.id.style5, "field 'style5'", ImageView.class);
    target.style6 = Utils.findRequiredViewAsType(source, R.id.style6, "field 'style6'", ImageView.class);
    target.style7 = Utils.findRequiredViewAsType(source, R.id.style7, "field 'style7'", ImageView.class);
    target.motionView = Utils.findRequiredViewAsType(source, R.id.main_motion_view, "field 'motionView'", MotionView.class);
    target.textEntityEditPanel = Utils.findRequiredViewAsType(source, R.id.main_motion_text_entity_edit_panel, "field 'textEntityEditPanel'", HorizontalScrollView.class);
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    // The array keeps layout order from layout1 to layout7, so index 0 is layout1;
    // arrayFilteringNull drops null entries, so the length is seven only when every lookup
    // returned a view.
    target.layout = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout5, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout6, "field 'layout'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.layout7, "field 'layout'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    FacebookActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mainlayout = null;
    target.progress = null;
    target.style1 = null;
    target.style2 = null;
    target.style3 = null;
    target.style4 = null;
    target.style5 = null;
    target.style6 = null;
    target.style7 = null;
    target.motionView = null;
    target.textEntityEditPanel = null;
    target.bottomlayout = null;
    target.layout = null;

    // Base fields are cleared last, after this subclass has released its own.
    super.unbind();
  }
}
