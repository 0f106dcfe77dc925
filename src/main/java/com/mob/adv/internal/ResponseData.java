/*
 * Immutable result holding a code, a message and optional data, with field-wise equality and a
 * readable toString.
 */
package com.mob.adv.internal;

public final class ResponseData {
    public final int code;
    public final Object data;
    public final String message;

    public ResponseData(int code, String message, Object data) {
        // message must be non-null. data may be null and then contributes 0 to hashCode.
        AdSlotUtil.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
        this.data = data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResponseData)) {
            return false;
        }
        ResponseData other = (ResponseData)obj;
        if (this.code != other.code) {
            return false;
        }
        if (!AdSlotUtil.areEqual(this.message, other.message)) {
            return false;
        }
        if (!AdSlotUtil.areEqual(this.data, other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (code*31 + message hash)*31 + data hash; for example code 1,
        // message hash 5 and no data give 1116.
        int result = ((this.message.hashCode() + this.code * 31) * 31);
        Object data = this.data;
        return result + (data == null ? 0 : data.hashCode());
    }

    @Override
    public final String toString() {
        return "ResponseData(code=" + this.code + ", message=" + this.message + ", data=" + this.data + ')';
    }
}
