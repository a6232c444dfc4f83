/*
 * Binds the item_vehicle layout to fifteen typed public fields. These cover the logo, icon, name,
 * capacity, luggage, time, price and tag views and their containers. inflate creates the tree and
 * calls bind, which resolves fourteen children by id in declaration order and stops at the first
 * that is absent. bind reuses the root itself as layoutItemVehicleRoot. The private constructor
 * receives only checked references, so after a successful bind every field is non-null and fixed.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.module.trip.R;

public final class VehicleItemBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
     @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Barrier is a helper that positions other views; it is bound like any
     * child and must exist under its id.
     */
    @NonNull
    public final Barrier barrierPrice;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final AppCompatImageView ivTag;

    /**
     * Refers to the same ConstraintLayout that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout layoutItemVehicleRoot;

    @NonNull
    public final LinearLayoutCompat llTag;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvPriceUnit;

    @NonNull
    public final AppCompatTextView tvTag;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitlePrice;

    @NonNull
    public final TextView tvVehicleLuggage;

    @NonNull
    public final TextView vehicleCapacity;

    @NonNull
    public final ImageView vehicleIcon;

    @NonNull
    public final LinearLayout vehicleInfo;

    @NonNull
    public final TextView vehicleName;

    /**
     * Parameter order must match the argument list in bind; many parameters share the type
     * TextView, so swapping two would still compile but bind the wrong views.
     */
    private VehicleItemBinding(@NonNull ConstraintLayout rootView,
                               @NonNull Barrier barrierPrice, @NonNull ImageView ivLogo,
                               @NonNull AppCompatImageView ivTag,
                               @NonNull ConstraintLayout layoutItemVehicleRoot,
                               @NonNull LinearLayoutCompat llTag, @NonNull TextView tvPrice,
                               @NonNull TextView tvPriceUnit, @NonNull AppCompatTextView tvTag,
                               @NonNull TextView tvTime, @NonNull TextView tvTitlePrice,
                               @NonNull TextView tvVehicleLuggage, @NonNull TextView vehicleCapacity,
                               @NonNull ImageView vehicleIcon, @NonNull LinearLayout vehicleInfo,
                               @NonNull TextView vehicleName) {
        this.rootView = rootView;
        this.barrierPrice = barrierPrice;
        this.ivLogo = ivLogo;
        this.ivTag = ivTag;
        this.layoutItemVehicleRoot = layoutItemVehicleRoot;
        this.llTag = llTag;
        this.tvPrice = tvPrice;
        this.tvPriceUnit = tvPriceUnit;
        this.tvTag = tvTag;
        this.tvTime = tvTime;
        this.tvTitlePrice = tvTitlePrice;
        this.tvVehicleLuggage = tvVehicleLuggage;
        this.vehicleCapacity = vehicleCapacity;
        this.vehicleIcon = vehicleIcon;
        this.vehicleInfo = vehicleInfo;
        this.vehicleName = vehicleName;
    }

    /**
     * Returns the narrower ConstraintLayout type, so callers that need ConstraintLayout methods on
     * the root need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and lets the parent, if any, supply layout params; attaching
        // happens afterwards in addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.item_vehicle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VehicleItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.barrierPrice;
            // A missing view yields null and a break here, not an exception from the lookup
            // itself.
            Barrier barrierPrice = ViewBindings.findChildViewById(rootView, id);
            if (barrierPrice == null) {
                break missingId;
            }

            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.ivTag;
            AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTag == null) {
                break missingId;
            }

            // Taken from rootView directly rather than by lookup, because findChildViewById
            // searches only the children and would never return the root; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout layoutItemVehicleRoot = (ConstraintLayout) rootView;

            id = R.id.llTag;
            LinearLayoutCompat llTag = ViewBindings.findChildViewById(rootView, id);
            if (llTag == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tvPriceUnit;
            TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceUnit == null) {
                break missingId;
            }

            id = R.id.tvTag;
            AppCompatTextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvTitlePrice;
            TextView tvTitlePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePrice == null) {
                break missingId;
            }

            id = R.id.tvVehicleLuggage;
            TextView tvVehicleLuggage = ViewBindings.findChildViewById(rootView, id);
            if (tvVehicleLuggage == null) {
                break missingId;
            }

            // From here on the ids use underscores while the fields use camel case, for example
            // R.id.vehicle_capacity is read into vehicleCapacity; renaming an id in the layout
            // needs the matching change here.
            id = R.id.vehicle_capacity;
            TextView vehicleCapacity = ViewBindings.findChildViewById(rootView, id);
            if (vehicleCapacity == null) {
                break missingId;
            }

            id = R.id.vehicle_icon;
            ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
            if (vehicleIcon == null) {
                break missingId;
            }

            id = R.id.vehicle_info;
            LinearLayout vehicleInfo = ViewBindings.findChildViewById(rootView, id);
            if (vehicleInfo == null) {
                break missingId;
            }

            id = R.id.vehicle_name;
            TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
            if (vehicleName == null) {
                break missingId;
            }

            // rootView and layoutItemVehicleRoot receive the same object, so both fields and
            // getRoot refer to one view.
            return new VehicleItemBinding((ConstraintLayout) rootView, barrierPrice, ivLogo, ivTag,
                    layoutItemVehicleRoot, llTag, tvPrice, tvPriceUnit, tvTag, tvTime, tvTitlePrice,
                    tvVehicleLuggage, vehicleCapacity, vehicleIcon, vehicleInfo, vehicleName);
        }
        // Suppose every lookup through tvTime resolves but tvTitlePrice does not: id holds
        // R.id.tvTitlePrice, the message names it, and the later ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
