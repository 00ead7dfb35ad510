package rs.lorradex.control.ui;

import rs.lorradex.control.models.Device;

/**
 * Narrower callback than DeviceChangeListener, offering only updateDevice.
 */
public interface NewDeviceChangeListener {

    /**
     * Update device.
     * @param device object to update.
     */
    void updateDevice(Device device);
}
