/*
 * Car variant, chosen by the factory for device type 3: a fixed package name and one signature
 * hash, in a new list on every call.
 */
package app.device2;

import java.util.ArrayList;
import java.util.List;

public final class CarDeviceInfo
        extends DeviceInfo
{
    @Override
    public String getPackageName()
    {
        return "com.huawei.appmarket.car";
    }

    @Override
    public List<String> getSignatureHashes()
    {
        ArrayList<String> hashes = new ArrayList<>();
        hashes.add("38FD5031B1C4C081E382AC2EA7ABE8C107931CB30E15DEE9A8396E104572FFA4");
        return hashes;
    }
}
