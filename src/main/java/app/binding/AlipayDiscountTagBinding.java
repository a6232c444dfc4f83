/*
 * Binds the three views of the alipay discount tag layout, which is inflated straight into a
 * caller-supplied parent rather than into a root of its own. inflate adds the layout's views to
 * parent and then bind looks them up under parent, so getRoot returns that parent. bind throws a
 * NullPointerException naming the first of ivIcon, tvContent and vBg that it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import grab.activity.R;
import androidx.viewbinding.ViewBindings;

public final class AlipayDiscountTagBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatTextView tvContent;

    @NonNull
    public final View vBg;

    private AlipayDiscountTagBinding(@NonNull View rootView, @NonNull AppCompatImageView ivIcon,
            @NonNull AppCompatTextView tvContent, @NonNull View vBg) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvContent = tvContent;
        this.vBg = vBg;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AlipayDiscountTagBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.ivIcon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.tvContent;
            AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.vBg;
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            return new AlipayDiscountTagBinding(rootView, ivIcon, tvContent, vBg);
        }
        // getResourceName gives the full package:type/entry name, so the message names the missing
        // view exactly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AlipayDiscountTagBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Fails fast with the message "parent", since the views need a parent to be added to and
        // found through.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, this two-argument inflate attaches the views to parent, which is
        // why bind is given parent and not the return value.
        inflater.inflate(R.layout.activity_alipay_discount_tag_view, parent);
        return bind(parent);
    }
}
