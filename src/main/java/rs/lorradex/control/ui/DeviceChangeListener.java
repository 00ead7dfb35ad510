/*
 * Callback contract that the adapters use to push device edits, offline commands and stream or
 * category choices to their host.
 */
package rs.lorradex.control.ui;

import rs.lorradex.control.models.Device;

public interface DeviceChangeListener {
    void updateDevice(Device device);
    void sendOfflineCommand(Device device);
    void moveToStream(boolean next, Device device);
    void chooseStream(Device device);
    void chooseCategory(String category);

}
