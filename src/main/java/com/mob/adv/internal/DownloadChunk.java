/*
 * Describes one byte range of a file download: start, end, the target file path, and a running
 * count of bytes read so far.
 */
package com.mob.adv.internal;

public final class DownloadChunk {

    public final long start;

    public final long end;

    public final String filePath;

    /**
     * This field is mutable and counted in equals and hashCode, so a chunk's hash changes as
     * reading progresses. It must not sit in a hash set or be used as a map key while it is being
     * updated.
     */
    public long totalReadSize;

    public DownloadChunk(long start, long end, String filePath) {
        AdSlotUtil.checkNotNullParameter(filePath, "filePath");
        this.start = start;
        this.end = end;
        this.filePath = filePath;
        this.totalReadSize = 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DownloadChunk)) {
            return false;
        }
        DownloadChunk that = (DownloadChunk) other;
        return this.start == that.start && this.end == that.end && AdSlotUtil.areEqual(this.filePath, that.filePath) && this.totalReadSize == that.totalReadSize;
    }

    @Override
    public final int hashCode() {
        long start = this.start;
        long end = this.end;
        long totalReadSize = this.totalReadSize;
        // Standard multiply-by-31 hash, with each long folded to an int by XORing its high and low
        // halves.
        return (((((((int) (start ^ (start >>> 32))) * 31) + ((int) (end ^ (end >>> 32)))) * 31) + this.filePath.hashCode()) * 31) + ((int) (totalReadSize ^ (totalReadSize >>> 32)));
    }

    @Override
    public final String toString() {
        return "Item(start=" + this.start + ", end=" + this.end + ", filePath=" + this.filePath + ", totalReadSize=" + this.totalReadSize + ")";
    }
}
