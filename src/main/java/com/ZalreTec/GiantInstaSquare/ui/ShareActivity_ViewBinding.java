/*
 * Connects a ShareActivity to the views in its layout and later undoes the connection. The
 * constructor looks up each view by id, stores it in the activity's fields, and attaches click
 * listeners that forward to the activity's onClick or onClickAction. Each view that gets a
 * listener is also kept in this class, so unbind can detach the listener without searching the
 * view tree again. Every lookup is required, so the activity's content view must already be set
 * when this is built, and unbind may run only once.
 */
package com.ZalreTec.GiantInstaSquare.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.GiantInstaSquare.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are gone, and
   * unbind relies on that to reject a second call.
   */
  private ShareActivity target;

  /**
   * Holds the more_apps view for unbind; the other view fields below do the same for share,
   * fabBack, fabDone, rateClick, bad, good and excellent.
   */
  private View view2131296741;

  private View view2131296443;

  private View view2131296747;

  private View view2131296745;

  private View view2131296649;

  private View view2131296656;

  private View view2131296661;

  private View view2131296647;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // Searches from the window's decor view, so the whole activity window is the lookup root and
    // the window must already have its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a lookup and a listener.
    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // The view is first found as a plain View and then cast to the field type, so the same
    // reference can go into the field and into view2131296741; the description string ends up in
    // the exception message if the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.more_apps, "field 'more_apps' and method 'onClick'");
    target.more_apps = Utils.castView(view, R.id.more_apps, "field 'more_apps'", RelativeLayout.class);
    view2131296741 = view;
    // Butter Knife's debouncing listener ignores further clicks from any debounced view until the
    // main thread has re-enabled it, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick must tell more_apps, share, rateClick, bad,
        // good and excellent apart by the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", RelativeLayout.class);
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAskTitle = Utils.findRequiredViewAsType(source, R.id.tvAskTitle, "field 'tvAskTitle'", TextView.class);
    // fabBack and fabDone are sent to onClickAction rather than onClick, so those two are handled
    // there.
    view = Utils.findRequiredView(source, R.id.fabBack, "field 'fabBack' and method 'onClickAction'");
    target.fabBack = Utils.castView(view, R.id.fabBack, "field 'fabBack'", ImageView.class);
    view2131296747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabDone, "field 'fabDone' and method 'onClickAction'");
    target.fabDone = Utils.castView(view, R.id.fabDone, "field 'fabDone'", ImageView.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
    target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
    target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
    target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
    target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
    target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
    target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
    target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
    target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
    target.rateImage = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
    target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lay_native = Utils.findRequiredViewAsType(source, R.id.lay_native, "field 'lay_native'", RelativeLayout.class);
    target.lay_bottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'lay_bottom'", LinearLayoutCompat.class);
    target.ivShareApp = Utils.findRequiredViewAsType(source, R.id.ivShareApp, "field 'ivShareApp'", ImageView.class);
    target.ivMoreApp = Utils.findRequiredViewAsType(source, R.id.ivMoreApp, "field 'ivMoreApp'", ImageView.class);
    // bad, good and excellent get only a listener and no activity field; the view fields here are
    // the only references kept for them.
    view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the rest of the work makes any later call fail the check above.
    this.target = null;

    target.imageView = null;
    target.more_apps = null;
    target.share = null;
    target.tvAskTitle = null;
    target.fabBack = null;
    target.fabDone = null;
    target.tvTitle = null;
    target.feedbackLayout = null;
    target.badImage = null;
    target.goodImage = null;
    target.excellentImage = null;
    target.badText = null;
    target.goodText = null;
    target.excellentText = null;
    target.information1 = null;
    target.information2 = null;
    target.rateImage = null;
    target.rateText = null;
    target.rateclick = null;
    target.lay_native = null;
    target.lay_bottom = null;
    target.ivShareApp = null;
    target.ivMoreApp = null;

    // Removing each listener drops the anonymous listener, which refers to the activity, from the
    // view.
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
  }
}
