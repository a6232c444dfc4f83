/*
 * Fallback variant, used by the factory for codes 0 and 4, for unknown codes and after failed
 * instantiation. Unlike the other variants it lists two signature hashes, both returned in a new
 * list on each call.
 */
package app.device2;

import java.util.ArrayList;
import java.util.List;

public final class DefaultDeviceInfo
        extends DeviceInfo
{
    @Override
    public String getPackageName()
    {
        return "com.huawei.appmarket";
    }

    @Override
    public List<String> getSignatureHashes()
    {
        ArrayList<String> hashes = new ArrayList<>();
        hashes.add("3BAF59A2E5331C30675FAB35FF5FFF0D116142D3D4664F1C3CB804068B40614F");
        hashes.add("FFE391E0EA186D0734ED601E4E70E3224B7309D48E2075BAC46D8C667EAE7212");
        return hashes;
    }
}
