/*
 * Firestore model of one playback device, with a copy constructor, a getter and setter per field,
 * and a few derived accessors. The @DocumentId field receives the Firestore document id when a
 * document is read into this class. The adapters read these fields to draw each device's row. When
 * the user acts, they mutate a Device in place and hand it to a DeviceChangeListener. equals and
 * hashCode give value semantics over most fields, so two snapshots of the same device can be
 * compared.
 */
package rs.lorradex.control.models;

import com.google.firebase.firestore.DocumentId;

import java.util.Objects;

public class Device {
    @DocumentId
    private String id;
    /**
     * Together with id, this must be non-null on the receiver of equals, because both are compared
     * with equals directly rather than through Objects.equals.
     */
    private String customerId;
    private String name;
    private String desc;
    private String type;
    private Boolean active;
    /**
     * Boxed flag read by getPlaying; DeviceAdapter unboxes it, so it must be set before a row is
     * bound.
     */
    private Boolean isPlaying;
    /**
     * Kept between 0 and 15 by setVolume, matching the slider range in DeviceAdapter; it stays
     * null until set, and DeviceAdapter wires no controls while it is null.
     */
    private Integer volume;
    private String streamId;
    private String currentTrack;
    /**
     * ISO-8601 local date-time text that DeviceAdapter parses with LocalDateTime.parse to judge
     * whether the device is stale.
     */
    private String deviceTimestamp;
    private boolean goOffline;
    /**
     * DeviceAdapter compares this with DeviceAdapter.WAKE_UP to show the device as offline.
     */
    private String offlineCommand;
    private String streamCategory;
    private boolean restartApp;


    /**
     * Field-by-field copy; every field is a String, a boxed value or a primitive, so the copy
     * shares immutable values with the source.
     */
    public Device(Device device) {
        this.id = device.id;
        this.customerId = device.customerId;
        this.name = device.name;
        this.desc = device.desc;
        this.type = device.type;
        this.active = device.active;
        this.isPlaying = device.isPlaying;
        this.volume = device.volume;
        this.streamId = device.streamId;
        this.currentTrack = device.currentTrack;
        this.deviceTimestamp = device.deviceTimestamp;
        this.goOffline = device.goOffline;
        this.offlineCommand = device.offlineCommand;
        this.streamCategory = device.streamCategory;
        this.restartApp = device.restartApp;
    }

    public boolean isRestartApp() {
        return restartApp;
    }

    public void setRestartApp(boolean restartApp) {
        this.restartApp = restartApp;
    }

    /**
     * Takes both the id and the category from the stream, so they always describe the same stream.
     */
    public void setStream(RadioStream stream) {
        this.streamId = stream.getId();
        this.streamCategory = stream.getCategory();
    }

    public String getOfflineCommand() {
        return offlineCommand;
    }

    public void setOfflineCommand(String offlineCommand) {
        this.offlineCommand = offlineCommand;
    }

    public String getStreamCategory() {
        return streamCategory;
    }

    public boolean isGoOffline() {
        return goOffline;
    }

    public void setGoOffline(boolean goOffline) {
        this.goOffline = goOffline;
    }

    /**
     * offlineCommand, streamCategory and restartApp are not compared. The timestamp is compared
     * through getDeviceTimestamp, so a null timestamp equals the fallback text. isPlaying must be
     * non-null on the receiver.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Device device = (Device) o;
        if (goOffline != device.goOffline) return false;
        if (!id.equals(device.id)) return false;
        if (!customerId.equals(device.customerId)) return false;
        if (!Objects.equals(name, device.name)) return false;
        if (!Objects.equals(desc, device.desc)) return false;
        if (!Objects.equals(type, device.type)) return false;
        if (!Objects.equals(active, device.active)) return false;
        if (!isPlaying.equals(device.isPlaying))return false;
        if (!Objects.equals(volume, device.volume)) return false;
        if (!Objects.equals(streamId, device.streamId)) return false;
        if (!Objects.equals(currentTrack, device.currentTrack))return false;
        return getDeviceTimestamp().equals(device.getDeviceTimestamp());
    }

    public String getDeviceTimestamp() {
        // A missing timestamp becomes a fixed date-time long in the past. DeviceAdapter's
        // three-minute check then treats a device that never reported as sleeping, and parsing
        // never receives null.
        return deviceTimestamp == null ? "2000-12-03T10:15:30" : deviceTimestamp;
    }

    public void setDeviceTimestamp(String deviceTimestamp) {
        this.deviceTimestamp = deviceTimestamp;
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal devices always get equal hashes.
        return Objects.hash(id, customerId, name, desc, type, active, isPlaying, volume, streamId, currentTrack );
    }

    public String getStreamPath(){
        // Builds a Firestore-style document path, for example "streams/abc" for stream id "abc"; a
        // null id yields "streams/null".
        return "streams/" + streamId;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getCurrentTrack() {
        return currentTrack;
    }

    public void setCurrentTrack(String currentTrack) {
        this.currentTrack = currentTrack;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        // Clamps to 0..15, for example 20 becomes 15, -3 becomes 0 and 7 stays 7.
        if (volume > 15)
            this.volume = 15;
        else
            this.volume = Math.max(volume, 0);
    }

    public Boolean getPlaying() {
        return isPlaying;
    }

    public void setPlaying(Boolean playing) {
        isPlaying = playing;
    }

    /**
     * No-arg constructor that Firestore needs to build instances when mapping documents to this
     * class.
     */
    public Device() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public String toString() {
        // Prints only identity and descriptive fields, not playback or command state.
        return "Device{" +
                "id='" + id + '\'' +
                ", customerId='" + customerId + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", active=" + active +
                '}';
    }
}
