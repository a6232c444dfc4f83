/*
 * Vehicle variant, chosen by the factory for device type 7: a fixed package name and one signature
 * hash, in a new mutable list on each call.
 */
package app.device2;

import java.util.ArrayList;
import java.util.List;

public final class VehicleDeviceInfo
        extends DeviceInfo
{
    @Override
    public String getPackageName()
    {
        return "com.huawei.appmarket.vehicle";
    }

    @Override
    public List<String> getSignatureHashes()
    {
        ArrayList<String> hashes = new ArrayList<>();
        hashes.add("AF31957DA537B4791BD8F0B92B5ADCA38DBEC1743449CE90046CB05632BC02F3");
        return hashes;
    }
}
