/*
 * Immutable description of one permission page: a title, the permission it asks for and whether it
 * is required. It is flattened into a Parcel and rebuilt from one through CREATOR. The write and
 * read sides must keep the same field order (title, then the enum name, then a byte), or the
 * values land in the wrong fields.
 */
package com.calririx.vigil.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calririx.vigil.constant.PermissionEnum;

/**
 * One page of the permission intro. Parcelable so it can travel in the page's arguments.
 */
public class PermissionModel implements Parcelable {
    private final String title;
    private final PermissionEnum permissionEnum;
    private final boolean required;

    public PermissionModel(String title, PermissionEnum permissionEnum, boolean required) {
        this.title = title;
        this.permissionEnum = permissionEnum;
        this.required = required;
    }

    /**
     * The enum travels as its constant name and is rebuilt with valueOf, and a null name stays
     * null. Example: required true is written as byte 1 and read back as 1 != 0, so true.
     */
    protected PermissionModel(Parcel in) {
        title = in.readString();
        String name = in.readString();
        permissionEnum = name != null ? PermissionEnum.valueOf(name) : null;
        required = in.readByte() != 0;
    }

    public static final Creator<PermissionModel> CREATOR = new Creator<PermissionModel>() {
        @Override
        public PermissionModel createFromParcel(Parcel in) {
            return new PermissionModel(in);
        }

        @Override
        public PermissionModel[] newArray(int size) {
            return new PermissionModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public PermissionEnum getPermissionEnum() {
        return permissionEnum;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(permissionEnum != null ? permissionEnum.name() : null);
        dest.writeByte((byte) (required ? 1 : 0));
    }
}
