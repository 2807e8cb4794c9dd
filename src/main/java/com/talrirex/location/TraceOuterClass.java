/*
 * Defines a trace record as three protocol buffer message types and one enum. A Trace holds at
 * most one MetaInformation and an ordered list of PosInfo points, and each PosInfo carries eight
 * int32 values plus a SourceType. Each message reads itself in a private stream constructor that
 * loops over wire tags, writes itself with writeTo and getSerializedSize, and is changed only
 * through its Builder, whose build or buildPartial makes a new immutable message. The static block
 * at the end builds the file descriptor and the reflection tables that every getDescriptor and
 * internalGetFieldAccessorTable call reads. Zero int32 values, empty byte strings, an empty
 * PosInfos list and the LOC_GPS source are left off the wire, and fields with tags the parser does
 * not know are kept and written back.
 */
package com.talrirex.location;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holder for the message classes and their shared descriptor state; the private constructor keeps
 * it from being instantiated, and the only state it owns is set in the static block at the end.
 */
public final class TraceOuterClass {
    private TraceOuterClass() {
    }

    /**
     * No extensions are declared for these messages, so registering adds nothing to the registry;
     * the method lets callers treat this file like any other message file.
     */
    public static void registerAllExtensions(ExtensionRegistryLite ext) {
    }

    public static void registerAllExtensions(ExtensionRegistry ext) {
        // The full registry is cast to its lite base type so both overloads share the one empty
        // body.
        registerAllExtensions((ExtensionRegistryLite) ext);
    }

