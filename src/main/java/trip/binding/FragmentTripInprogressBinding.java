/*
 * Gives the in-progress trip screen typed access to twenty-five child views beneath a
 * ConstraintLayout root. The inflate methods build the tree from R.layout.fragment_trip_inprogress
 * and pass its root to bind, and bind can also be called alone on a tree inflated elsewhere. bind
 * looks each child up by id in declaration order and stops at the first absent one, throwing
 * NullPointerException that names its resource, so a constructed binding has every field set.
 * Fields are final and set once, so they keep pointing at the views found at bind time even if the
 * tree later changes.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.DrawableTextView;
import com.alretia.grab.module.trip.R;
import com.alretia.grab.module.trip.presentation.views.CommunicationView;

/**
 * A view binding class for the layout file `fragment_trip_inprogress.xml`.
 */
public final class FragmentTripInprogressBinding implements ViewBinding {
	/**
	 * Private; callers reach it through getRoot, which returns it typed as ConstraintLayout.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ConstraintLayout clCarInfo;

	@NonNull
	public final ConstraintLayout clCommunication;

	@NonNull
	public final ConstraintLayout clDriverAndCarInfo;

	/**
	 * A child found by R.id.container, not the root itself: lookups only search beneath rootView,
	 * so the root's own id is never matched.
	 */
	@NonNull
	public final ConstraintLayout container;

	/**
	 * Typed as plain View, so only generic View methods are available on it without a cast.
	 */
	@NonNull
	public final View divider;

	@NonNull
	public final AppCompatImageView imgCarIllustration;

	@NonNull
	public final AppCompatImageView imgDriverAvatar;

	@NonNull
	public final LinearLayout llCallPhone;

	@NonNull
	public final LinearLayout llTripIngBeforeButtonContainer;

	@NonNull
	public final LinearLayout llTripIngButtonContainer;

	@NonNull
	public final DrawableTextView tvBeforePickup;

	@NonNull
	public final DrawableTextView tvCancelOrder;

	@NonNull
	public final AppCompatTextView tvCarDetailInfo;

	@NonNull
	public final AppCompatTextView tvCarInfo;

	@NonNull
	public final DrawableTextView tvCustomerServiceOne;

	@NonNull
	public final DrawableTextView tvCustomerServiceTwo;

	/**
	 * The field type has to match the widget in the layout, because the generic lookup result is
	 * cast on assignment in bind and a different widget class throws ClassCastException there.
	 */
	@NonNull
	public final TextView tvDriverName;

	@NonNull
	public final AppCompatTextView tvDriverRating;

	@NonNull
	public final DrawableTextView tvEmergencyCall;

	@NonNull
	public final AppCompatTextView tvPlateNumber;

	@NonNull
	public final AppCompatTextView tvStatusSubtitle;

	@NonNull
	public final TextView tvStatusTitle;

	@NonNull
	public final AppCompatTextView tvTitleDesc;

	@NonNull
	public final TextView tvTripTip;

	@NonNull
	public final CommunicationView viewCommunication;

