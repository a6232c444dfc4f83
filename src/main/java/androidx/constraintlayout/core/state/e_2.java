/*
 * Supplies callbacks that need no captured object, so one integer kind is the only state. Each
 * interface method either ignores kind and forwards its arguments to a fixed static helper, or
 * switches on kind to pick among several helpers. That lets one class stand in for many small
 * stateless lambdas. A kind meant for one callback has no meaning in another.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.Editable;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.core.util.Predicate;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.work.impl.model.o_2;

import com.google.android.material.textfield.TextInputLayout;
import com.huawei.location.crowdsourcing.common.util.yn;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.alretia.grab.libcommon.web.js.interaction.JSInteraction;
import com.alretia.grabandroid.GrabApplication;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import m6.c0_2;

import org.apache.commons.compress.archivers.examples.CloseableConsumer;

import os.android.permission.PermissionManager;

import app.window.WindowUtils;

/**
 * Stateless shared callback implementation; {@code kind} selects the behaviour of each callback.
 */
public final class e_2 implements Interpolator, Predicate, Function, TextInputLayout.LengthCounter, yn, DefaultRefreshHeaderCreator, DefaultRefreshFooterCreator, JSInteraction.Factory, CloseableConsumer, ActivityResultCallback, OnApplyWindowInsetsListener {

    /**
     * Final and set once. It is read only by accept, apply, getInterpolation and onActivityResult.
     * Each of those switches has a default branch, so no value is ever rejected.
     */
    public final int kind;

    public e_2(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Closeable closeable) throws IOException {
        // Kind 15 closes the resource directly and lets any IOException propagate to the caller.
        // Every other kind delegates to CloseableConsumer.c.
        switch (this.kind) {
            case 15:
                closeable.close();
                return;
            default:
                CloseableConsumer.c(closeable);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 8 expects a List argument. All other kinds expect a Long and call the helper of the
        // same name in androidx.work.impl.utils.
        switch (this.kind) {
            case 8:
                return o_2.a((List) obj);
            default:
                return androidx.work.impl.utils.o_2.a((Long) obj);
        }
    }

    @Override
    public final boolean compare(Object obj, Object obj2) {
        // Ignores kind and compares the two values as ScanResult objects, returning the helper's
        // answer.
        return com.huawei.location.crowdsourcing.d_2.a((ScanResult) obj, (ScanResult) obj2);
    }

    @Override
    public final int countLength(Editable editable) {
        return TextInputLayout.a(editable);
    }

    /**
     * These three factories ignore kind and return whatever the matching GrabApplication method
     * builds.
     */
    @Override
    public final JSInteraction create() {
        return GrabApplication.newJsInteraction();
    }

    @Override
    public final RefreshFooter createRefreshFooter(Context context, RefreshLayout refreshLayout) {
        return GrabApplication.newRefreshFooter(context, refreshLayout);
    }

    @Override
    public final RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
        return GrabApplication.newRefreshHeader(context, refreshLayout);
    }

    @Override
    public final float getInterpolation(float f) {
        // Kinds 0 to 5 each map to their own f_2 method, which is passed the fraction unchanged.
        // For example, kind 3 calls f_2.b. Any other kind, including 6, uses f_2.e.
        switch (this.kind) {
            case 0:
                return f_2.c(f);
            case 1:
                return f_2.d(f);
            case 2:
                return f_2.a(f);
            case 3:
                return f_2.b(f);
            case 4:
                return f_2.g(f);
            case 5:
                return f_2.h(f);
            default:
                return f_2.e(f);
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        // Kind 17 routes the result to onRequestResult. Every other kind routes it to
        // onSecondaryRequestResult. Both cast the result to c0_2.
        switch (this.kind) {
            case 17:
                PermissionManager.onRequestResult((c0_2) obj);
                return;
            default:
                PermissionManager.onSecondaryRequestResult((c0_2) obj);
                return;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return WindowUtils.applySystemBarsBottomPadding(view, windowInsetsCompat);
    }

    @Override
    public final boolean test(Object obj) {
        // Ignores kind and passes the tested value straight to Predicate.e.
        return Predicate.e(obj);
    }
}
