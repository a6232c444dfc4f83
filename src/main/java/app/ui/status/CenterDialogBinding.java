/*
 * View binding of R.layout.center_dialog (the centred confirm dialog of CenterDialogFragment), in
 * the form the view-binding compiler generates.
 */
package app.ui.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alretia.grabandroid.R;

/**
 * Gives typed, final access to the dialog's title, content, cancel and confirm texts and the
 * lineBtn divider under a LinearLayout root. Both inflate overloads inflate the layout detached,
 * attach it by hand only when asked, and end in bind, which is also the entry point for a view
 * tree that already exists. A binding is built only once all five child views are found.
 */
public final class CenterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lineBtn;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private CenterDialogBinding(@NonNull LinearLayout rootView, @NonNull View lineBtn,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lineBtn = lineBtn;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CenterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params, while the addView below
    // decides attachment; attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.center_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenterDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id is overwritten before each one, so the message names the
    // first missing view: with lineBtn present but no tvCancel, it names tvCancel even if later
    // views are also absent.
    missingId: {
      id = R.id.lineBtn;
      // lineBtn is typed as a plain View, so a view of any type with this id satisfies the lookup.
      View lineBtn = ViewBindings.findChildViewById(rootView, id);
      if (lineBtn == null) {
        break missingId;
      }
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      return new CenterDialogBinding((LinearLayout) rootView, lineBtn, tvCancel, tvConfirm,
          tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