	/**
	 * Private; bind is the only caller and passes the views in parameter order, so adding a view
	 * means changing the fields, this signature and the call in bind together.
	 */
	private FragmentTripInprogressBinding(@NonNull ConstraintLayout rootView,
			@NonNull ConstraintLayout clCarInfo, @NonNull ConstraintLayout clCommunication,
			@NonNull ConstraintLayout clDriverAndCarInfo, @NonNull ConstraintLayout container,
			@NonNull View divider, @NonNull AppCompatImageView imgCarIllustration,
			@NonNull AppCompatImageView imgDriverAvatar, @NonNull LinearLayout llCallPhone,
			@NonNull LinearLayout llTripIngBeforeButtonContainer,
			@NonNull LinearLayout llTripIngButtonContainer, @NonNull DrawableTextView tvBeforePickup,
			@NonNull DrawableTextView tvCancelOrder, @NonNull AppCompatTextView tvCarDetailInfo,
			@NonNull AppCompatTextView tvCarInfo, @NonNull DrawableTextView tvCustomerServiceOne,
			@NonNull DrawableTextView tvCustomerServiceTwo, @NonNull TextView tvDriverName,
			@NonNull AppCompatTextView tvDriverRating, @NonNull DrawableTextView tvEmergencyCall,
			@NonNull AppCompatTextView tvPlateNumber, @NonNull AppCompatTextView tvStatusSubtitle,
			@NonNull TextView tvStatusTitle, @NonNull AppCompatTextView tvTitleDesc,
			@NonNull TextView tvTripTip, @NonNull CommunicationView viewCommunication) {
		this.rootView = rootView;
		this.clCarInfo = clCarInfo;
		this.clCommunication = clCommunication;
		this.clDriverAndCarInfo = clDriverAndCarInfo;
		this.container = container;
		this.divider = divider;
		this.imgCarIllustration = imgCarIllustration;
		this.imgDriverAvatar = imgDriverAvatar;
		this.llCallPhone = llCallPhone;
		this.llTripIngBeforeButtonContainer = llTripIngBeforeButtonContainer;
		this.llTripIngButtonContainer = llTripIngButtonContainer;
		this.tvBeforePickup = tvBeforePickup;
		this.tvCancelOrder = tvCancelOrder;
		this.tvCarDetailInfo = tvCarDetailInfo;
		this.tvCarInfo = tvCarInfo;
		this.tvCustomerServiceOne = tvCustomerServiceOne;
		this.tvCustomerServiceTwo = tvCustomerServiceTwo;
		this.tvDriverName = tvDriverName;
		this.tvDriverRating = tvDriverRating;
		this.tvEmergencyCall = tvEmergencyCall;
		this.tvPlateNumber = tvPlateNumber;
		this.tvStatusSubtitle = tvStatusSubtitle;
		this.tvStatusTitle = tvStatusTitle;
		this.tvTitleDesc = tvTitleDesc;
		this.tvTripTip = tvTripTip;
		this.viewCommunication = viewCommunication;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentTripInprogressBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent, so layout_ attributes on the XML root are dropped; pass a
		// parent through the other overload to keep them.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentTripInprogressBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// false keeps the root detached so the inflater returns the root itself rather than the
		// parent, which bind requires; the parent only supplies layout parameter types.
		View root = inflater.inflate(R.layout.fragment_trip_inprogress, parent, false);
		if (attachToParent) {
			// Needs a non-null parent when attachToParent is true, otherwise addView throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentTripInprogressBinding bind(@NonNull View rootView) {
		int id;
		// id is set before every lookup, so when a lookup breaks out, id names the first missing
		// view. Example: if tvCancelOrder is absent, the eleven lookups before it succeed, id
		// stays R.id.tvCancelOrder, and the thirteen after it never run.
		missingId: {
			id = R.id.clCarInfo;
			// If rootView is not a ViewGroup, findChildViewById returns null for every id and
			// binding fails here on clCarInfo.
			ConstraintLayout clCarInfo = ViewBindings.findChildViewById(rootView, id);
			if (clCarInfo == null) {
				break missingId;
			}

			// R.id names mix snake_case and camelCase while every field is camelCase, so match
			// fields to the layout by the R.id name, not the field name.
			id = R.id.cl_communication;
			ConstraintLayout clCommunication = ViewBindings.findChildViewById(rootView, id);
			if (clCommunication == null) {
				break missingId;
			}

			id = R.id.clDriverAndCarInfo;
			ConstraintLayout clDriverAndCarInfo = ViewBindings.findChildViewById(rootView, id);
			if (clDriverAndCarInfo == null) {
				break missingId;
			}

			id = R.id.container;
			ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = R.id.divider;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.img_car_illustration;
			AppCompatImageView imgCarIllustration = ViewBindings.findChildViewById(rootView, id);
			if (imgCarIllustration == null) {
				break missingId;
			}

			id = R.id.img_driver_avatar;
			AppCompatImageView imgDriverAvatar = ViewBindings.findChildViewById(rootView, id);
			if (imgDriverAvatar == null) {
				break missingId;
			}

			id = R.id.ll_call_phone;
			LinearLayout llCallPhone = ViewBindings.findChildViewById(rootView, id);
			if (llCallPhone == null) {
				break missingId;
			}

			id = R.id.llTripIngBeforeButtonContainer;
			LinearLayout llTripIngBeforeButtonContainer = ViewBindings.findChildViewById(rootView, id);
			if (llTripIngBeforeButtonContainer == null) {
				break missingId;
			}

			id = R.id.llTripIngButtonContainer;
			LinearLayout llTripIngButtonContainer = ViewBindings.findChildViewById(rootView, id);
			if (llTripIngButtonContainer == null) {
				break missingId;
			}

			id = R.id.tvBeforePickup;
			DrawableTextView tvBeforePickup = ViewBindings.findChildViewById(rootView, id);
			if (tvBeforePickup == null) {
				break missingId;
			}

			id = R.id.tvCancelOrder;
			DrawableTextView tvCancelOrder = ViewBindings.findChildViewById(rootView, id);
			if (tvCancelOrder == null) {
				break missingId;
			}

			id = R.id.tvCarDetailInfo;
			AppCompatTextView tvCarDetailInfo = ViewBindings.findChildViewById(rootView, id);
			if (tvCarDetailInfo == null) {
				break missingId;
			}

			id = R.id.tv_car_info;
			AppCompatTextView tvCarInfo = ViewBindings.findChildViewById(rootView, id);
			if (tvCarInfo == null) {
				break missingId;
			}

			id = R.id.tvCustomerServiceOne;
			DrawableTextView tvCustomerServiceOne = ViewBindings.findChildViewById(rootView, id);
			if (tvCustomerServiceOne == null) {
				break missingId;
			}

			id = R.id.tvCustomerServiceTwo;
			DrawableTextView tvCustomerServiceTwo = ViewBindings.findChildViewById(rootView, id);
			if (tvCustomerServiceTwo == null) {
				break missingId;
			}

			id = R.id.tv_driver_name;
			TextView tvDriverName = ViewBindings.findChildViewById(rootView, id);
			if (tvDriverName == null) {
				break missingId;
			}

			id = R.id.tvDriverRating;
			AppCompatTextView tvDriverRating = ViewBindings.findChildViewById(rootView, id);
			if (tvDriverRating == null) {
				break missingId;
			}

			id = R.id.tvEmergencyCall;
			DrawableTextView tvEmergencyCall = ViewBindings.findChildViewById(rootView, id);
			if (tvEmergencyCall == null) {
				break missingId;
			}

			id = R.id.tv_plate_number;
			AppCompatTextView tvPlateNumber = ViewBindings.findChildViewById(rootView, id);
			if (tvPlateNumber == null) {
				break missingId;
			}

			id = R.id.tv_status_subtitle;
			AppCompatTextView tvStatusSubtitle = ViewBindings.findChildViewById(rootView, id);
			if (tvStatusSubtitle == null) {
				break missingId;
			}

			id = R.id.tv_status_title;
			TextView tvStatusTitle = ViewBindings.findChildViewById(rootView, id);
			if (tvStatusTitle == null) {
				break missingId;
			}

			id = R.id.tvTitleDesc;
			AppCompatTextView tvTitleDesc = ViewBindings.findChildViewById(rootView, id);
			if (tvTitleDesc == null) {
				break missingId;
			}

			id = R.id.tv_trip_tip;
			TextView tvTripTip = ViewBindings.findChildViewById(rootView, id);
			if (tvTripTip == null) {
				break missingId;
			}

			id = R.id.view_communication;
			CommunicationView viewCommunication = ViewBindings.findChildViewById(rootView, id);
			if (viewCommunication == null) {
				break missingId;
			}

			// Reached only after all twenty-five lookups succeed; the cast throws
			// ClassCastException if the layout's root is not a ConstraintLayout.
			return new FragmentTripInprogressBinding((ConstraintLayout) rootView, clCarInfo,
					clCommunication, clDriverAndCarInfo, container, divider, imgCarIllustration,
					imgDriverAvatar, llCallPhone, llTripIngBeforeButtonContainer,
					llTripIngButtonContainer, tvBeforePickup, tvCancelOrder, tvCarDetailInfo,
					tvCarInfo, tvCustomerServiceOne, tvCustomerServiceTwo, tvDriverName,
					tvDriverRating, tvEmergencyCall, tvPlateNumber, tvStatusSubtitle,
					tvStatusTitle, tvTitleDesc, tvTripTip, viewCommunication);
		}
		// getResourceName converts the numeric id into its package:type/entry name so the message
		// points at the view to add to the layout.
		String missingId = rootView.getResources().getResourceName(id);
		// Thrown before any binding exists, so callers never receive a partly filled instance.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