    /**
     * Protobuf enum {@code com.talrirex.location.SourceType}
     */
    public enum SourceType
            implements ProtocolMessageEnum {
        /**
         * <code>LOC_GPS = 0;</code>
         */
        LOC_GPS(0),
        /**
         * <code>LOC_WIFI = 1;</code>
         */
        LOC_WIFI(1),
        /**
         * <code>LOC_BS = 2;</code>
         */
        LOC_BS(2),
        /**
         * <code>LOC_OTHER = 3;</code>
         */
        LOC_OTHER(3),
        /**
         * UNRECOGNIZED stands for any wire number outside 0 to 3; it has no real number, so
         * getNumber and getValueDescriptor refuse it, and it is declared last so the four real
         * constants keep ordinals 0 to 3 matching the descriptor's value indices.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>LOC_GPS = 0;</code>
         */
        public static final int LOC_GPS_VALUE = 0;
        /**
         * <code>LOC_WIFI = 1;</code>
         */
        public static final int LOC_WIFI_VALUE = 1;
        /**
         * <code>LOC_BS = 2;</code>
         */
        public static final int LOC_BS_VALUE = 2;
        /**
         * <code>LOC_OTHER = 3;</code>
         */
        public static final int LOC_OTHER_VALUE = 3;


        public final int getNumber() {
            // Refusing UNRECOGNIZED keeps its -1 placeholder off the wire; for example
            // setSource(SourceType.UNRECOGNIZED) on a PosInfo builder throws at this check instead
            // of storing -1.
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SourceType valueOf(int value) {
            // Maps numbers exactly as forNumber does; PosInfo.getSource and its builder
            // counterpart still call this older name under a deprecation suppression.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static SourceType forNumber(int value) {
            // Returns null, not UNRECOGNIZED, for any number other than 0 to 3, such as 4 or -1;
            // callers like PosInfo.getSource turn that null into UNRECOGNIZED themselves.
            switch (value) {
                case 0:
                    return LOC_GPS;
                case 1:
                    return LOC_WIFI;
                case 2:
                    return LOC_BS;
                case 3:
                    return LOC_OTHER;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<SourceType>
        internalGetValueMap() {
            // Gives the protobuf runtime a number-to-constant lookup it can use without
            // reflection.
            return internalValueMap;
        }

        /**
         * Lookup object that only delegates to forNumber, so it too yields null for an unknown
         * number.
         */
        private static final Internal.EnumLiteMap<
                SourceType> internalValueMap =
                new Internal.EnumLiteMap<SourceType>() {
                    public SourceType findValueByNumber(int number) {
                        return SourceType.forNumber(number);
                    }
                };

        public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // The descriptor lists only the four declared values, so indexing by ordinal works for
            // them but not for UNRECOGNIZED, which is why it is rejected first.
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            // Relies on declaration order matching descriptor order: LOC_BS has ordinal 2 and is
            // descriptor value 2.
            return getDescriptor().getValues().get(ordinal());
        }

        public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
            // SourceType is the first enum type in the file descriptor, so index 0 selects it;
            // this needs the outer static block to have built that descriptor.
            return TraceOuterClass.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached result of values() so valueOf(descriptor) can index into it without cloning the
         * array on every call.
         */
        private static final SourceType[] VALUES = values();

        public static SourceType valueOf(
                com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            // A value descriptor from a different enum type would index into the wrong table, so
            // it is rejected with IllegalArgumentException.
            if (desc.getType() != getDescriptor()) {
                throw new java.lang.IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 marks a descriptor for a value this enum does not declare; it maps to
            // UNRECOGNIZED instead of indexing out of bounds.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            // Descriptor index equals ordinal for the declared values, so index 1 returns
            // LOC_WIFI.
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number given in the constructor; UNRECOGNIZED holds -1 here, but getNumber throws
         * before returning it.
         */
        private final int value;

        private SourceType(int value) {
            this.value = value;
        }
    }

    /**
     * Read-only view shared by Trace and Trace.Builder, so code can read metaInfo and PosInfos
     * without caring whether it holds a built message or one still being built.
     */
    public interface TraceOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
         */
        boolean hasMetaInfo();

        /**
         * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
         */
        MetaInformation getMetaInfo();

        /**
         * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
         */
        MetaInformationOrBuilder getMetaInfoOrBuilder();

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        List<PosInfo>
        getPosInfosList();

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        PosInfo getPosInfos(int index);

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        int getPosInfosCount();

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        List<? extends PosInfoOrBuilder>
        getPosInfosOrBuilderList();

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        PosInfoOrBuilder getPosInfosOrBuilder(
                int index);
    }

    /**
     * Protobuf type {@code com.talrirex.location.Trace}
     */
    public static final class Trace extends
            GeneratedMessageV3 implements
            TraceOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use Trace.newBuilder() to construct.
        private Trace(GeneratedMessageV3.Builder<?> builder) {
            // Used by buildPartial; the base constructor takes over the builder's unknown fields,
            // and buildPartial then assigns metaInfo_ and posInfos_ directly on the new message.
            super(builder);
        }

        private Trace() {
            // Starts with the shared empty list so the list getters never see null; the stream
            // constructor swaps in an ArrayList only when a PosInfos entry arrives.
            posInfos_ = Collections.emptyList();
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Hook the runtime calls to make a blank instance; it goes through the no-argument
            // constructor so posInfos_ is the empty list rather than null.
            return new Trace();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Fields the parser did not recognise; writeTo, getSerializedSize, equals and hashCode
            // all include them.
            return this.unknownFields;
        }

        /**
         * Parses one Trace by reading tags until the input ends. A tag joins the field number and
         * wire type as number times 8 plus type, so 10 is field 1 and 18 is field 2, both
         * length-delimited. Any other tag goes to unknown-field handling. On failure the partly
         * filled message is attached to the exception so a caller can keep what was read.
         */
        private Trace(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry fails here before any byte is read; the registry is handed on to
            // each nested MetaInformation and PosInfo parse.
            Objects.requireNonNull(extensionRegistry);
            // Bit 0x1 records that posInfos_ now holds a fresh ArrayList owned by this parse, so
            // later entries append to it and the finally block knows it must seal it.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 once the input is used up, which the case 0 branch treats
                    // as the end of the message.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            MetaInformation.Builder subBuilder = null;
                            // A second metaInfo on the wire is merged into the first rather than
                            // replacing it; a later non-empty tid overwrites the earlier one,
                            // while a later type of 0 leaves the earlier type in place.
                            if (metaInfo_ != null) {
                                subBuilder = metaInfo_.toBuilder();
                            }
                            // readMessage reads the length prefix and parses exactly that many
                            // bytes with MetaInformation's parser, so the nested message cannot
                            // run into the PosInfos that follow.
                            metaInfo_ = input.readMessage(MetaInformation.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(metaInfo_);
                                // buildPartial skips the initialization check, which
                                // MetaInformation would pass in any case since it has no required
                                // fields.
                                metaInfo_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 18: {
                            // The first PosInfos entry replaces the shared empty list with a new
                            // ArrayList; later entries reuse it, so three field-2 records give a
                            // list of size 3 in wire order.
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                posInfos_ = new ArrayList<PosInfo>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            posInfos_.add(
                                    input.readMessage(PosInfo.parser(), extensionRegistry));
                            break;
                        }
                        default: {
                            // parseUnknownField stores the tag and its value in unknownFields; it
                            // returns false on an end-group tag, which also ends this message.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The exception carries this half-filled message so Builder.mergeFrom can merge
                // what was read before it rethrows.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O errors are wrapped so every parse failure leaves as
                // InvalidProtocolBufferException with the unfinished message attached.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even an unfinished message exposes an
                // unmodifiable list and a built unknown-field set.
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    posInfos_ = Collections.unmodifiableList(posInfos_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            // Trace is message type 0 in the file descriptor; this returns the descriptor the
            // outer static block stored for it.
            return TraceOuterClass.internal_static_com_talrirex_location_Trace_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The accessor table maps each descriptor field to the matching methods of Trace and
            // its Builder; ensureFieldAccessorsInitialized resolves them by reflection on first
            // use and returns the same table afterwards.
            return TraceOuterClass.internal_static_com_talrirex_location_Trace_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Trace.class, TraceOuterClass.Trace.Builder.class);
        }

        public static final int METAINFO_FIELD_NUMBER = 1;
        /**
         * Null means the field is absent; getMetaInfo then substitutes the default instance, while
         * hasMetaInfo still tells absent from present-but-empty.
         */
        private MetaInformation metaInfo_;

        /**
         * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
         */
        @Override
        public boolean hasMetaInfo() {
            // Presence follows the reference alone, so a set MetaInformation with all default
            // values still reports true and is still written to the wire.
            return metaInfo_ != null;
        }

        /**
         * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
         */
        @Override
        public MetaInformation getMetaInfo() {
            // Never returns null: an absent field reads as the shared default instance with empty
            // tid and trid and a type of 0.
            return metaInfo_ == null ? MetaInformation.getDefaultInstance() : metaInfo_;
        }

        /**
         * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
         */
        @Override
        public MetaInformationOrBuilder getMetaInfoOrBuilder() {
            // A built message is its own read view, so this returns the same object as
            // getMetaInfo.
            return getMetaInfo();
        }

        public static final int POSINFOS_FIELD_NUMBER = 2;
        /**
         * Holds the shared empty list, a list sealed by the stream constructor, or the list
         * buildPartial assigned, which is sealed or another message's list; the list getters hand
         * it out directly.
         */
        private List<PosInfo> posInfos_;

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        @Override
        public List<PosInfo> getPosInfosList() {
            // Returns the stored list itself without copying it.
            return posInfos_;
        }

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        @Override
        public List<? extends PosInfoOrBuilder>
        getPosInfosOrBuilderList() {
            return posInfos_;
        }

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        @Override
        public int getPosInfosCount() {
            return posInfos_.size();
        }

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        @Override
        public PosInfo getPosInfos(int index) {
            // Throws IndexOutOfBoundsException for an index below 0 or at or above
            // getPosInfosCount.
            return posInfos_.get(index);
        }

        /**
         * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
         */
        @Override
        public PosInfoOrBuilder getPosInfosOrBuilder(
                int index) {
            return posInfos_.get(index);
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // Trace has no required fields, so the first call stores 1 and every later call
            // returns true at the first check; nothing in this class stores 0.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields go out in field-number order: metaInfo first if present, then each PosInfo as
            // its own field-2 record, then unknown fields; an empty list writes nothing at all.
            if (metaInfo_ != null) {
                output.writeMessage(1, getMetaInfo());
            }
            for (int i = 0; i < posInfos_.size(); i++) {
                output.writeMessage(2, posInfos_.get(i));
            }
            // Unknown fields are written back last, so a parse-and-write round trip keeps fields
            // this class does not know.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1; once computed the size is reused, which holds because a
            // built Trace cannot change.
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (metaInfo_ != null) {
                // computeMessageSize counts the tag, the length prefix and the nested message's
                // size; a present but empty MetaInformation still costs 2 bytes, one for tag 10
                // and one for a length of 0.
                size += CodedOutputStream
                        .computeMessageSize(1, getMetaInfo());
            }
            // Each entry pays its own tag byte and length prefix on top of its contents, so a list
            // of n points costs at least 2n bytes even if every point is all zero.
            for (int i = 0; i < posInfos_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, posInfos_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Same object is equal at once; objects that are not a Trace go to the base class's
            // descriptor-based comparison.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TraceOuterClass.Trace)) {
                return super.equals(obj);
            }
            TraceOuterClass.Trace other = (TraceOuterClass.Trace) obj;

            // Presence must match first, so a Trace with an empty MetaInformation set is not equal
            // to one with none, even though both return the same values through getMetaInfo.
            if (hasMetaInfo() != other.hasMetaInfo()) return false;
            if (hasMetaInfo()) {
                if (!getMetaInfo()
                        .equals(other.getMetaInfo())) return false;
            }
            // List equality is element by element in order, so the same points in a different
            // order make two traces unequal.
            if (!getPosInfosList()
                    .equals(other.getPosInfosList())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A cached 0 means not yet computed; a hash that happens to come out as 0 is
            // recomputed on each call.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts at 41, folds in the descriptor, then each present field as hash = 37 * hash +
            // field number followed by hash = 53 * hash + value hash; an absent metaInfo and an
            // empty list add nothing, in line with equals treating them as equal. Overflow simply
            // wraps in int arithmetic.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasMetaInfo()) {
                hash = (37 * hash) + METAINFO_FIELD_NUMBER;
                hash = (53 * hash) + getMetaInfo().hashCode();
            }
            if (getPosInfosCount() > 0) {
                hash = (37 * hash) + POSINFOS_FIELD_NUMBER;
                hash = (53 * hash) + getPosInfosList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static TraceOuterClass.Trace parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            // The ByteBuffer, ByteString and byte[] overloads all go through PARSER, which parses
            // the whole input and throws InvalidProtocolBufferException for malformed data; the
            // forms without a registry use an empty one.
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.Trace parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.Trace parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.Trace parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.Trace parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.Trace parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.Trace parseFrom(InputStream input)
                throws IOException {
            // Stream overloads go through parseWithIOException so read errors from the stream come
            // out as IOException rather than being wrapped.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TraceOuterClass.Trace parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TraceOuterClass.Trace parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length first and then parses only that many bytes, so several Traces
            // written one after another can be read back in turn; it returns null when the stream
            // is already at its end.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static TraceOuterClass.Trace parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TraceOuterClass.Trace parseFrom(
                CodedInputStream input)
                throws IOException {
            // Reads from wherever the caller's CodedInputStream currently stands, until that
            // stream's end or limit.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TraceOuterClass.Trace parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            // Starting from DEFAULT_INSTANCE takes the short path in toBuilder and yields an empty
            // Builder.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TraceOuterClass.Trace prototype) {
            // Merges the prototype into a fresh builder, so the prototype's PosInfos list is
            // shared rather than copied until the builder first changes it.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The default instance has nothing to merge, so it gets a plain new Builder; any other
            // Trace is merged into one.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            // A builder with a parent is used when this message is edited as part of an enclosing
            // builder; its changes are then reported to that parent.
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.talrirex.location.Trace}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                TraceOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return TraceOuterClass.internal_static_com_talrirex_location_Trace_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TraceOuterClass.internal_static_com_talrirex_location_Trace_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Trace.class, Builder.class);
            }

            // Construct using Trace.newBuilder()
            private Builder() {
                // maybeForceBuilderInitialization only does work when the library's
                // alwaysUseFieldBuilders flag is set.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // Passing the parent lets onChanged reach the enclosing builder.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // With the flag on, the repeated field builder is made at once, so posInfos_
                // becomes null and all list work goes through posInfosBuilder_.
                if (TraceOuterClass.Trace.alwaysUseFieldBuilders) {
                    getPosInfosFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                // super.clear resets unknown fields; metaInfo and any field builder for it are
                // both dropped; the list goes back to the shared empty list with the ownership bit
                // cleared, or is emptied through its field builder if one exists.
                super.clear();
                if (metaInfoBuilder_ == null) {
                    metaInfo_ = null;
                } else {
                    metaInfo_ = null;
                    metaInfoBuilder_ = null;
                }
                if (posInfosBuilder_ == null) {
                    posInfos_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    posInfosBuilder_.clear();
                }
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return TraceOuterClass.internal_static_com_talrirex_location_Trace_descriptor;
            }

            @Override
            public TraceOuterClass.Trace getDefaultInstanceForType() {
                return TraceOuterClass.Trace.getDefaultInstance();
            }

            @Override
            public TraceOuterClass.Trace build() {
                // build adds the initialization check to buildPartial; with no required fields the
                // check always passes, so both give the same result here.
                TraceOuterClass.Trace result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TraceOuterClass.Trace buildPartial() {
                // Values are moved into the new message by direct assignment; the constructor
                // gives it the builder's unknown fields.
                TraceOuterClass.Trace result = new TraceOuterClass.Trace(this);
                if (metaInfoBuilder_ == null) {
                    result.metaInfo_ = metaInfo_;
                } else {
                    // A nested builder is built at this point, so edits made through
                    // getMetaInfoBuilder up to now are captured in the result.
                    result.metaInfo_ = metaInfoBuilder_.build();
                }
                if (posInfosBuilder_ == null) {
                    // A set bit means the builder owns a mutable ArrayList; it is sealed as
                    // unmodifiable and the bit cleared, so message and builder share a frozen list
                    // and the builder's next change copies it instead of altering the built
                    // message.
                    if (((bitField0_ & 0x00000001) != 0)) {
                        posInfos_ = Collections.unmodifiableList(posInfos_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.posInfos_ = posInfos_;
                } else {
                    // With a field builder in use, its build supplies the list of built PosInfo
                    // messages.
                    result.posInfos_ = posInfosBuilder_.build();
                }
                // onBuilt marks the builder clean so later edits are reported to a parent again.
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                // The reflective setters and clearers only defer to the base class, which works
                // through the accessor table and the typed methods of this builder.
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    com.google.protobuf.Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    com.google.protobuf.Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                // A Trace takes the typed path below; any other message is merged by the base
                // class field by field through descriptors.
                if (other instanceof TraceOuterClass.Trace) {
                    return mergeFrom((TraceOuterClass.Trace) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(TraceOuterClass.Trace other) {
                // Merging the default instance changes nothing, so it returns at once without
                // marking the builder changed.
                if (other == TraceOuterClass.Trace.getDefaultInstance()) return this;
                // metaInfo merges into any existing value instead of replacing it.
                if (other.hasMetaInfo()) {
                    mergeMetaInfo(other.getMetaInfo());
                }
                if (posInfosBuilder_ == null) {
                    if (!other.posInfos_.isEmpty()) {
                        // With an empty local list the other message's list is shared and the
                        // ownership bit cleared, so a later add copies it; otherwise the local
                        // list is made mutable and the other entries appended, so 2 local and 3
                        // incoming points give 5 in that order.
                        if (posInfos_.isEmpty()) {
                            posInfos_ = other.posInfos_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensurePosInfosIsMutable();
                            posInfos_.addAll(other.posInfos_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.posInfos_.isEmpty()) {
                        // A field builder with no entries is discarded and the other list shared,
                        // as in the branch above; a new field builder is made only when
                        // alwaysUseFieldBuilders demands it.
                        if (posInfosBuilder_.isEmpty()) {
                            posInfosBuilder_.dispose();
                            posInfosBuilder_ = null;
                            posInfos_ = other.posInfos_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            posInfosBuilder_ =
                                    TraceOuterClass.Trace.alwaysUseFieldBuilders ?
                                            getPosInfosFieldBuilder() : null;
                        } else {
                            // A field builder that already has entries gets the incoming messages
                            // appended after them.
                            posInfosBuilder_.addAllMessages(other.posInfos_);
                        }
                    }
                }
                // Unknown fields are merged as well before the builder is marked changed.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No field is required, so a builder is complete in every state.
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a whole Trace and merges it into this builder.
                TraceOuterClass.Trace parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the finally block still merges the unfinished message taken
                    // from the exception, so the builder keeps what was read; unwrapIOException
                    // rethrows an underlying I/O error as IOException.
                    parsedMessage = (TraceOuterClass.Trace) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Only bit 0x1 is used: it is set while posInfos_ is an ArrayList this builder created
             * and may change in place.
             */
            private int bitField0_;

            /**
             * metaInfo_ holds the value until getMetaInfoFieldBuilder makes metaInfoBuilder_; from
             * then on metaInfo_ stays null and the field builder holds the value, so each method
             * checks metaInfoBuilder_ first.
             */
            private MetaInformation metaInfo_;
            private SingleFieldBuilderV3<
                    MetaInformation, MetaInformation.Builder, MetaInformationOrBuilder> metaInfoBuilder_;

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            public boolean hasMetaInfo() {
                // While a field builder exists the field counts as present, even if it holds only
                // default values.
                return metaInfoBuilder_ != null || metaInfo_ != null;
            }

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            public MetaInformation getMetaInfo() {
                if (metaInfoBuilder_ == null) {
                    return metaInfo_ == null ? MetaInformation.getDefaultInstance() : metaInfo_;
                } else {
                    // With a field builder in use, its current message is returned, built from any
                    // nested builder handed out earlier.
                    return metaInfoBuilder_.getMessage();
                }
            }

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            public Builder setMetaInfo(MetaInformation value) {
                if (metaInfoBuilder_ == null) {
                    // On the direct path a null value is rejected here with NullPointerException.
                    Objects.requireNonNull(value);
                    metaInfo_ = value;
                    onChanged();
                } else {
                    metaInfoBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            public Builder setMetaInfo(
                    MetaInformation.Builder builderForValue) {
                if (metaInfoBuilder_ == null) {
                    // builderForValue is built at call time, so later edits to that builder do not
                    // reach this field.
                    metaInfo_ = builderForValue.build();
                    onChanged();
                } else {
                    metaInfoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            public Builder mergeMetaInfo(MetaInformation value) {
                if (metaInfoBuilder_ == null) {
                    // An existing value is merged with the incoming one into a new message:
                    // existing type 3 merged with incoming type 0 and a tid keeps type 3 and takes
                    // the new tid. With no existing value the incoming message is stored as it is.
                    if (metaInfo_ != null) {
                        metaInfo_ =
                                MetaInformation.newBuilder(metaInfo_).mergeFrom(value).buildPartial();
                    } else {
                        metaInfo_ = value;
                    }
                    onChanged();
                } else {
                    metaInfoBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            public Builder clearMetaInfo() {
                // Both storage slots end up null, so hasMetaInfo turns false and any earlier field
                // builder is dropped.
                if (metaInfoBuilder_ == null) {
                    metaInfo_ = null;
                    onChanged();
                } else {
                    metaInfo_ = null;
                    metaInfoBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            public MetaInformation.Builder getMetaInfoBuilder() {

                // Switches to a field builder and marks the builder changed; calling it on an
                // absent field makes the field present with an empty MetaInformation that will
                // then be written.
                onChanged();
                return getMetaInfoFieldBuilder().getBuilder();
            }

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            public MetaInformationOrBuilder getMetaInfoOrBuilder() {
                // While a field builder exists its live view is returned; otherwise the stored
                // message or the default instance.
                if (metaInfoBuilder_ != null) {
                    return metaInfoBuilder_.getMessageOrBuilder();
                } else {
                    return metaInfo_ == null ?
                            MetaInformation.getDefaultInstance() : metaInfo_;
                }
            }

            /**
             * <code>.com.talrirex.location.MetaInformation metaInfo = 1;</code>
             */
            private SingleFieldBuilderV3<
                    MetaInformation, MetaInformation.Builder, MetaInformationOrBuilder>
            getMetaInfoFieldBuilder() {
                // Creates the single-field builder once, seeded with the current value or the
                // default instance and attached to this builder as parent; metaInfo_ is nulled so
                // the field builder is the only source from then on.
                if (metaInfoBuilder_ == null) {
                    metaInfoBuilder_ = new SingleFieldBuilderV3<
                            MetaInformation, MetaInformation.Builder, MetaInformationOrBuilder>(
                            getMetaInfo(),
                            getParentForChildren(),
                            isClean());
                    metaInfo_ = null;
                }
                return metaInfoBuilder_;
            }

            /**
             * Starts as the shared empty list and may also be a list shared with a message after
             * mergeFrom or buildPartial, which is why each direct write goes through
             * ensurePosInfosIsMutable.
             */
            private List<PosInfo> posInfos_ = Collections.emptyList();

            private void ensurePosInfosIsMutable() {
                // Copy on write: with the bit clear the current list may be shared or
                // unmodifiable, so it is copied into a new ArrayList and the bit set; later calls
                // see the bit and reuse that list.
                if (!((bitField0_ & 0x00000001) != 0)) {
                    posInfos_ = new ArrayList<PosInfo>(posInfos_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Once created it takes the place of posInfos_ entirely; each list method below
             * branches on whether it exists.
             */
            private RepeatedFieldBuilderV3<
                    PosInfo, PosInfo.Builder, PosInfoOrBuilder> posInfosBuilder_;

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public List<PosInfo> getPosInfosList() {
                if (posInfosBuilder_ == null) {
                    // The read view is wrapped as unmodifiable so callers cannot change the list
                    // behind the copy-on-write bit.
                    return Collections.unmodifiableList(posInfos_);
                } else {
                    return posInfosBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public int getPosInfosCount() {
                if (posInfosBuilder_ == null) {
                    return posInfos_.size();
                } else {
                    return posInfosBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public PosInfo getPosInfos(int index) {
                if (posInfosBuilder_ == null) {
                    // Throws IndexOutOfBoundsException for an index outside 0 to getPosInfosCount
                    // minus 1.
                    return posInfos_.get(index);
                } else {
                    return posInfosBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder setPosInfos(
                    int index, PosInfo value) {
                if (posInfosBuilder_ == null) {
                    // Null is rejected before the copy, so a failed call leaves the list as it
                    // was; set replaces an existing slot and cannot grow the list.
                    Objects.requireNonNull(value);
                    ensurePosInfosIsMutable();
                    posInfos_.set(index, value);
                    onChanged();
                } else {
                    posInfosBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder setPosInfos(
                    int index, PosInfo.Builder builderForValue) {
                if (posInfosBuilder_ == null) {
                    ensurePosInfosIsMutable();
                    // builderForValue is built now, so later edits to it do not change the stored
                    // entry.
                    posInfos_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    posInfosBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder addPosInfos(PosInfo value) {
                if (posInfosBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensurePosInfosIsMutable();
                    // Appends at the end, after copying a shared list if needed.
                    posInfos_.add(value);
                    onChanged();
                } else {
                    posInfosBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder addPosInfos(
                    int index, PosInfo value) {
                if (posInfosBuilder_ == null) {
                    Objects.requireNonNull(value);
                    ensurePosInfosIsMutable();
                    // Inserts and shifts later entries up by one; an index equal to the count
                    // appends.
                    posInfos_.add(index, value);
                    onChanged();
                } else {
                    posInfosBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder addPosInfos(
                    PosInfo.Builder builderForValue) {
                if (posInfosBuilder_ == null) {
                    ensurePosInfosIsMutable();
                    posInfos_.add(builderForValue.build());
                    onChanged();
                } else {
                    posInfosBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder addPosInfos(
                    int index, PosInfo.Builder builderForValue) {
                if (posInfosBuilder_ == null) {
                    ensurePosInfosIsMutable();
                    posInfos_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    posInfosBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder addAllPosInfos(
                    Iterable<? extends PosInfo> values) {
                if (posInfosBuilder_ == null) {
                    ensurePosInfosIsMutable();
                    // The library helper adds each value in order and checks every element for
                    // null.
                    com.google.protobuf.AbstractMessageLite.Builder.addAll(
                            values, posInfos_);
                    onChanged();
                } else {
                    posInfosBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder clearPosInfos() {
                if (posInfosBuilder_ == null) {
                    // Returns to the shared empty list instead of emptying the old one, since the
                    // old list may be shared with a built message.
                    posInfos_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    posInfosBuilder_.clear();
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public Builder removePosInfos(int index) {
                if (posInfosBuilder_ == null) {
                    ensurePosInfosIsMutable();
                    // Copies a shared list first, then removes the entry so later ones shift down
                    // by one.
                    posInfos_.remove(index);
                    onChanged();
                } else {
                    posInfosBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public PosInfo.Builder getPosInfosBuilder(
                    int index) {
                // Forces the switch to the repeated field builder, after which posInfos_ is null;
                // edits to the returned builder appear in this builder's next build.
                return getPosInfosFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public PosInfoOrBuilder getPosInfosOrBuilder(
                    int index) {
                if (posInfosBuilder_ == null) {
                    return posInfos_.get(index);
                } else {
                    return posInfosBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public List<? extends PosInfoOrBuilder>
            getPosInfosOrBuilderList() {
                // Returns the field builder's live view, or an unmodifiable view of the plain
                // list.
                if (posInfosBuilder_ != null) {
                    return posInfosBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(posInfos_);
                }
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public PosInfo.Builder addPosInfosBuilder() {
                // Appends an entry that starts from the default PosInfo and returns its builder
                // for editing in place.
                return getPosInfosFieldBuilder().addBuilder(
                        PosInfo.getDefaultInstance());
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public PosInfo.Builder addPosInfosBuilder(
                    int index) {
                // Same as the append form, but inserts at index and shifts later entries up.
                return getPosInfosFieldBuilder().addBuilder(
                        index, PosInfo.getDefaultInstance());
            }

            /**
             * <code>repeated .com.talrirex.location.PosInfo PosInfos = 2;</code>
             */
            public List<PosInfo.Builder>
            getPosInfosBuilderList() {
                // Gives a builder for every entry, which switches the whole field to the repeated
                // field builder.
                return getPosInfosFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<
                    PosInfo, PosInfo.Builder, PosInfoOrBuilder>
            getPosInfosFieldBuilder() {
                // Creates the repeated field builder once, telling it through bit 0x1 whether the
                // list it receives is owned and mutable, so it knows whether to copy before
                // changing it; posInfos_ is then nulled.
                if (posInfosBuilder_ == null) {
                    posInfosBuilder_ = new RepeatedFieldBuilderV3<
                            PosInfo, PosInfo.Builder, PosInfoOrBuilder>(
                            posInfos_,
                            (bitField0_ & 0x00000001) != 0,
                            getParentForChildren(),
                            isClean());
                    posInfos_ = null;
                }
                return posInfosBuilder_;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared empty Trace with no metaInfo and an empty list; getDefaultInstance, toBuilder and
         * Builder.mergeFrom compare against it by reference.
         */
        private static final TraceOuterClass.Trace DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TraceOuterClass.Trace();
        }

        public static TraceOuterClass.Trace getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser used by every static parse method and by Builder.mergeFrom; its only job is to
         * run the stream constructor.
         */
        private static final Parser<Trace>
                PARSER = new AbstractParser<Trace>() {
            @Override
            public Trace parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // parsePartialFrom does not check initialization; the caller's parseFrom does that
                // where needed.
                return new Trace(input, extensionRegistry);
            }
        };

        public static Parser<Trace> parser() {
            return PARSER;
        }

        @Override
        public Parser<Trace> getParserForType() {
            return PARSER;
        }

        @Override
        public TraceOuterClass.Trace getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view of MetaInformation shared by the message and its builder: two byte strings
     * and one int32.
     */
    public interface MetaInformationOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>bytes tid = 1;</code>
         */
        ByteString getTid();

        /**
         * <code>bytes trid = 2;</code>
         */
        ByteString getTrid();

        /**
         * <code>int32 type = 3;</code>
         */
        int getType();
    }

    /**
     * Protobuf type {@code com.talrirex.location.MetaInformation}
     */
    public static final class MetaInformation extends
            GeneratedMessageV3 implements
            MetaInformationOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use MetaInformation.newBuilder() to construct.
        private MetaInformation(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private MetaInformation() {
            // Byte fields start as the shared empty ByteString, not null, so getTid and getTrid
            // never return null.
            tid_ = ByteString.EMPTY;
            trid_ = ByteString.EMPTY;
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new MetaInformation();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tag by tag: 10 and 18 are fields 1 and 2 as length-delimited bytes, 24 is field 3
         * as a varint; a repeated occurrence simply overwrites the earlier value, so a type sent
         * as 4 and then 9 ends up 9.
         */
        private MetaInformation(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {

                            tid_ = input.readBytes();
                            break;
                        }
                        case 18: {

                            trid_ = input.readBytes();
                            break;
                        }
                        case 24: {

                            // readInt32 reads a varint and keeps its low 32 bits, so a negative
                            // type, which arrives as a ten-byte varint, comes back with its sign.
                            type_ = input.readInt32();
                            break;
                        }
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so an unfinished message still has a built
                // unknown-field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            // MetaInformation is message type 1 in the file descriptor built by the outer static
            // block.
            return TraceOuterClass.internal_static_com_talrirex_location_MetaInformation_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TraceOuterClass.internal_static_com_talrirex_location_MetaInformation_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            MetaInformation.class, TraceOuterClass.MetaInformation.Builder.class);
        }

        public static final int TID_FIELD_NUMBER = 1;
        private ByteString tid_;

        /**
         * <code>bytes tid = 1;</code>
         */
        @Override
        public ByteString getTid() {
            return tid_;
        }

        public static final int TRID_FIELD_NUMBER = 2;
        private ByteString trid_;

        /**
         * <code>bytes trid = 2;</code>
         */
        @Override
        public ByteString getTrid() {
            return trid_;
        }

        public static final int TYPE_FIELD_NUMBER = 3;
        private int type_;

        /**
         * <code>int32 type = 3;</code>
         */
        @Override
        public int getType() {
            return type_;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // No field is required, so the first call stores 1 and later calls return true at
            // once.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Only non-empty bytes and a non-zero type are written, so an all-default
            // MetaInformation writes nothing but its unknown fields.
            if (!tid_.isEmpty()) {
                output.writeBytes(1, tid_);
            }
            if (!trid_.isEmpty()) {
                output.writeBytes(2, trid_);
            }
            if (type_ != 0) {
                // A negative type is written as a ten-byte varint, so with its tag it costs 11
                // bytes, which getSerializedSize also counts.
                output.writeInt32(3, type_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // computeBytesSize counts tag, length prefix and content, so a 4-byte tid costs 1 + 1
            // + 4 = 6 bytes.
            if (!tid_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(1, tid_);
            }
            if (!trid_.isEmpty()) {
                size += CodedOutputStream
                        .computeBytesSize(2, trid_);
            }
            if (type_ != 0) {
                // A type of 3 costs 2 bytes: one for tag 24 and one for the value.
                size += CodedOutputStream
                        .computeInt32Size(3, type_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TraceOuterClass.MetaInformation)) {
                return super.equals(obj);
            }
            TraceOuterClass.MetaInformation other = (TraceOuterClass.MetaInformation) obj;

            // ByteString equality compares content, so two separately read but identical tids are
            // equal.
            if (!getTid()
                    .equals(other.getTid())) return false;
            if (!getTrid()
                    .equals(other.getTrid())) return false;
            if (getType()
                    != other.getType()) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            // Every field is folded in even at its default, matching equals, which compares all
            // three unconditionally.
            hash = (37 * hash) + TID_FIELD_NUMBER;
            hash = (53 * hash) + getTid().hashCode();
            hash = (37 * hash) + TRID_FIELD_NUMBER;
            hash = (53 * hash) + getTrid().hashCode();
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getType();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static TraceOuterClass.MetaInformation parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            // The parse overloads behave as Trace's do: whole-input parsing through PARSER, with
            // an empty registry when none is given.
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.MetaInformation parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.MetaInformation parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.MetaInformation parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.MetaInformation parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.MetaInformation parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.MetaInformation parseFrom(InputStream input)
                throws IOException {
            // Stream errors come out as IOException through parseWithIOException.
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TraceOuterClass.MetaInformation parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TraceOuterClass.MetaInformation parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix first and returns null when the stream is already at
            // its end.
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static TraceOuterClass.MetaInformation parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TraceOuterClass.MetaInformation parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TraceOuterClass.MetaInformation parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TraceOuterClass.MetaInformation prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The default instance yields a plain new Builder; any other message is merged into
            // one.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.talrirex.location.MetaInformation}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                TraceOuterClass.MetaInformationOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return TraceOuterClass.internal_static_com_talrirex_location_MetaInformation_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TraceOuterClass.internal_static_com_talrirex_location_MetaInformation_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                MetaInformation.class, Builder.class);
            }

            // Construct using MetaInformation.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // MetaInformation has no message-typed fields, so there is nothing to create even
                // when the flag is set.
                if (TraceOuterClass.MetaInformation.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                // Resets the three fields to their defaults after the base class clears unknown
                // fields.
                super.clear();
                tid_ = ByteString.EMPTY;

                trid_ = ByteString.EMPTY;

                type_ = 0;

                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return TraceOuterClass.internal_static_com_talrirex_location_MetaInformation_descriptor;
            }

            @Override
            public TraceOuterClass.MetaInformation getDefaultInstanceForType() {
                return TraceOuterClass.MetaInformation.getDefaultInstance();
            }

            @Override
            public TraceOuterClass.MetaInformation build() {
                TraceOuterClass.MetaInformation result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TraceOuterClass.MetaInformation buildPartial() {
                // ByteString values cannot change, so message and builder share them without
                // copying.
                TraceOuterClass.MetaInformation result = new TraceOuterClass.MetaInformation(this);
                result.tid_ = tid_;
                result.trid_ = trid_;
                result.type_ = type_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    com.google.protobuf.Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    com.google.protobuf.Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TraceOuterClass.MetaInformation) {
                    return mergeFrom((TraceOuterClass.MetaInformation) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(TraceOuterClass.MetaInformation other) {
                if (other == TraceOuterClass.MetaInformation.getDefaultInstance()) return this;
                // Other's tid and trid replace this builder's unless they are the ByteString.EMPTY
                // instance, which the test compares by reference; type is taken only when
                // non-zero, so merging type 0 into a builder holding 5 keeps 5.
                if (other.getTid() != ByteString.EMPTY) {
                    setTid(other.getTid());
                }
                if (other.getTrid() != ByteString.EMPTY) {
                    setTrid(other.getTrid());
                }
                if (other.getType() != 0) {
                    setType(other.getType());
                }
                // Unknown fields are merged too before the builder is marked changed.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a whole MetaInformation and merges it in; on failure the unfinished part
                // is still merged before the error is rethrown.
                TraceOuterClass.MetaInformation parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TraceOuterClass.MetaInformation) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private ByteString tid_ = ByteString.EMPTY;

            /**
             * <code>bytes tid = 1;</code>
             */
            public ByteString getTid() {
                return tid_;
            }

            /**
             * <code>bytes tid = 1;</code>
             */
            public Builder setTid(ByteString value) {
                // Null is rejected; any ByteString, an empty one included, is stored as given.
                Objects.requireNonNull(value);

                tid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes tid = 1;</code>
             */
            public Builder clearTid() {

                // Resets to the default instance's value, the empty ByteString.
                tid_ = getDefaultInstance().getTid();
                onChanged();
                return this;
            }

            private ByteString trid_ = ByteString.EMPTY;

            /**
             * <code>bytes trid = 2;</code>
             */
            public ByteString getTrid() {
                return trid_;
            }

            /**
             * <code>bytes trid = 2;</code>
             */
            public Builder setTrid(ByteString value) {
                Objects.requireNonNull(value);

                trid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>bytes trid = 2;</code>
             */
            public Builder clearTrid() {

                trid_ = getDefaultInstance().getTrid();
                onChanged();
                return this;
            }

            private int type_;

            /**
             * <code>int32 type = 3;</code>
             */
            public int getType() {
                return type_;
            }

            /**
             * <code>int32 type = 3;</code>
             */
            public Builder setType(int value) {

                // Any int is stored, negative values included, though those cost ten bytes on the
                // wire.
                type_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 type = 3;</code>
             */
            public Builder clearType() {

                type_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared all-default MetaInformation, also what Trace.getMetaInfo returns when the field
         * is absent.
         */
        private static final TraceOuterClass.MetaInformation DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TraceOuterClass.MetaInformation();
        }

        public static TraceOuterClass.MetaInformation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<MetaInformation>
                PARSER = new AbstractParser<MetaInformation>() {
            @Override
            public MetaInformation parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Runs the stream constructor; used by Trace's parser for each nested metaInfo.
                return new MetaInformation(input, extensionRegistry);
            }
        };

        public static Parser<MetaInformation> parser() {
            return PARSER;
        }

        @Override
        public Parser<MetaInformation> getParserForType() {
            return PARSER;
        }

        @Override
        public TraceOuterClass.MetaInformation getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view of PosInfo: eight int32 values and the source, given both as the raw wire
     * number and as a SourceType.
     */
    public interface PosInfoOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>int32 xpos = 1;</code>
         */
        int getXpos();

        /**
         * <code>int32 ypos = 2;</code>
         */
        int getYpos();

        /**
         * <code>int32 time = 3;</code>
         */
        int getTime();

        /**
         * <code>int32 speed = 4;</code>
         */
        int getSpeed();

        /**
         * <code>int32 direction = 5;</code>
         */
        int getDirection();

        /**
         * <code>int32 height = 6;</code>
         */
        int getHeight();

        /**
         * <code>int32 accuracy = 7;</code>
         */
        int getAccuracy();

        /**
         * <code>int32 isNavi = 8;</code>
         */
        int getIsNavi();

        /**
         * <code>.com.talrirex.location.SourceType source = 9;</code>
         */
        int getSourceValue();

        /**
         * <code>.com.talrirex.location.SourceType source = 9;</code>
         */
        SourceType getSource();
    }

    /**
     * Protobuf type {@code com.talrirex.location.PosInfo}
     */
    public static final class PosInfo extends
            GeneratedMessageV3 implements
            PosInfoOrBuilder {
        private static final long serialVersionUID = 0L;

        // Use PosInfo.newBuilder() to construct.
        private PosInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private PosInfo() {
            // 0 is LOC_GPS, the enum's default; the int32 fields start at 0 by Java's field
            // defaults.
            source_ = 0;
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new PosInfo();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Tags 8 to 64 step by 8 because field numbers 1 to 8 are multiplied by 8 with wire type
         * 0, so tag 40 is field 5, direction; tag 72 is field 9, the source enum.
         */
        private PosInfo(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            Objects.requireNonNull(extensionRegistry);
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {

                            xpos_ = input.readInt32();
                            break;
                        }
                        case 16: {

                            ypos_ = input.readInt32();
                            break;
                        }
                        case 24: {

                            time_ = input.readInt32();
                            break;
                        }
                        case 32: {

                            speed_ = input.readInt32();
                            break;
                        }
                        case 40: {

                            direction_ = input.readInt32();
                            break;
                        }
                        case 48: {

                            height_ = input.readInt32();
                            break;
                        }
                        case 56: {

                            accuracy_ = input.readInt32();
                            break;
                        }
                        case 64: {

                            isNavi_ = input.readInt32();
                            break;
                        }
                        case 72: {
                            // readEnum returns the raw number with no check against SourceType, so
                            // a number such as 7 is kept in source_ and survives a round trip
                            // while getSource reports UNRECOGNIZED.
                            int rawValue = input.readEnum();

                            source_ = rawValue;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            // PosInfo is message type 2 in the file descriptor built by the outer static block.
            return TraceOuterClass.internal_static_com_talrirex_location_PosInfo_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return TraceOuterClass.internal_static_com_talrirex_location_PosInfo_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PosInfo.class, TraceOuterClass.PosInfo.Builder.class);
        }

        public static final int XPOS_FIELD_NUMBER = 1;
        private int xpos_;

        /**
         * <code>int32 xpos = 1;</code>
         */
        @Override
        public int getXpos() {
            return xpos_;
        }

        public static final int YPOS_FIELD_NUMBER = 2;
        private int ypos_;

        /**
         * <code>int32 ypos = 2;</code>
         */
        @Override
        public int getYpos() {
            return ypos_;
        }

        public static final int TIME_FIELD_NUMBER = 3;
        private int time_;

        /**
         * <code>int32 time = 3;</code>
         */
        @Override
        public int getTime() {
            return time_;
        }

        public static final int SPEED_FIELD_NUMBER = 4;
        private int speed_;

        /**
         * <code>int32 speed = 4;</code>
         */
        @Override
        public int getSpeed() {
            return speed_;
        }

        public static final int DIRECTION_FIELD_NUMBER = 5;
        private int direction_;

        /**
         * <code>int32 direction = 5;</code>
         */
        @Override
        public int getDirection() {
            return direction_;
        }

        public static final int HEIGHT_FIELD_NUMBER = 6;
        private int height_;

        /**
         * <code>int32 height = 6;</code>
         */
        @Override
        public int getHeight() {
            return height_;
        }

        public static final int ACCURACY_FIELD_NUMBER = 7;
        private int accuracy_;

        /**
         * <code>int32 accuracy = 7;</code>
         */
        @Override
        public int getAccuracy() {
            return accuracy_;
        }

        public static final int ISNAVI_FIELD_NUMBER = 8;
        private int isNavi_;

        /**
         * <code>int32 isNavi = 8;</code>
         */
        @Override
        public int getIsNavi() {
            return isNavi_;
        }

        public static final int SOURCE_FIELD_NUMBER = 9;
        /**
         * Holds the raw wire number rather than a constant, so numbers SourceType does not declare
         * are not lost.
         */
        private int source_;

        /**
         * <code>.com.talrirex.location.SourceType source = 9;</code>
         */
        @Override
        public int getSourceValue() {
            // Returns the raw number, unknown ones included.
            return source_;
        }

        /**
         * <code>.com.talrirex.location.SourceType source = 9;</code>
         */
        @Override
        public SourceType getSource() {
            // valueOf returns null for numbers outside 0 to 3, which becomes UNRECOGNIZED here:
            // source_ 2 gives LOC_BS, source_ 7 gives UNRECOGNIZED.
            @SuppressWarnings("deprecation")
            SourceType result = SourceType.valueOf(source_);
            return result == null ? SourceType.UNRECOGNIZED : result;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each int32 is written only when non-zero, in field-number order, so a point at xpos
            // 0 sends no field 1 at all and reads back as 0.
            if (xpos_ != 0) {
                output.writeInt32(1, xpos_);
            }
            if (ypos_ != 0) {
                output.writeInt32(2, ypos_);
            }
            if (time_ != 0) {
                output.writeInt32(3, time_);
            }
            if (speed_ != 0) {
                output.writeInt32(4, speed_);
            }
            if (direction_ != 0) {
                output.writeInt32(5, direction_);
            }
            if (height_ != 0) {
                output.writeInt32(6, height_);
            }
            if (accuracy_ != 0) {
                output.writeInt32(7, accuracy_);
            }
            if (isNavi_ != 0) {
                output.writeInt32(8, isNavi_);
            }
            // LOC_GPS is number 0, the default, so a GPS source is left off the wire; any other
            // number, declared or not, is written as it is.
            if (source_ != SourceType.LOC_GPS.getNumber()) {
                output.writeEnum(9, source_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            // Mirrors writeTo: xpos 100 costs 1 tag byte plus 1 value byte = 2, xpos 300 costs 1 +
            // 2 = 3, and any negative value costs 1 + 10 = 11.
            if (xpos_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, xpos_);
            }
            if (ypos_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, ypos_);
            }
            if (time_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, time_);
            }
            if (speed_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, speed_);
            }
            if (direction_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, direction_);
            }
            if (height_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, height_);
            }
            if (accuracy_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(7, accuracy_);
            }
            if (isNavi_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(8, isNavi_);
            }
            // An unknown source number costs the same as a declared one, since the raw number is
            // sized.
            if (source_ != SourceType.LOC_GPS.getNumber()) {
                size += CodedOutputStream
                        .computeEnumSize(9, source_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TraceOuterClass.PosInfo)) {
                return super.equals(obj);
            }
            TraceOuterClass.PosInfo other = (TraceOuterClass.PosInfo) obj;

            // Every field is compared in turn; the first mismatch returns false.
            if (getXpos()
                    != other.getXpos()) return false;
            if (getYpos()
                    != other.getYpos()) return false;
            if (getTime()
                    != other.getTime()) return false;
            if (getSpeed()
                    != other.getSpeed()) return false;
            if (getDirection()
                    != other.getDirection()) return false;
            if (getHeight()
                    != other.getHeight()) return false;
            if (getAccuracy()
                    != other.getAccuracy()) return false;
            if (getIsNavi()
                    != other.getIsNavi()) return false;
            // The raw numbers are compared, so two different unknown sources are unequal even
            // though both read as UNRECOGNIZED.
            if (source_ != other.source_) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // All nine fields are folded in even at their defaults, matching equals.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + XPOS_FIELD_NUMBER;
            hash = (53 * hash) + getXpos();
            hash = (37 * hash) + YPOS_FIELD_NUMBER;
            hash = (53 * hash) + getYpos();
            hash = (37 * hash) + TIME_FIELD_NUMBER;
            hash = (53 * hash) + getTime();
            hash = (37 * hash) + SPEED_FIELD_NUMBER;
            hash = (53 * hash) + getSpeed();
            hash = (37 * hash) + DIRECTION_FIELD_NUMBER;
            hash = (53 * hash) + getDirection();
            hash = (37 * hash) + HEIGHT_FIELD_NUMBER;
            hash = (53 * hash) + getHeight();
            hash = (37 * hash) + ACCURACY_FIELD_NUMBER;
            hash = (53 * hash) + getAccuracy();
            hash = (37 * hash) + ISNAVI_FIELD_NUMBER;
            hash = (53 * hash) + getIsNavi();
            hash = (37 * hash) + SOURCE_FIELD_NUMBER;
            // The raw source number is hashed so the hash agrees with equals on unknown numbers.
            hash = (53 * hash) + source_;
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static TraceOuterClass.PosInfo parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            // The parse overloads behave as Trace's do: whole-input parsing through PARSER, with
            // an empty registry when none is given.
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.PosInfo parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.PosInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.PosInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.PosInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TraceOuterClass.PosInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TraceOuterClass.PosInfo parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TraceOuterClass.PosInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TraceOuterClass.PosInfo parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static TraceOuterClass.PosInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TraceOuterClass.PosInfo parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TraceOuterClass.PosInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TraceOuterClass.PosInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The default instance yields a plain new Builder; any other point is merged into one.
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.talrirex.location.PosInfo}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                TraceOuterClass.PosInfoOrBuilder {
            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return TraceOuterClass.internal_static_com_talrirex_location_PosInfo_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return TraceOuterClass.internal_static_com_talrirex_location_PosInfo_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PosInfo.class, Builder.class);
            }

            // Construct using PosInfo.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // PosInfo has no message-typed fields, so there is nothing to create even when the
                // flag is set.
                if (TraceOuterClass.PosInfo.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                // Every field goes back to 0, which for source means LOC_GPS.
                super.clear();
                xpos_ = 0;

                ypos_ = 0;

                time_ = 0;

                speed_ = 0;

                direction_ = 0;

                height_ = 0;

                accuracy_ = 0;

                isNavi_ = 0;

                source_ = 0;

                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor
            getDescriptorForType() {
                return TraceOuterClass.internal_static_com_talrirex_location_PosInfo_descriptor;
            }

            @Override
            public TraceOuterClass.PosInfo getDefaultInstanceForType() {
                return TraceOuterClass.PosInfo.getDefaultInstance();
            }

            @Override
            public TraceOuterClass.PosInfo build() {
                TraceOuterClass.PosInfo result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TraceOuterClass.PosInfo buildPartial() {
                // Copies all nine primitive values into the new message.
                TraceOuterClass.PosInfo result = new TraceOuterClass.PosInfo(this);
                result.xpos_ = xpos_;
                result.ypos_ = ypos_;
                result.time_ = time_;
                result.speed_ = speed_;
                result.direction_ = direction_;
                result.height_ = height_;
                result.accuracy_ = accuracy_;
                result.isNavi_ = isNavi_;
                result.source_ = source_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    com.google.protobuf.Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    com.google.protobuf.Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TraceOuterClass.PosInfo) {
                    return mergeFrom((TraceOuterClass.PosInfo) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(TraceOuterClass.PosInfo other) {
                // Only non-zero values in other overwrite this builder: builder speed 12 merged
                // with other speed 0 and height 5 keeps speed 12 and takes height 5. A zero in
                // other never resets a value here; only the setters and clear methods do that.
                if (other == TraceOuterClass.PosInfo.getDefaultInstance()) return this;
                if (other.getXpos() != 0) {
                    setXpos(other.getXpos());
                }
                if (other.getYpos() != 0) {
                    setYpos(other.getYpos());
                }
                if (other.getTime() != 0) {
                    setTime(other.getTime());
                }
                if (other.getSpeed() != 0) {
                    setSpeed(other.getSpeed());
                }
                if (other.getDirection() != 0) {
                    setDirection(other.getDirection());
                }
                if (other.getHeight() != 0) {
                    setHeight(other.getHeight());
                }
                if (other.getAccuracy() != 0) {
                    setAccuracy(other.getAccuracy());
                }
                if (other.getIsNavi() != 0) {
                    setIsNavi(other.getIsNavi());
                }
                // The raw number is tested and copied, so an unknown non-zero source is carried
                // over as well.
                if (other.source_ != 0) {
                    setSourceValue(other.getSourceValue());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                TraceOuterClass.PosInfo parsedMessage = null;
                try {
                    // Parses a whole PosInfo and merges it in; on failure the unfinished part is
                    // still merged before the error is rethrown.
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TraceOuterClass.PosInfo) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int xpos_;

            /**
             * <code>int32 xpos = 1;</code>
             */
            public int getXpos() {
                return xpos_;
            }

            /**
             * <code>int32 xpos = 1;</code>
             */
            public Builder setXpos(int value) {

                // Each int32 setter in this builder stores the value as given with no range check
                // and calls onChanged, so an enclosing builder, such as a Trace builder that
                // handed this one out through getPosInfosBuilder, learns of the change.
                xpos_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 xpos = 1;</code>
             */
            public Builder clearXpos() {

                xpos_ = 0;
                onChanged();
                return this;
            }

            private int ypos_;

            /**
             * <code>int32 ypos = 2;</code>
             */
            public int getYpos() {
                return ypos_;
            }

            /**
             * <code>int32 ypos = 2;</code>
             */
            public Builder setYpos(int value) {

                ypos_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 ypos = 2;</code>
             */
            public Builder clearYpos() {

                ypos_ = 0;
                onChanged();
                return this;
            }

            private int time_;

            /**
             * <code>int32 time = 3;</code>
             */
            public int getTime() {
                return time_;
            }

            /**
             * <code>int32 time = 3;</code>
             */
            public Builder setTime(int value) {

                time_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 time = 3;</code>
             */
            public Builder clearTime() {

                time_ = 0;
                onChanged();
                return this;
            }

            private int speed_;

            /**
             * <code>int32 speed = 4;</code>
             */
            public int getSpeed() {
                return speed_;
            }

            /**
             * <code>int32 speed = 4;</code>
             */
            public Builder setSpeed(int value) {

                speed_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 speed = 4;</code>
             */
            public Builder clearSpeed() {

                speed_ = 0;
                onChanged();
                return this;
            }

            private int direction_;

            /**
             * <code>int32 direction = 5;</code>
             */
            public int getDirection() {
                return direction_;
            }

            /**
             * <code>int32 direction = 5;</code>
             */
            public Builder setDirection(int value) {

                direction_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 direction = 5;</code>
             */
            public Builder clearDirection() {

                direction_ = 0;
                onChanged();
                return this;
            }

            private int height_;

            /**
             * <code>int32 height = 6;</code>
             */
            public int getHeight() {
                return height_;
            }

            /**
             * <code>int32 height = 6;</code>
             */
            public Builder setHeight(int value) {

                height_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 height = 6;</code>
             */
            public Builder clearHeight() {

                height_ = 0;
                onChanged();
                return this;
            }

            private int accuracy_;

            /**
             * <code>int32 accuracy = 7;</code>
             */
            public int getAccuracy() {
                return accuracy_;
            }

            /**
             * <code>int32 accuracy = 7;</code>
             */
            public Builder setAccuracy(int value) {

                accuracy_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 accuracy = 7;</code>
             */
            public Builder clearAccuracy() {

                accuracy_ = 0;
                onChanged();
                return this;
            }

            private int isNavi_;

            /**
             * <code>int32 isNavi = 8;</code>
             */
            public int getIsNavi() {
                return isNavi_;
            }

            /**
             * <code>int32 isNavi = 8;</code>
             */
            public Builder setIsNavi(int value) {

                isNavi_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 isNavi = 8;</code>
             */
            public Builder clearIsNavi() {

                isNavi_ = 0;
                onChanged();
                return this;
            }

            private int source_ = 0;

            /**
             * <code>.com.talrirex.location.SourceType source = 9;</code>
             */
            public int getSourceValue() {
                return source_;
            }

            /**
             * <code>.com.talrirex.location.SourceType source = 9;</code>
             */
            public Builder setSourceValue(int value) {
                // Stores any int, numbers with no SourceType constant included; getSource then
                // reports UNRECOGNIZED while the number itself is still written.
                source_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.com.talrirex.location.SourceType source = 9;</code>
             */
            public SourceType getSource() {
                // Same mapping as the message's getSource: null from valueOf becomes UNRECOGNIZED.
                @SuppressWarnings("deprecation")
                SourceType result = SourceType.valueOf(source_);
                return result == null ? SourceType.UNRECOGNIZED : result;
            }

            /**
             * <code>.com.talrirex.location.SourceType source = 9;</code>
             */
            public Builder setSource(SourceType value) {
                // Null is rejected with NullPointerException before any state changes.
                Objects.requireNonNull(value);

                // getNumber throws IllegalArgumentException for UNRECOGNIZED, so that constant
                // cannot be stored through this method.
                source_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.com.talrirex.location.SourceType source = 9;</code>
             */
            public Builder clearSource() {

                // Back to 0, which is LOC_GPS and is left off the wire.
                source_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Shared PosInfo with every field 0 and source LOC_GPS.
         */
        private static final TraceOuterClass.PosInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TraceOuterClass.PosInfo();
        }

        public static TraceOuterClass.PosInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<PosInfo>
                PARSER = new AbstractParser<PosInfo>() {
            @Override
            public PosInfo parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Runs the stream constructor; used by Trace's parser for each PosInfos entry.
                return new PosInfo(input, extensionRegistry);
            }
        };

        public static Parser<PosInfo> parser() {
            return PARSER;
        }

        @Override
        public Parser<PosInfo> getParserForType() {
            return PARSER;
        }

        @Override
        public TraceOuterClass.PosInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Descriptors and accessor tables for the three messages; each is assigned once in the static
     * block below and read by the classes' getDescriptor and internalGetFieldAccessorTable
     * methods.
     */
    private static final com.google.protobuf.Descriptors.Descriptor
            internal_static_com_talrirex_location_Trace_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_com_talrirex_location_Trace_fieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            internal_static_com_talrirex_location_MetaInformation_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_com_talrirex_location_MetaInformation_fieldAccessorTable;
    private static final com.google.protobuf.Descriptors.Descriptor
            internal_static_com_talrirex_location_PosInfo_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_com_talrirex_location_PosInfo_fieldAccessorTable;

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        // Returns the file descriptor; the enum's and messages' descriptors are all taken from it.
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor of the whole file, split into string pieces; its message order and
        // each field's number and type must agree with the classes above, since the descriptors
        // built from it drive reflection and the lookups by index below.
        String[] descriptorData = {
                "\n\013trace.proto\022\025com.minedata.location\"s\n\005" +
                        "Trace\0228\n\010metaInfo\030\001 \001(\0132&.com.talrirex" +
                        ".location.MetaInformation\0220\n\010PosInfos\030\002 " +
                        "\003(\0132\036.com.minedata.location.PosInfo\":\n\017M" +
                        "etaInformation\022\013\n\003tid\030\001 \001(\014\022\f\n\004trid\030\002 \001" +
                        "(\014\022\014\n\004type\030\003 \001(\005\"\272\001\n\007PosInfo\022\f\n\004xpos\030\001 \001" +
                        "(\005\022\f\n\004ypos\030\002 \001(\005\022\014\n\004time\030\003 \001(\005\022\r\n\005speed\030" +
                        "\004 \001(\005\022\021\n\tdirection\030\005 \001(\005\022\016\n\006height\030\006 \001(\005" +
                        "\022\020\n\010accuracy\030\007 \001(\005\022\016\n\006isNavi\030\010 \001(\005\0221\n\006so" +
                        "urce\030\t \001(\0162!.com.minedata.location.Sourc" +
                        "eType*B\n\nSourceType\022\013\n\007LOC_GPS\020\000\022\014\n\010LOC_" +
                        "WIFI\020\001\022\n\n\006LOC_BS\020\002\022\r\n\tLOC_OTHER\020\003b\006proto" +
                        "3"
        };
        // Parses and links the file descriptor; the empty array means it depends on no other
        // descriptor file.
        descriptor = com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        });
        // Message types are taken by position, so Trace, MetaInformation and PosInfo must stay at
        // indices 0, 1 and 2.
        internal_static_com_talrirex_location_Trace_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names give each field's accessor stem in field order; reflection finds methods from
        // them, so "MetaInfo" binds hasMetaInfo, getMetaInfo and setMetaInfo, and renaming those
        // methods without changing this entry breaks reflective access.
        internal_static_com_talrirex_location_Trace_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_talrirex_location_Trace_descriptor,
                new String[]{"MetaInfo", "PosInfos",});
        internal_static_com_talrirex_location_MetaInformation_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // "Tid", "Trid" and "Type" bind the getters and setters of fields 1 to 3 in that order.
        internal_static_com_talrirex_location_MetaInformation_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_talrirex_location_MetaInformation_descriptor,
                new String[]{"Tid", "Trid", "Type",});
        internal_static_com_talrirex_location_PosInfo_descriptor =
                getDescriptor().getMessageTypes().get(2);
        // Nine names for PosInfo's nine fields in number order; "Source" binds the enum accessors,
        // including getSourceValue and setSourceValue for raw numbers.
        internal_static_com_talrirex_location_PosInfo_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_talrirex_location_PosInfo_descriptor,
                new String[]{"Xpos", "Ypos", "Time", "Speed", "Direction", "Height", "Accuracy", "IsNavi", "Source",});
    }
}
