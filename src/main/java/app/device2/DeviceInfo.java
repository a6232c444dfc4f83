/*
 * Abstract device variant: a package name and its accepted signature hashes.
 */
package app.device2;

import java.util.List;

public abstract class DeviceInfo
{
    public abstract String getPackageName();

    public abstract List<String> getSignatureHashes();
}
