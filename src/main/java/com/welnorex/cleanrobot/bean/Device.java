/*
 * Holds one robot's account-side record (serial, id, alias, firmware version, creation time and
 * status, plus type, image resource and admin flag). The record can travel between Android
 * components through Parcelable or Serializable, or be copied with clone. Identity rests on the
 * serial alone: equals and hashCode both read only devsn, so two records with different ids or
 * aliases still match when their serials match. writeToParcel and the Parcel constructor must keep
 * the same field order, and deviceType, imageRes and device_admin are not parceled, so they come
 * back as 0.
 */
package com.welnorex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

public class Device implements Parcelable, Serializable, Cloneable {
    private String alias;//设备昵称
    private String version;//固件版本
    private String devsn;//设备序列号
    private int devid;//设备id
    private int ctime;//创建时间，时间戳
    private int status;//设备当前状态
    private int defaultID;
    private int deviceType; //设备类型
    private int imageRes;

    private int device_admin;

    public void setDevice_admin(int device_admin) {
        this.device_admin = device_admin;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }


    public int getDevice_admin() {
        return device_admin;
    }

    public int getDeviceType() {
        return deviceType;
    }


    public int getImageRes() {
        return imageRes;
    }

    /**
     * Field-by-field copy from Object.clone, so the copy shares its strings with the original,
     * which is harmless because strings are immutable. The checked exception cannot occur here
     * because the class implements Cloneable.
     */
    @Override
    public Device clone() {
        try {
            return (Device) super.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    public Device() {
    }

    /**
     * Matches on devsn only, through TextUtils.equals, so two Devices whose serials are both null
     * also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Device) {
            Device device = (Device) obj;
            if (TextUtils.equals(device.getDevsn(), this.devsn)) {
                Log.d("Device", "broadcastReceiver equal true");
                return true;
            }
        }
        Log.d("Device", "broadcastReceiver equal false");
        return false;
    }

    /**
     * Kept in step with equals: a null serial hashes to 0, which fits the equal-when-both-null
     * rule.
     */
    @Override
    public int hashCode() {
        return devsn == null ? 0 : devsn.hashCode();
    }

    /**
     * Reads in exactly the order writeToParcel writes: devsn, devid, ctime, status, defaultID,
     * alias, version. Reordering either side shifts every later value.
     */
    protected Device(Parcel in) {
        devsn = in.readString();
        devid = in.readInt();
        ctime = in.readInt();
        status = in.readInt();
        defaultID = in.readInt();
        alias = in.readString();
        version = in.readString();
    }

    @Override
    public String toString() {
        return "Device{" +
                "alias=" + alias +
                ", version='" + version + '\'' +
                ", devsn='" + devsn + '\'' +
                ", devid='" + devid + '\'' +
                ", ctime=" + ctime +
                ", status=" + status +
                ", defaultID=" + defaultID +
                '}';
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDefaultID() {
        return defaultID;
    }

    public void setDefaultID(int defaultID) {
        this.defaultID = defaultID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devsn);
        dest.writeInt(devid);
        dest.writeInt(ctime);
        dest.writeInt(status);
        dest.writeInt(defaultID);
        dest.writeString(alias);
        dest.writeString(version);
    }


    /**
     * Rebuilds a Device from a parcel through the protected constructor, and newArray returns a
     * Device[] of the requested size.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new Device[size];
        }
    };

}
