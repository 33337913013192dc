/*
 * Connects CropClass to its inflated layout: the constructor looks up the crop image view and the
 * eight ratio buttons, keeps each button in its own field, and gives each one a debouncing
 * listener that forwards taps to CropClass.onClick. unbind undoes this once by clearing the view
 * field, detaching every listener and dropping the target; a second call throws.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.GiantInstaSquare.R;
import com.edmodo.cropper.CropImageView;

public class CropClass_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CropClass target;

  /**
   * Each button field is kept only so that unbind can remove that button's listener.
   */
  private View view7f0a00b0;

  private View view7f0a00b1;

  private View view7f0a00b2;

  private View view7f0a00b3;

  private View view7f0a00b4;

  private View view7f0a00b5;

  private View view7f0a00b6;

  private View view7f0a00b7;

  public CropClass_ViewBinding(final CropClass target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no cropimageview or it is not a CropImageView; the quoted text names
    // the field in that failure.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropimageview, "field 'cropImageView'", CropImageView.class);
    // Buttons only need to exist, not match a type; the quoted text names the click method in the
    // failure message.
    view = Utils.findRequiredView(source, R.id.crop1, "method 'onClick'");
    view7f0a00b0 = view;
    // The listener debounces rapid repeated taps, then calls onClick with the tapped view so that
    // its id selects the ratio.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop2, "method 'onClick'");
    view7f0a00b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop3, "method 'onClick'");
    view7f0a00b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop4, "method 'onClick'");
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop5, "method 'onClick'");
    view7f0a00b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop6, "method 'onClick'");
    view7f0a00b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop7, "method 'onClick'");
    view7f0a00b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crop8, "method 'onClick'");
    view7f0a00b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CropClass target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // button no longer keeps it reachable.
    view7f0a00b0.setOnClickListener(null);
    view7f0a00b0 = null;
    view7f0a00b1.setOnClickListener(null);
    view7f0a00b1 = null;
    view7f0a00b2.setOnClickListener(null);
    view7f0a00b2 = null;
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
    view7f0a00b4.setOnClickListener(null);
    view7f0a00b4 = null;
    view7f0a00b5.setOnClickListener(null);
    view7f0a00b5 = null;
    view7f0a00b6.setOnClickListener(null);
    view7f0a00b6 = null;
    view7f0a00b7.setOnClickListener(null);
    view7f0a00b7 = null;
  }
}
