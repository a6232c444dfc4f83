/*
 * Wraps the trip-complete screen's view tree, rooted in a CoordinatorLayout, so callers reach its
 * nine child views through final fields instead of repeated lookups. Callers either use an inflate
 * method, which builds the tree from R.layout.fragment_trip_complete and hands its root to bind,
 * or call bind directly on a tree inflated elsewhere. bind resolves every child by id in a fixed
 * order and creates the instance only when all nine are found, so a binding never holds a null
 * field.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.module.trip.R;
import com.alretia.grab.module.trip.presentation.views.CompleteTripTopView;
import com.alretia.grab.module.trip.presentation.views.DriverInfoView;
import com.alretia.grab.module.trip.presentation.views.TripFAQView;
import com.alretia.grab.module.trip.presentation.views.TripFareInfoView;
import com.alretia.grab.module.trip.presentation.views.TripOrderInfoView;

/**
 * A view binding class for the layout file `fragment_trip_complete.xml`.
 */
public final class FragmentTripCompleteBinding implements ViewBinding {
	/**
	 * Private and exposed only through getRoot, which returns it with the concrete
	 * CoordinatorLayout type.
	 */
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final CommonButton btnConfirmSupplement;

	@NonNull
	public final DriverInfoView driverInfo;

	@NonNull
	public final TripFAQView faqInfo;

	@NonNull
	public final TripFareInfoView fareInfo;

	@NonNull
	public final FrameLayout flSupplement;

	@NonNull
	public final TripOrderInfoView orderInfo;

	@NonNull
	public final NestedScrollView scrollContainer;

	@NonNull
	public final CompleteTripTopView topView;

	@NonNull
	public final AppCompatTextView tvTripStartTime;

	/**
	 * Private so instances come only from bind, which has already checked that every argument was
	 * found in the tree.
	 */
	private FragmentTripCompleteBinding(@NonNull CoordinatorLayout rootView,
			@NonNull CommonButton btnConfirmSupplement, @NonNull DriverInfoView driverInfo,
			@NonNull TripFAQView faqInfo, @NonNull TripFareInfoView fareInfo,
			@NonNull FrameLayout flSupplement, @NonNull TripOrderInfoView orderInfo,
			@NonNull NestedScrollView scrollContainer, @NonNull CompleteTripTopView topView,
			@NonNull AppCompatTextView tvTripStartTime) {
		this.rootView = rootView;
		this.btnConfirmSupplement = btnConfirmSupplement;
		this.driverInfo = driverInfo;
		this.faqInfo = faqInfo;
		this.fareInfo = fareInfo;
		this.flSupplement = flSupplement;
		this.orderInfo = orderInfo;
		this.scrollContainer = scrollContainer;
		this.topView = topView;
		this.tvTripStartTime = tvTripStartTime;
	}

	@Override
	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentTripCompleteBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent the inflater has nothing to build the root's layout parameters against,
		// so layout_ attributes on the XML root are dropped; use the three-argument form when the
		// future container is known.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentTripCompleteBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so layout parameters of the right type are built; false keeps
		// the root detached so the inflater returns the inflated root rather than the parent,
		// which is what bind needs.
		View root = inflater.inflate(R.layout.fragment_trip_complete, parent, false);
		if (attachToParent) {
			// attachToParent set to true needs a non-null parent, since a null parent throws
			// NullPointerException here.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentTripCompleteBinding bind(@NonNull View rootView) {
		int id;
		// id is assigned before each lookup, so after any break it still holds the id of the first
		// missing view. For example, if driverInfo is absent, btnConfirmSupplement is found, id is
		// left as R.id.driverInfo, and the remaining seven lookups never run.
		missingId: {
			id = R.id.btnConfirmSupplement;
			// The lookup searches the children of rootView and their descendants; if rootView is
			// not a ViewGroup every lookup returns null and binding fails on this first id.
			CommonButton btnConfirmSupplement = ViewBindings.findChildViewById(rootView, id);
			if (btnConfirmSupplement == null) {
				break missingId;
			}

			id = R.id.driverInfo;
			DriverInfoView driverInfo = ViewBindings.findChildViewById(rootView, id);
			if (driverInfo == null) {
				break missingId;
			}

			id = R.id.faqInfo;
			TripFAQView faqInfo = ViewBindings.findChildViewById(rootView, id);
			if (faqInfo == null) {
				break missingId;
			}

			id = R.id.fareInfo;
			TripFareInfoView fareInfo = ViewBindings.findChildViewById(rootView, id);
			if (fareInfo == null) {
				break missingId;
			}

			id = R.id.flSupplement;
			FrameLayout flSupplement = ViewBindings.findChildViewById(rootView, id);
			if (flSupplement == null) {
				break missingId;
			}

			id = R.id.orderInfo;
			TripOrderInfoView orderInfo = ViewBindings.findChildViewById(rootView, id);
			if (orderInfo == null) {
				break missingId;
			}

			id = R.id.scrollContainer;
			NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
			if (scrollContainer == null) {
				break missingId;
			}

			id = R.id.topView;
			CompleteTripTopView topView = ViewBindings.findChildViewById(rootView, id);
			if (topView == null) {
				break missingId;
			}

			id = R.id.tvTripStartTime;
			AppCompatTextView tvTripStartTime = ViewBindings.findChildViewById(rootView, id);
			if (tvTripStartTime == null) {
				break missingId;
			}

			// Reached only when all nine lookups succeed; the cast throws ClassCastException if
			// the layout's root is not a CoordinatorLayout.
			return new FragmentTripCompleteBinding((CoordinatorLayout) rootView, btnConfirmSupplement,
					driverInfo, faqInfo, fareInfo, flSupplement, orderInfo, scrollContainer, topView,
					tvTripStartTime);
		}
		// getResourceName turns the numeric id into its package:type/entry name so the message
		// identifies which view is absent.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
