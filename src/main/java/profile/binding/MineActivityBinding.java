/*
 * Maps the activity_mine layout to typed references: its ConstraintLayout root and eighteen child
 * views found by id. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up every id in a fixed order. It either builds the object through the private constructor
 * or throws, naming the first id it could not find. An instance is created only after every lookup
 * has succeeded, so all its public fields are non-null and stay fixed for its lifetime.
 */
package profile.binding;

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

import com.hjq.bar.TitleBar;
import com.alretia.grab.module.profile.ui.widget.MineCellView;
import com.alretia.moduleprofile.R;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the layout's root
 * through getRoot().
 */
public final class MineActivityBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot(), whose return type narrows ViewBinding's View
     * to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MineCellView checkUpdate;

    @NonNull
    public final ConstraintLayout clUserInfo;

    @NonNull
    public final MineCellView emailCell;

    @NonNull
    public final MineCellView emergencyContactCell;

    @NonNull
    public final MineCellView feedback;

    @NonNull
    public final AppCompatImageView ivAvatar;

    /**
     * Held as a plain View, so only View methods are available on it without a cast; bind accepts
     * any View subclass under this id.
     */
    @NonNull
    public final View ivSpace;

    @NonNull
    public final LinearLayout llUnread;

    @NonNull
    public final MineCellView mcvQuestionAndGuide;

    @NonNull
    public final MineCellView serviceCenter;

    @NonNull
    public final TitleBar titleBar;

    /**
     * Separate from tripCellView: this is the ConstraintLayout under R.id.tripCell, while
     * tripCellView is the MineCellView under R.id.trip_cell_view.
     */
    @NonNull
    public final ConstraintLayout tripCell;

    @NonNull
    public final MineCellView tripCellView;

    @NonNull
    public final AppCompatTextView tvDebugInfo;

    @NonNull
    public final TextView tvLogout;

    @NonNull
    public final TextView tvMessageNum;

    @NonNull
    public final AppCompatTextView tvNickname;

    @NonNull
    public final AppCompatTextView tvUpdateNickname;

    /**
     * Private, so instances come only from bind. bind passes arguments only after every lookup has
     * returned non-null; the constructor itself checks nothing.
     */
    private MineActivityBinding(@NonNull ConstraintLayout rootView, @NonNull MineCellView checkUpdate,
            @NonNull ConstraintLayout clUserInfo, @NonNull MineCellView emailCell,
            @NonNull MineCellView emergencyContactCell, @NonNull MineCellView feedback,
            @NonNull AppCompatImageView ivAvatar, @NonNull View ivSpace, @NonNull LinearLayout llUnread,
            @NonNull MineCellView mcvQuestionAndGuide, @NonNull MineCellView serviceCenter,
            @NonNull TitleBar titleBar, @NonNull ConstraintLayout tripCell, @NonNull MineCellView tripCellView,
            @NonNull AppCompatTextView tvDebugInfo, @NonNull TextView tvLogout, @NonNull TextView tvMessageNum,
            @NonNull AppCompatTextView tvNickname, @NonNull AppCompatTextView tvUpdateNickname) {
        this.rootView = rootView;
        this.checkUpdate = checkUpdate;
        this.clUserInfo = clUserInfo;
        this.emailCell = emailCell;
        this.emergencyContactCell = emergencyContactCell;
        this.feedback = feedback;
        this.ivAvatar = ivAvatar;
        this.ivSpace = ivSpace;
        this.llUnread = llUnread;
        this.mcvQuestionAndGuide = mcvQuestionAndGuide;
        this.serviceCenter = serviceCenter;
        this.titleBar = titleBar;
        this.tripCell = tripCell;
        this.tripCellView = tripCellView;
        this.tvDebugInfo = tvDebugInfo;
        this.tvLogout = tvLogout;
        this.tvMessageNum = tvMessageNum;
        this.tvNickname = tvNickname;
        this.tvUpdateNickname = tvUpdateNickname;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that bind received, so layout params or a parent set on it by
        // inflate stay in effect.
        return rootView;
    }

    @NonNull
    public static MineActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no ViewGroup to create LayoutParams from. The
        // layout_ attributes on the layout's root element are therefore not applied at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, so the call returns the layout's own root
        // rather than parent, which bind needs. parent, if given, still supplies the LayoutParams,
        // and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_mine, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        // Every view is looked up again even when the layout was just inflated here, so a layout
        // missing any id fails at this point.
        return bind(root);
    }

    @NonNull
    public static MineActivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each step sets id before it searches, so when a lookup returns null and breaks out, id
        // already names that view. Example: if checkUpdate is found but clUserInfo is not, the
        // break leaves id equal to R.id.clUserInfo, and the later lookups never run.
        missingId: {
            id = R.id.checkUpdate;
            // findChildViewById searches below rootView and returns its result as the declared
            // type. If a view with this id exists but is not a MineCellView, the assignment throws
            // ClassCastException before the null check is reached.
            MineCellView checkUpdate = ViewBindings.findChildViewById(rootView, id);
            if (checkUpdate == null) {
                break missingId;
            }

            id = R.id.clUserInfo;
            ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (clUserInfo == null) {
                break missingId;
            }

            id = R.id.emailCell;
            MineCellView emailCell = ViewBindings.findChildViewById(rootView, id);
            if (emailCell == null) {
                break missingId;
            }

            id = R.id.emergencyContactCell;
            MineCellView emergencyContactCell = ViewBindings.findChildViewById(rootView, id);
            if (emergencyContactCell == null) {
                break missingId;
            }

            id = R.id.feedback;
            MineCellView feedback = ViewBindings.findChildViewById(rootView, id);
            if (feedback == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.ivSpace;
            View ivSpace = ViewBindings.findChildViewById(rootView, id);
            if (ivSpace == null) {
                break missingId;
            }

            // Ids written with underscores, such as ll_unread, back camel-case fields such as
            // llUnread. Renaming the id in the layout changes the R.id constant this line needs.
            id = R.id.ll_unread;
            LinearLayout llUnread = ViewBindings.findChildViewById(rootView, id);
            if (llUnread == null) {
                break missingId;
            }

            id = R.id.mcvQuestionAndGuide;
            MineCellView mcvQuestionAndGuide = ViewBindings.findChildViewById(rootView, id);
            if (mcvQuestionAndGuide == null) {
                break missingId;
            }

            id = R.id.serviceCenter;
            MineCellView serviceCenter = ViewBindings.findChildViewById(rootView, id);
            if (serviceCenter == null) {
                break missingId;
            }

            id = R.id.titleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tripCell;
            ConstraintLayout tripCell = ViewBindings.findChildViewById(rootView, id);
            if (tripCell == null) {
                break missingId;
            }

            id = R.id.trip_cell_view;
            MineCellView tripCellView = ViewBindings.findChildViewById(rootView, id);
            if (tripCellView == null) {
                break missingId;
            }

            id = R.id.tvDebugInfo;
            AppCompatTextView tvDebugInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvDebugInfo == null) {
                break missingId;
            }

            id = R.id.tv_logout;
            TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
            if (tvLogout == null) {
                break missingId;
            }

            id = R.id.tv_message_num;
            TextView tvMessageNum = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageNum == null) {
                break missingId;
            }

            id = R.id.tvNickname;
            AppCompatTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tvUpdateNickname;
            AppCompatTextView tvUpdateNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateNickname == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout. If the layout's root element is another type,
            // this throws ClassCastException even though every lookup succeeded.
            return new MineActivityBinding((ConstraintLayout) rootView, checkUpdate, clUserInfo, emailCell,
                    emergencyContactCell, feedback, ivAvatar, ivSpace, llUnread, mcvQuestionAndGuide, serviceCenter,
                    titleBar, tripCell, tripCellView, tvDebugInfo, tvLogout, tvMessageNum, tvNickname,
                    tvUpdateNickname);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // package:type/entry name so the message is readable. It throws
        // Resources.NotFoundException itself if the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is reported as a NullPointerException carrying that name, not by returning
        // null, so callers never receive a half-filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
