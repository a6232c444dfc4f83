/*
 * TV variant, chosen by the factory for device type 1: a fixed package name and one signature
 * hash, in a new list on every call.
 */
package app.device2;

import java.util.ArrayList;
import java.util.List;

public final class TvDeviceInfo
        extends DeviceInfo
{
    @Override
    public String getPackageName()
    {
        return "com.huawei.appmarket.tv";
    }

    @Override
    public List<String> getSignatureHashes()
    {
        ArrayList<String> hashes = new ArrayList<>();
        hashes.add("CE1EF7188F820973C191227D95D54311ED3A65EC83E37009E898A1C058BBC775");
        return hashes;
    }
}
