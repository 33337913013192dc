/*
 * Binds a NoCrop screen to its layout. The constructor looks up each required view by id, stores
 * six of them in target's fields, and sends clicks on nine views to target.onClick through
 * debounced listeners. Each clickable view is also kept in a field of this binding so that unbind
 * can detach its listener later. unbind may run only once; it nulls the target's view fields and
 * clears the listeners so the views no longer refer back to target.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.GiantInstaSquare.R;
import com.ZalreTec.GiantInstaSquare.widget.MotionView;
import com.ZalreTec.GiantInstaSquare.zoom.ZoomageView;

public class NoCrop_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so null here means the binding has already been
   * released.
   */
  private NoCrop target;

  /**
   * Each viewXXXX field holds one view whose click listener this binding installed; unbind uses
   * them to remove those listeners and then nulls them.
   */
  private View view18cc2;

  private View view18c3a;

  private View view18f2a;

  private View view19017;

  private View view19607;

  private View view19091;

  private View view195b6;

  private View view18d69;

  private View view18edf;

  public NoCrop_ViewBinding(NoCrop target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source lacks the id or the view has another type, and the
    // message names the field, so a layout that drops one of these ids fails here rather than
    // later.
    target.mainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mainlayout'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ZoomageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.motionView = Utils.findRequiredViewAsType(source, R.id.main_motion_view, "field 'motionView'", MotionView.class);
    target.textEntityEditPanel = Utils.findRequiredViewAsType(source, R.id.main_motion_text_entity_edit_panel, "field 'textEntityEditPanel'", HorizontalScrollView.class);
    // zoom is both a field and a click target, so it is found once as a plain View, cast for the
    // field, and kept in view18cc2 for the listener.
    view = Utils.findRequiredView(source, R.id.zoom, "field 'zoom' and method 'onClick'");
    target.zoom = Utils.castView(view, R.id.zoom, "field 'zoom'", ImageView.class);
    view18cc2 = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread post, so two fast taps, even on different bound views, reach
    // target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The remaining eight views get no field on target; only their listeners are bound, and each
    // passes the clicked view to the same target.onClick.
    view = Utils.findRequiredView(source, R.id.resize, "method 'onClick'");
    view18c3a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.color, "method 'onClick'");
    view18f2a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_entity_font_size_increase, "method 'onClick'");
    view19017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_entity_font_size_decrease, "method 'onClick'");
    view19607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_entity_color_change, "method 'onClick'");
    view19091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_entity_font_change, "method 'onClick'");
    view195b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_entity_edit, "method 'onClick'");
    view18d69 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_entity_cancel, "method 'onClick'");
    view18edf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    NoCrop target = this.target;
    // A second unbind call throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainlayout = null;
    target.image = null;
    target.text = null;
    target.motionView = null;
    target.textEntityEditPanel = null;
    target.zoom = null;

    // Removing each listener drops the anonymous listener objects that capture target, so the
    // views stop holding a reference to it.
    view18cc2.setOnClickListener(null);
    view18cc2 = null;
    view18c3a.setOnClickListener(null);
    view18c3a = null;
    view18f2a.setOnClickListener(null);
    view18f2a = null;
    view19017.setOnClickListener(null);
    view19017 = null;
    view19607.setOnClickListener(null);
    view19607 = null;
    view19091.setOnClickListener(null);
    view19091 = null;
    view195b6.setOnClickListener(null);
    view195b6 = null;
    view18d69.setOnClickListener(null);
    view18d69 = null;
    view18edf.setOnClickListener(null);
    view18edf = null;
  }
}
