// Stand-in for the host shell SDK's AdSlot (com.mob.dc, the program that loads this plug-in):
// the slot a host asks an ad for, built with AdSlot.Builder.
package com.mob.dc.builder;

public final class AdSlot {

    private final String adCode;
    private final String userId;
    private final String extraInfo;
    private final int width;
    private final int height;

    private AdSlot(Builder builder) {
        this.adCode = builder.adCode;
        this.userId = builder.userId;
        this.extraInfo = builder.extraInfo;
        this.width = builder.width;
        this.height = builder.height;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static final class Builder {
        private String adCode = "";
        private String userId = "";
        private String extraInfo = "";
        private int width;
        private int height;

        public Builder setAdCode(String adCode) {
            this.adCode = adCode;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
