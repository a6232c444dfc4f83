/*
 * Gives the trip list screen typed access to its RecyclerView and SmartRefreshLayout beneath a
 * FrameLayout root. inflate builds R.layout.fragment_trip_list and passes the root to bind, which
 * finds both children by id or throws NullPointerException naming the first missing one.
 */
package trip.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.alretia.grab.module.trip.R;

/**
 * A view binding class for the layout file `fragment_trip_list.xml`.
 */
public final class FragmentTripListBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final RecyclerView rvTripList;

	@NonNull
	public final SmartRefreshLayout smartRefreshLayout;

	private FragmentTripListBinding(@NonNull FrameLayout rootView,
			@NonNull RecyclerView rvTripList, @NonNull SmartRefreshLayout smartRefreshLayout) {
		this.rootView = rootView;
		this.rvTripList = rvTripList;
		this.smartRefreshLayout = smartRefreshLayout;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentTripListBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent means layout_ attributes on the XML root are dropped.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentTripListBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflated detached so bind receives the root itself; a true attachToParent then needs a
		// non-null parent or addView throws NullPointerException.
		View root = inflater.inflate(R.layout.fragment_trip_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FragmentTripListBinding bind(@NonNull View rootView) {
		int id;
		// id is assigned before each lookup, so if rvTripList is absent id stays R.id.rvTripList
		// and smartRefreshLayout is never looked up.
		missingId: {
			id = R.id.rvTripList;
			RecyclerView rvTripList = ViewBindings.findChildViewById(rootView, id);
			if (rvTripList == null) {
				break missingId;
			}

			id = R.id.smartRefreshLayout;
			SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
			if (smartRefreshLayout == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the layout's root is not a FrameLayout.
			return new FragmentTripListBinding((FrameLayout) rootView, rvTripList,
					smartRefreshLayout);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
