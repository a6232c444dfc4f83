/*
 * Wear variant, chosen by the factory for device type 2: a fixed package name and one signature
 * hash, in a new mutable list on each call.
 */
package app.device2;

import java.util.ArrayList;
import java.util.List;

public final class WearDeviceInfo
        extends DeviceInfo
{
    @Override
    public String getPackageName()
    {
        return "com.huawei.appmarket.wear";
    }

    @Override
    public List<String> getSignatureHashes()
    {
        ArrayList<String> hashes = new ArrayList<>();
        hashes.add("A9436644E0BD71FF512C63839F8AC27114399F36956958688555DFCC63257EDE");
        return hashes;
    }
}
