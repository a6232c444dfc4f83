/*
 * Routes framework and library callbacks to handlers elsewhere in the app through one small
 * object. The object pairs an integer kind with a target. Each callback method casts the target to
 * the type it expects and forwards to a static handler or a library helper. Callbacks that serve
 * several call sites switch on kind to choose the handler. The rest ignore kind. Callers must pass
 * the target type that the chosen callback and kind expect, or the cast fails with a
 * ClassCastException when the callback fires.
 */
package androidx.constraintlayout.core.state;

import android.animation.Animator;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.os.CancellationSignal;
import androidx.core.util.Predicate;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.d0_2;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.search.SearchBar;
import com.huawei.location.lite.common.util.filedownload.DownLoadFileBean;
import com.huawei.location.lite.common.util.filedownload.IDownloadSupport;
import com.alretia.grab.module.profile.ui.activity.FeedBackHistoryActivity;
import com.alretia.grab.module.profile.ui.activity.FeedbackActivity;
import com.alretia.grab.module.profile.ui.dialogfragment.CountryCodeDialog;
import com.alretia.grab.module.trip.data.model.TripOrderDetailInfo;
import com.alretia.grab.module.trip.presentation.dialog.ChoiceTripDialog;
import com.alretia.grab.module.trip.presentation.fragment.TripListFragment;
import com.alretia.grab.module.trip.presentation.helper.ReceiptSaver;
import com.alretia.grab.module.trip.presentation.views.TripOrderInfoView;
import com.alretia.grab.modulelogin.ui.activity.QuickLoginActivity;
import com.alretia.libbase.adapter.BaseQuickAdapter;
import com.alretia.libbase.base.BaseActivity;
import com.alretia.modulemap.ui.servicearea.choice.view.TopLocationView;

import grab.survey.ui.SurveyDialogFragment;

import network.EventListeners;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Shared callback implementation; {@code kind} selects which target handles a callback.
 */
public final class d_2 implements Interpolator, SharedElementCallback.OnSharedElementsReadyListener, Predicate, InputConnectionCompat.OnCommitContentListener, CancellationSignal.OnCancelListener, AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener, IDownloadSupport, ActivityResultCallback, OnApplyWindowInsetsListener, EventListener.Factory, BaseQuickAdapter.OnItemClickListener {

    /**
     * Read only by the switches in onActivityResult, onClick, onTouchExplorationStateChanged and
     * test. Each switch reads kind on its own terms, so one number can pick unrelated branches: 2
     * means ChoiceTripDialog in onClick but Predicate.a in test.
     */
    public final int kind;

    /**
     * Held as Object and cast on every callback. Its type must match the branch that the callback
     * and kind select. Both fields are final, so an instance's routing never changes after
     * construction.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second. A wrong pairing shows up only when a callback
     * runs, not here.
     */
    public d_2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public float getInterpolation(float f) {
        // Ignores kind and always treats the target as a String, handing it to f_2.f together with
        // the input fraction.
        return f_2.f((String) this.target, f);
    }

    @Override
    public void onActivityResult(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Kinds 11, 12 and 13 pick explicit handlers. Kind 12 is the only branch that expects a
        // Uri result instead of an ActivityResult.
        switch (i) {
            case 11:
                FeedbackActivity.handleActivityResult((FeedbackActivity) obj2, (ActivityResult) obj);
                return;
            case 12:
                ReceiptSaver.handleUriResult((ReceiptSaver) obj2, (Uri) obj);
                return;
            case 13:
                QuickLoginActivity.handleActivityResult((QuickLoginActivity) obj2, (ActivityResult) obj);
                return;
            // Any kind outside 11–13 lands here. An unexpected kind therefore reaches
            // TopLocationView instead of being rejected.
            default:
                TopLocationView.handleActivityResult((TopLocationView) obj2, (ActivityResult) obj);
                return;
        }
    }

    @Override
    public EventListener create(Call call) {
        // Builds the per-call listener from the stored base EventListener and the Call being
        // started.
        return EventListeners.forCall((EventListener) this.target, call);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return BaseActivity.applyWindowInsets((BaseActivity) this.target, view, windowInsetsCompat);
    }

    /**
     * When the animatable view reports that its animation ended, this calls start on the Animator
     * held as the target.
     */
    @Override
    public void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    @Override
    public boolean isSupportDownloadFile(DownLoadFileBean downloadFileBean) {
        return com.huawei.location.vdr.file.a_2.a((com.huawei.location.vdr.file.a_2) this.target, downloadFileBean);
    }

    @Override
    public void onCancel() {
        // Passes the target to d0_2.c_2.a once the cancellation signal fires.
        d0_2.c_2.a((d0_2.c_2) this.target);
    }

    @Override
    public void onClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int kind = this.kind;
        Object obj = this.target;
        // Kinds 0 to 4 pick named screens. Every handler receives the adapter, the clicked view
        // and the position unchanged.
        switch (kind) {
            case 0:
                FeedBackHistoryActivity.handleItemClick((FeedBackHistoryActivity) obj, baseQuickAdapter, view, i);
                return;
            case 1:
                CountryCodeDialog.handleItemClick((CountryCodeDialog) obj, baseQuickAdapter, view, i);
                return;
            case 2:
                ChoiceTripDialog.handleItemClick((ChoiceTripDialog) obj, baseQuickAdapter, view, i);
                return;
            case 3:
                TripListFragment.handleItemClick((TripListFragment) obj, baseQuickAdapter, view, i);
                return;
            // Unlike the other cases, the target here is a TripOrderDetailInfo rather than the UI
            // object whose static handler is called.
            case 4:
                TripOrderInfoView.handleItemClick((TripOrderDetailInfo) obj, baseQuickAdapter, view, i);
                return;
            // Kind 5 and every other unlisted value reach the survey dialog handler.
            default:
                SurveyDialogFragment.handleItemClick((SurveyDialogFragment) obj, baseQuickAdapter, view, i);
                return;
        }
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i, bundle);
    }

    @Override
    public void onSharedElementsReady() {
        ActivityCompat.i_2.a((android.app.SharedElementCallback.OnSharedElementsReadyListener) this.target);
    }

    @Override
    public void onTouchExplorationStateChanged(boolean z) {
        int i = this.kind;
        Object obj = this.target;
        // Only kind 7 goes to SearchBar. Every other kind treats the target as g_2 and passes the
        // new touch-exploration flag to it.
        switch (i) {
            case 7:
                SearchBar.a((SearchBar) obj, z);
                return;
            default:
                com.google.android.material.textfield.g_2.c((com.google.android.material.textfield.g_2) obj, z);
                return;
        }
    }

    @Override
    public boolean test(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Kinds 2 and 3 hand the target and the tested value to Predicate helpers. Any other kind
        // treats the target as a java.util.function.Predicate and the value as a ClipData.Item,
        // then returns that predicate's answer.
        switch (i) {
            case 2:
                return Predicate.a(obj2, obj);
            case 3:
                return Predicate.f((Predicate) obj2, obj);
            default:
                return ((java.util.function.Predicate) obj2).test((ClipData.Item) obj);
        }
    }
}
