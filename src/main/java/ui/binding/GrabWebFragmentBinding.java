/*
 * Holds typed references to the views of the fragment_grab_web layout: a loading container with a
 * Lottie animation, a title bar and a web view. inflate creates the tree and hands the root to
 * bind. bind finds the four children by id in order and builds the binding only when none is
 * missing; otherwise it throws with the resource name of the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.pridatro.lib.common.R;
import com.hjq.bar.TitleBar;
import com.alretia.grab.libcommon.web.GrabWebView;

public final class GrabWebFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoadView;

  @NonNull
  public final LottieAnimationView loadView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final GrabWebView webView;

  /**
   * All four fields are final and assigned only here, so a binding never changes which views it
   * points to.
   */
  private GrabWebFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoadView, @NonNull LottieAnimationView loadView,
      @NonNull TitleBar titleBar, @NonNull GrabWebView webView) {
    this.rootView = rootView;
    this.clLoadView = clLoadView;
    this.loadView = loadView;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrabWebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrabWebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, so the returned view is the layout root, and addView
    // afterwards attaches it once. Passing attachToParent true with a null parent throws when
    // addView is called.
    View root = inflater.inflate(R.layout.fragment_grab_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrabWebFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.clLoadView;
      ConstraintLayout clLoadView = ViewBindings.findChildViewById(rootView, id);
      if (clLoadView == null) {
        break missingId;
      }

      id = R.id.loadView;
      LottieAnimationView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.webView;
      GrabWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new GrabWebFragmentBinding((ConstraintLayout) rootView, clLoadView, loadView,
          titleBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the full resource name, in the package:type/entry form
    // that getResourceName returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
