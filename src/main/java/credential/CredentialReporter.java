/*
 * Sends credential report messages through one HaReporter held in a static field, shared by all
 * instances and created on the first event. The log and reporter tags returned here match the ones
 * passed when that reporter is created.
 */
package credential;

import android.content.Context;

import com.huawei.wisesecurity.kfs.ha.message.ReportMsgBuilder;
import com.huawei.wisesecurity.ucs.credential.outer.HACapability;
import com.huawei.wisesecurity.ucs_credential.p_2;

import welmerio.type.HaReporter;
import capability.HaCapabilityBase;
import capability.HaCapabilityConfig;

public final class CredentialReporter extends HaCapabilityBase implements HACapability {
    public static HaReporter reporter;

    public CredentialReporter(p_2 credential, HaCapabilityConfig config) {
        super(credential.a(), config);
    }

    @Override
    public String getLogTag() {
        return "Credential";
    }

    @Override
    public String getReporterTag() {
        return "UCS_CREDENTIAL";
    }

    @Override
    public void onEvent(Context context, String tag, ReportMsgBuilder msgBuilder) {
        // Locking on the class keeps concurrent callers from creating two reporters.
        synchronized (CredentialReporter.class) {
            // The shared reporter is created lazily on first use.
            if (reporter == null) {
                reporter = getInstance(context, "UCS_CREDENTIAL", "Credential");
            }
            // If creation returned null, the event is dropped and the next event tries again.
            if (reporter != null) {
                setOobeCheck(reporter);
                reporter.onEvent(context, msgBuilder);
            }
        }
    }
}
