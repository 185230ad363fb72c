/*
 * Holds a path string and a position index so they can be passed between Android components as a
 * Parcelable.
 */
package com.abc.online.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuWeiPcmPath implements Parcelable {

    private String pcmPath;

    private int currentPosion = 0;

    public int getCurrentPosion() {
        return currentPosion;
    }

    public void setCurrentPosion(int currentPosion) {
        this.currentPosion = currentPosion;
    }

    public String getPcmPath() {
        return pcmPath;
    }

    public void setPcmPath(String pcmPath) {
        this.pcmPath = pcmPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only pcmPath is written, so a copy rebuilt by CREATOR has currentPosion back at its
        // default of 0. The read order in createFromParcel must match this write order.
        dest.writeString(pcmPath);
    }

    public static final Parcelable.Creator<QuWeiPcmPath> CREATOR = new Parcelable.Creator<QuWeiPcmPath>() {
        @Override
        public QuWeiPcmPath createFromParcel(Parcel source) {
            QuWeiPcmPath quwepcmpath = new QuWeiPcmPath();
            quwepcmpath.pcmPath = source.readString();
            return quwepcmpath;
        }

        @Override
        public QuWeiPcmPath[] newArray(int size) {
            return new QuWeiPcmPath[size];
        }
    };
}
