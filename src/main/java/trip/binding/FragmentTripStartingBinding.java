/*
 * Gives the trip-starting screen typed access to seven child views (header, car image, loading
 * bar, three text views and a cancel button) beneath a FrameLayout root. Callers use inflate,
 * which builds R.layout.fragment_trip_starting and hands its root to bind, or call bind on a tree
 * they inflated. bind resolves the children in a fixed order and builds the instance only if all
 * are present, otherwise it throws NullPointerException naming the first missing id.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alretia.grab.libcommon.widget.CommonButton;
import com.alretia.grab.module.trip.R;

/**
 * A view binding class for the layout file `fragment_trip_starting.xml`.
 */
public final class FragmentTripStartingBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final ImageView acceptingCarImg;

	@NonNull
	public final ConstraintLayout acceptingHeader;

	@NonNull
	public final ProgressBar acceptingLoading;

	@NonNull
	public final TextView acceptingSubTitle;

	@NonNull
	public final TextView acceptingTip;

	@NonNull
	public final TextView acceptingTitle;

	@NonNull
	public final CommonButton btnCancelOrder;

	/**
	 * Private so that instances come only from bind, after every view has been found; keep its
	 * parameter order in step with the call in bind.
	 */
	private FragmentTripStartingBinding(@NonNull FrameLayout rootView,
			@NonNull ImageView acceptingCarImg, @NonNull ConstraintLayout acceptingHeader,
			@NonNull ProgressBar acceptingLoading, @NonNull TextView acceptingSubTitle,
			@NonNull TextView acceptingTip, @NonNull TextView acceptingTitle,
			@NonNull CommonButton btnCancelOrder) {
		this.rootView = rootView;
		this.acceptingCarImg = acceptingCarImg;
		this.acceptingHeader = acceptingHeader;
		this.acceptingLoading = acceptingLoading;
		this.acceptingSubTitle = acceptingSubTitle;
		this.acceptingTip = acceptingTip;
		this.acceptingTitle = acceptingTitle;
		this.btnCancelOrder = btnCancelOrder;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentTripStartingBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent the inflater drops layout_ attributes on the XML root; use the
		// three-argument form to keep them.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentTripStartingBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// false keeps the root detached so the inflater returns the root itself for bind; the
		// parent only supplies the layout parameter type.
		View root = inflater.inflate(R.layout.fragment_trip_starting, parent, false);
		if (attachToParent) {
			// attachToParent set to true requires a non-null parent, otherwise addView throws
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentTripStartingBinding bind(@NonNull View rootView) {
		int id;
		// id is set before each lookup so that a break leaves it naming the first missing view.
		// Example: if accepting_loading is absent, the first two lookups succeed, id stays
		// R.id.accepting_loading, and the last four are skipped.
		missingId: {
			id = R.id.accepting_car_img;
			// If rootView is not a ViewGroup, every lookup returns null and binding fails on this
			// first id.
			ImageView acceptingCarImg = ViewBindings.findChildViewById(rootView, id);
			if (acceptingCarImg == null) {
				break missingId;
			}

			id = R.id.accepting_header;
			ConstraintLayout acceptingHeader = ViewBindings.findChildViewById(rootView, id);
			if (acceptingHeader == null) {
				break missingId;
			}

			id = R.id.accepting_loading;
			ProgressBar acceptingLoading = ViewBindings.findChildViewById(rootView, id);
			if (acceptingLoading == null) {
				break missingId;
			}

			id = R.id.acceptingSubTitle;
			TextView acceptingSubTitle = ViewBindings.findChildViewById(rootView, id);
			if (acceptingSubTitle == null) {
				break missingId;
			}

			id = R.id.accepting_tip;
			TextView acceptingTip = ViewBindings.findChildViewById(rootView, id);
			if (acceptingTip == null) {
				break missingId;
			}

			id = R.id.accepting_title;
			TextView acceptingTitle = ViewBindings.findChildViewById(rootView, id);
			if (acceptingTitle == null) {
				break missingId;
			}

			id = R.id.btn_cancel_order;
			CommonButton btnCancelOrder = ViewBindings.findChildViewById(rootView, id);
			if (btnCancelOrder == null) {
				break missingId;
			}

			// Reached only when all seven lookups succeed; the cast throws ClassCastException if
			// the layout's root is not a FrameLayout.
			return new FragmentTripStartingBinding((FrameLayout) rootView, acceptingCarImg,
					acceptingHeader, acceptingLoading, acceptingSubTitle, acceptingTip,
					acceptingTitle, btnCancelOrder);
		}
		// getResourceName turns the numeric id into its package:type/entry name for the exception
		// message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
