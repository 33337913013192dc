/*
 * Binds TwitterActivity's views after the base binding: the toolbar, main layout, progress bar,
 * seven style images, the motion view, two horizontal scroll panels, and seven LinearLayouts
 * gathered into one array field. Every lookup is required, so the layout must contain each id with
 * a matching view type or construction throws. No listeners are attached here, so unbind only
 * clears the fields and then calls the base unbind.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.baseclass.BaseActivity_ViewBinding;
import com.ZalreTec.GiantInstaSquare.widget.MotionView;

public class TwitterActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null after unbind; that is how a second unbind call is detected.
   */
  private TwitterActivity target;

  @UiThread
  public TwitterActivity_ViewBinding(TwitterActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwitterActivity_ViewBinding(TwitterActivity target, View source) {
    // The base class binds its own views before this class looks up the rest.
    super(target, source);

    this.target = target;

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
    // The field names differ from their ids here, e.g. motionView comes from main_motion_view.
    target.motionView = Utils.findRequiredViewAsType(source, R.id.main_motion_view, "field 'motionView'", MotionView.class);
    target.textEntityEditPanel = Utils.findRequiredViewAsType(source, R.id.main_motion_text_entity_edit_panel, "field 'textEntityEditPanel'", HorizontalScrollView.class);
    target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
    // Every element comes from a required lookup that throws when the id is missing, so the
    // filtered array always holds seven layouts in order, with layout1 at index 0 and layout7 at
    // index 6. All seven share the description "field 'layout'", so an error message does not say
    // which one failed.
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
    TwitterActivity target = this.target;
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
    // Clearing the array reference releases all seven layouts through one field.
    target.layout = null;

    // Called last, after this class's fields are cleared.
    super.unbind();
  }
}
