/*
 * Builds one semicolon-separated identifier for the app and device in a shared StringBuilder, and
 * caches the result. The first call writes a header with the location SDK version, an encoded
 * package name, and the app label and version name. It then reserves three empty segments around
 * the device brand, model and SDK level. Later calls splice each source's value into its segment
 * once that source returns something non-empty, shifting the segments after it. When all three
 * sources are in, the builder is dropped and only the cached string remains; a ReentrantLock
 * guards the building.
 */
package com.quatevik.android.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ellaza.android.location.LocationSdkInfo;

import java.net.URLEncoder;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceFingerprint {
    /**
     * Working text of the identifier; set to null once all three sources are added, which makes
     * getIdentifier return the cache at once.
     */
    private StringBuilder builder;
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Set when the matching source has been spliced into its segment, so each source is filled at
     * most once.
     */
    private boolean sourceOneAdded = false;
    private boolean sourceTwoAdded = false;
    private boolean sourceThreeAdded = false;
    /**
     * Segments lie in the text in the order one, three, two, and are linked in that order.
     */
    private Segment sourceOneSegment;
    private Segment sourceThreeSegment;
    private Segment sourceTwoSegment;
    /**
     * Last built identifier; null until the first successful build.
     */
    private String cachedId;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access to this class.
     */
    public static final class InstanceHolder {
        public static final DeviceFingerprint INSTANCE = new DeviceFingerprint((byte) 0);
    }

    // A range of the shared builder whose text can be replaced later; the segments after it are shifted to match.
    private static class Segment {
        private StringBuilder buffer;
        private int end;
        private Segment next;
        private int start;

        /**
         * The byte argument is ignored; it only selects this package-visible constructor.
         */
        Segment(StringBuilder builder, byte b) {
            this(builder);
        }

        private Segment(StringBuilder buffer) {
            // A start and end of -1 mean the segment has no place in the text yet.
            this.start = -1;
            this.end = -1;
            this.buffer = buffer;
        }

        private boolean hasRange() {
            return this.start != -1 && this.end != -1;
        }
    }

    /**
     * The byte argument is ignored and exists only to give a package-visible constructor.
     */
    DeviceFingerprint(byte b) {
        this();
    }

    /**
     * Returns the cached identifier, first trying to fill any source that is still missing. With a
     * cached value and the lock held by another thread, it returns that value instead of waiting.
     * With no cached value it blocks on the lock, then re-checks the cache in case another thread
     * built it meanwhile.
     */
    final String getIdentifier(Context context) {
        if (this.builder == null) {
            return this.cachedId;
        }
        boolean changed = false;
        try {
            if (this.cachedId != null) {
                if (!this.lock.tryLock()) {
                    String id = this.cachedId;
                    if (this.lock.isHeldByCurrentThread()) {
                        this.lock.unlock();
                    }
                    return id;
                }
            } else {
                this.lock.lock();
                String id = this.cachedId;
                if (id != null) {
                    if (this.lock.isHeldByCurrentThread()) {
                        this.lock.unlock();
                    }
                    return id;
                } else if (this.builder.length() == 0) {
                    this.builder.append("Android_CellLocation_").append(LocationSdkInfo.VERSION);
                    this.builder.append("_");
                    String packageName = context.getPackageName();
                    StringBuilder target = this.builder;
                    long key = 123231312;
                    BlockCipher blockCipher = new BlockCipher(key);
                    // Pad the package name with spaces to whole 8-byte blocks, encrypt each block
                    // and write every encrypted byte as an upper-case and a lower-case letter.
                    byte[] bytes = packageName.getBytes();
                    // Rounds up to a multiple of 8: a 13-byte name gets 3 padding bytes, giving 16
                    // bytes and 2 blocks. A 16-byte name gets none, and an empty name gives no
                    // blocks and an empty encoded part.
                    int length = (bytes.length % 8 == 0 ? 0 : 8 - (bytes.length % 8)) + bytes.length;
                    byte[] padded = new byte[length];
                    for (int i = 0; i < length; i++) {
                        padded[i] = bytes.length <= i ? (byte) 32 : bytes[i];
                    }
                    String encodedName = "";
                    for (int blockIndex = 0; blockIndex < length / 8; blockIndex++) {
                        byte[] block = new byte[8];
                        for (int j = 0; j <= 7; j++) {
                            block[j] = padded[(blockIndex * 8) + j];
                        }
                        long plain = BlockCipher.toLong(block);
                        byte[] encrypted = new byte[8];
                        BlockCipher.toBytes(blockCipher.encrypt(plain), encrypted);
                        byte[] encoded = new byte[16];
                        for (int k = 0; k < 8; k++) {
                            // The cast to char sign-extends negative bytes, but masking keeps only
                            // the low 8 bits. For example, byte 0xA7 gives high nibble 10 and low
                            // nibble 7.
                            encoded[k * 2] = (byte) ((((char) encrypted[k]) & 240) >> 4);
                            encoded[(k * 2) + 1] = (byte) (((char) encrypted[k]) & 15);
                            // Nibbles map to 'A'..'P' and 'a'..'p', so 0xA7 becomes "Kh" and each
                            // 8-byte block becomes 16 letters.
                            encoded[k * 2] = (byte) (encoded[k * 2] + 65);
                            encoded[(k * 2) + 1] = (byte) (encoded[(k * 2) + 1] + 97);
                        }
                        encodedName = encodedName + new String(encoded);
                    }
                    target.append(encodedName);
                    this.builder.append("@");
                    // If the package lookup or label load throws, the trace is printed and the
                    // text appended before the failure stays. Building then continues with the
                    // next separator.
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        this.builder.append(URLEncoder.encode(packageInfo.applicationInfo.loadLabel(packageManager).toString(), "UTF-8"));
                        this.builder.append("_");
                        this.builder.append(packageInfo.versionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.builder.append(";");
                    // Places segment one as an empty range at the current end, marking where its
                    // value is spliced in later. The else branch replaces an existing range and
                    // moves later segments by the change in length.
                    Segment oneSegment = this.sourceOneSegment;
                    String empty = "";
                    if (!oneSegment.hasRange()) {
                        oneSegment.start = oneSegment.buffer.length();
                        oneSegment.buffer.append(empty);
                        oneSegment.end = empty.length() + oneSegment.start;
                    } else {
                        oneSegment.buffer.replace(oneSegment.start, oneSegment.end, empty);
                        int oldEnd = oneSegment.end;
                        oneSegment.end = empty.length() + oneSegment.start;
                        for (Segment nextSegment = oneSegment.next; nextSegment != null; nextSegment = nextSegment.next) {
                            // Shift is the new end minus the old end: replacing 3 chars at 40..43
                            // with 6 chars moves the end to 46, so each later segment with a range
                            // moves by +3.
                            int shift = oneSegment.end - oldEnd;
                            if (nextSegment.hasRange()) {
                                nextSegment.start += shift;
                                nextSegment.end += shift;
                            }
                        }
                    }
                    this.builder.append(";");
                    // Segment three goes second in the text, before the device fields.
                    Segment threeSegment = this.sourceThreeSegment;
                    if (!threeSegment.hasRange()) {
                        threeSegment.start = threeSegment.buffer.length();
                        threeSegment.buffer.append(empty);
                        threeSegment.end = empty.length() + threeSegment.start;
                    } else {
                        threeSegment.buffer.replace(threeSegment.start, threeSegment.end, empty);
                        int oldEnd = threeSegment.end;
                        threeSegment.end = empty.length() + threeSegment.start;
                        for (Segment nextSegment = threeSegment.next; nextSegment != null; nextSegment = nextSegment.next) {
                            int shift = threeSegment.end - oldEnd;
                            if (nextSegment.hasRange()) {
                                nextSegment.start += shift;
                                nextSegment.end += shift;
                            }
                        }
                    }
                    this.builder.append(";");
                    // Semicolons are removed so no device field can add a separator.
                    this.builder.append(stripSemicolons(Build.BRAND)).append(";");
                    this.builder.append(stripSemicolons(Build.MODEL)).append(";");
                    this.builder.append(stripSemicolons(Build.VERSION.SDK)).append(";");
                    // Segment two comes last, after the SDK level and its trailing separator.
                    Segment twoSegment = this.sourceTwoSegment;
                    if (!twoSegment.hasRange()) {
                        twoSegment.start = twoSegment.buffer.length();
                        twoSegment.buffer.append(empty);
                        twoSegment.end = empty.length() + twoSegment.start;
                    } else {
                        twoSegment.buffer.replace(twoSegment.start, twoSegment.end, empty);
                        int oldEnd = twoSegment.end;
                        twoSegment.end = empty.length() + twoSegment.start;
                        for (Segment nextSegment = twoSegment.next; nextSegment != null; nextSegment = nextSegment.next) {
                            int shift = twoSegment.end - oldEnd;
                            if (nextSegment.hasRange()) {
                                nextSegment.start += shift;
                                nextSegment.end += shift;
                            }
                        }
                    }
                }
            }
            // An empty result counts as unavailable, so the flag stays false and the source is
            // asked again on the next call.
            if (!this.sourceOneAdded) {
                String defaultValue = "";
                String value = SettingsIdSource.InstanceHolder.INSTANCE.getId(context, defaultValue);
                if (!defaultValue.equals(value)) {
                    String cleaned = stripSemicolons(value);
                    Segment segment = this.sourceOneSegment;
                    if (!segment.hasRange()) {
                        segment.start = segment.buffer.length();
                        segment.buffer.append(cleaned);
                        segment.end = cleaned.length() + segment.start;
                    } else {
                        // For example, with segment one at 60..60 and segment three at 61..61,
                        // inserting a 10-char value makes segment one 60..70. Segment three then
                        // shifts to 71..71, keeping the separator between them.
                        segment.buffer.replace(segment.start, segment.end, cleaned);
                        int oldEnd = segment.end;
                        segment.end = cleaned.length() + segment.start;
                        for (Segment nextSegment = segment.next; nextSegment != null; nextSegment = nextSegment.next) {
                            int shift = segment.end - oldEnd;
                            if (nextSegment.hasRange()) {
                                nextSegment.start += shift;
                                nextSegment.end += shift;
                            }
                        }
                    }
                    this.sourceOneAdded = true;
                    changed = true;
                }
            }
            if (!this.sourceTwoAdded) {
                String defaultValue = "";
                // Value goes into segment two, the last segment, so no later segment needs
                // shifting.
                String value = AdvertisingIdSource.InstanceHolder.INSTANCE.getId(context, defaultValue);
                if (!defaultValue.equals(value)) {
                    String cleaned = stripSemicolons(value);
                    Segment segment = this.sourceTwoSegment;
                    if (!segment.hasRange()) {
                        segment.start = segment.buffer.length();
                        segment.buffer.append(cleaned);
                        segment.end = cleaned.length() + segment.start;
                    } else {
                        segment.buffer.replace(segment.start, segment.end, cleaned);
                        int oldEnd = segment.end;
                        segment.end = cleaned.length() + segment.start;
                        for (Segment nextSegment = segment.next; nextSegment != null; nextSegment = nextSegment.next) {
                            int shift = segment.end - oldEnd;
                            if (nextSegment.hasRange()) {
                                nextSegment.start += shift;
                                nextSegment.end += shift;
                            }
                        }
                    }
                    this.sourceTwoAdded = true;
                    changed = true;
                }
            }
            if (!this.sourceThreeAdded) {
                String defaultValue = "";
                String value = SerialNumberSource.InstanceHolder.INSTANCE.getId(context, defaultValue);
                if (!defaultValue.equals(value)) {
                    String cleaned = stripSemicolons(value);
                    Segment segment = this.sourceThreeSegment;
                    if (!segment.hasRange()) {
                        segment.start = segment.buffer.length();
                        segment.buffer.append(cleaned);
                        segment.end = cleaned.length() + segment.start;
                    } else {
                        segment.buffer.replace(segment.start, segment.end, cleaned);
                        int oldEnd = segment.end;
                        segment.end = cleaned.length() + segment.start;
                        for (Segment nextSegment = segment.next; nextSegment != null; nextSegment = nextSegment.next) {
                            int shift = segment.end - oldEnd;
                            if (nextSegment.hasRange()) {
                                nextSegment.start += shift;
                                nextSegment.end += shift;
                            }
                        }
                    }
                    this.sourceThreeAdded = true;
                    changed = true;
                }
            }
            // Rebuilds the string only when a source was added or nothing is cached yet. Once all
            // three sources are added, dropping the builder makes later calls skip the lock
            // entirely.
            if (changed || this.cachedId == null) {
                this.cachedId = this.builder.toString();
                if (this.sourceOneAdded && this.sourceTwoAdded && this.sourceThreeAdded) {
                    this.builder = null;
                }
            }
            // The check covers both paths: after a failed tryLock this thread holds nothing, after
            // lock or a successful tryLock it must release.
            if (this.lock.isHeldByCurrentThread()) {
                this.lock.unlock();
            }
            return this.cachedId;
        } catch (Throwable t) {
            if (this.lock.isHeldByCurrentThread()) {
                this.lock.unlock();
            }
            throw t;
        }
    }

    /**
     * Removes every ';' by shifting the rest of the array left in place, so "a;;b" becomes "ab".
     */
    private static String stripSemicolons(String str) {
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            if (chars[i] == ';') {
                System.arraycopy(chars, i + 1, chars, i, (length - i) - 1);
                length--;
                // Does not advance i, because the moved character now at i must be checked too;
                // this handles consecutive semicolons.
                continue;
            }
            i++;
        }
        return new String(chars, 0, length);
    }

    private DeviceFingerprint() {
        this.sourceOneAdded = false;
        this.sourceTwoAdded = false;
        this.sourceThreeAdded = false;
        this.lock = new ReentrantLock();
        // 300 is only an initial capacity; the builder grows as needed.
        this.builder = new StringBuilder(300);
        this.sourceOneSegment = new Segment(this.builder, (byte) 0);
        this.sourceTwoSegment = new Segment(this.builder, (byte) 0);
        this.sourceThreeSegment = new Segment(this.builder, (byte) 0);
        // The chain follows text order, so a size change in one segment shifts only the segments
        // after it.
        this.sourceOneSegment.next = this.sourceThreeSegment;
        this.sourceThreeSegment.next = this.sourceTwoSegment;
    }
}
