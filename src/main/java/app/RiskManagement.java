/*
 * Defines a protocol-buffers lite message, RequestParams, with a nested common-parameters message
 * in field 1 and two UTF-8 strings: identify in field 2 and data in field 3. Messages are
 * assembled through the nested Builder, which copies its instance on write and then reaches the
 * message's private mutators through static call* forwarding methods. Decoding goes through the
 * static parseFrom and parseDelimitedFrom helpers, each seeded with DEFAULT_INSTANCE, and field
 * reading happens in dynamicMethod's MERGE_FROM_STREAM loop. Encoding goes through writeTo and
 * getSerializedSize, which skip unset fields by the same rules and in the same field order.
 */
package app;

import appcommon.BaseParams;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Its constructor is private, so this class is only a container for the message type and its
 * accessor interface.
 */
public final class RiskManagement {
    private RiskManagement() {
    }

    /**
     * Leaves the registry unchanged, because no extensions are declared here.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Read-only view shared by RequestParams and its Builder, so callers can read fields from
     * either without knowing whether the message is still being built.
     */
    public interface RequestParamsOrBuilder extends MessageLiteOrBuilder {
        BaseParams.RequestCommParams getCommParams();

        String getData();

        ByteString getDataBytes();

        String getIdentify();

        ByteString getIdentifyBytes();

        /**
         * This is the only way to tell whether field 1 was set, since getCommParams returns the
         * nested default instance when it is not.
         */
        boolean hasCommParams();
    }

    public static final class RequestParams extends GeneratedMessageLite<RequestParams, Builder> implements RequestParamsOrBuilder {
        /**
         * Wire field numbers. Identify is 2 and data is 3, so identify is written before data on
         * the wire even though the declarations here are in a different order.
         */
        public static final int COMM_PARAMS_FIELD_NUMBER = 1;
        public static final int DATA_FIELD_NUMBER = 3;
        /**
         * Shared immutable empty message built in the static initializer. Parsing, new builders
         * and the clear methods all start from it.
         */
        private static final RequestParams DEFAULT_INSTANCE;
        public static final int IDENTIFY_FIELD_NUMBER = 2;
        /**
         * Created lazily in GET_PARSER under double-checked locking. It is volatile so that a
         * thread seeing it non-null also sees a fully constructed parser.
         */
        private static volatile Parser<RequestParams> PARSER;
        /**
         * Null means field 1 is unset. getCommParams hides this by returning the nested type's
         * default instance.
         */
        private BaseParams.RequestCommParams commParams_;
        private String identify_ = "";
        private String data_ = "";

        private RequestParams() {
        }

        /**
         * The call* methods forward Builder requests to the private mutators, one forwarding
         * method per mutator.
         */
        static void callClearCommParams(RequestParams requestParams) {
            requestParams.clearCommParams();
        }

        static void callSetCommParams(RequestParams requestParams, BaseParams.RequestCommParams requestCommParams) {
            requestParams.setCommParams(requestCommParams);
        }

        static void callSetCommParamsBuilder(RequestParams requestParams, BaseParams.RequestCommParams.Builder builder) {
            requestParams.setCommParams(builder);
        }

        static void callMergeCommParams(RequestParams requestParams, BaseParams.RequestCommParams requestCommParams) {
            requestParams.mergeCommParams(requestCommParams);
        }

        static void callClearIdentify(RequestParams requestParams) {
            requestParams.clearIdentify();
        }

        static void callSetIdentify(RequestParams requestParams, String str) {
            requestParams.setIdentify(str);
        }

        static void callSetIdentifyBytes(RequestParams requestParams, ByteString byteString) {
            requestParams.setIdentifyBytes(byteString);
        }

        /**
         * Returns the same object as getDefaultInstance. The Builder constructor uses it to seed
         * its working instance.
         */
        static RequestParams defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static void callClearData(RequestParams requestParams) {
            requestParams.clearData();
        }

        static void callSetData(RequestParams requestParams, String str) {
            requestParams.setData(str);
        }

        static void callSetDataBytes(RequestParams requestParams, ByteString byteString) {
            requestParams.setDataBytes(byteString);
        }

        private void clearCommParams() {
            this.commParams_ = null;
        }

        /**
         * Resets to the default instance's value, so a cleared field is skipped by writeTo and
         * getSerializedSize just like a field that was never set.
         */
        private void clearData() {
            this.data_ = getDefaultInstance().getData();
        }

        private void clearIdentify() {
            this.identify_ = getDefaultInstance().getIdentify();
        }

        public static RequestParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Merges instead of replacing when a non-default value is already present. Fields set in
         * the argument win, fields it leaves unset keep their current values, and buildPartial
         * skips the initialization check.
         */
        private void mergeCommParams(BaseParams.RequestCommParams requestCommParams) {
            BaseParams.RequestCommParams requestCommParams2 = this.commParams_;
            // Example: if commParams_ is null, merging X simply stores the reference to X.
            if (requestCommParams2 == null || requestCommParams2 == BaseParams.RequestCommParams.getDefaultInstance()) {
                this.commParams_ = requestCommParams;
            } else {
                this.commParams_ = BaseParams.RequestCommParams.newBuilder(this.commParams_).mergeFrom(requestCommParams).buildPartial();
            }
        }

        /**
         * Starts from the empty default, so every field is unset in the returned builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, which lets several
         * messages share one stream.
         */
        public static RequestParams parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (RequestParams) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static RequestParams parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (RequestParams) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Parser<RequestParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setCommParams(BaseParams.RequestCommParams requestCommParams) {
            // Rejects null. To unset the field, use clearCommParams instead.
            Objects.requireNonNull(requestCommParams);
            this.commParams_ = requestCommParams;
        }

        private void setCommParams(BaseParams.RequestCommParams.Builder builder) {
            // Uses build rather than buildPartial, so the nested message goes through the
            // runtime's initialization check before it is stored.
            this.commParams_ = builder.build();
        }

        private void setData(String str) {
            Objects.requireNonNull(str);
            this.data_ = str;
        }

        private void setDataBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            // Throws IllegalArgumentException on invalid UTF-8 before data_ is assigned, so bad
            // input leaves the field as it was.
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.data_ = byteString.toStringUtf8();
        }

        private void setIdentify(String str) {
            Objects.requireNonNull(str);
            this.identify_ = str;
        }

        private void setIdentifyBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            // Same UTF-8 check as setDataBytes: invalid bytes leave identify_ unchanged.
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.identify_ = byteString.toStringUtf8();
        }

        /**
         * Single dispatch point that the lite runtime calls for construction, merging, stream
         * parsing and parser lookup. Each case answers one kind of runtime request.
         */
        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new RequestParams();
                // A non-null return marks the message as initialized. No per-field requirement is
                // checked here.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Returns null. No field-specific freezing is done here.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Field-by-field merge driven by the visitor. Strings count as present only when
                // non-empty, so under a merge visitor an empty string in the other message leaves
                // this message's value in place.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    RequestParams requestParams = (RequestParams) obj2;
                    this.commParams_ = (BaseParams.RequestCommParams) visitor.visitMessage(this.commParams_, requestParams.commParams_);
                    this.identify_ = visitor.visitString(!this.identify_.isEmpty(), this.identify_, !requestParams.identify_.isEmpty(), requestParams.identify_);
                    this.data_ = visitor.visitString(!this.data_.isEmpty(), this.data_, true ^ requestParams.data_.isEmpty(), requestParams.data_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Reads tag/value pairs until input ends. Each tag is the field number shifted
                // left three bits plus wire type 2 (length-delimited), so field 1 gives 10, field
                // 2 gives 18 and field 3 gives 26.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = codedInputStream.readTag();
                            // A tag of 0 means the input has no more bytes.
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                // When field 1 appears again after an earlier occurrence, the new
                                // value is merged into the old one rather than replacing it, as
                                // protobuf requires for a singular message field that is seen
                                // twice.
                                BaseParams.RequestCommParams.Builder builder = this.commParams_ != null ? (BaseParams.RequestCommParams.Builder) this.commParams_.toBuilder() : null;
                                this.commParams_ = (BaseParams.RequestCommParams) codedInputStream.readMessage(BaseParams.RequestCommParams.parser(), extensionRegistryLite);
                                if (builder != null) {
                                    builder.mergeFrom(this.commParams_);
                                    this.commParams_ = (BaseParams.RequestCommParams) builder.buildPartial();
                                }
                            } else if (tag == 18) {
                                this.identify_ = codedInputStream.readStringRequireUtf8();
                            } else if (tag == 26) {
                                this.data_ = codedInputStream.readStringRequireUtf8();
                            } else if (!codedInputStream.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O errors are first turned into
                            // InvalidProtocolBufferException, so the wrapper always holds that one
                            // exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Leaves the switch and returns DEFAULT_INSTANCE below. The parsed values live
                    // in this object, which was filled in place.
                    break;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unlocked check avoids synchronizing on every
                    // call once the parser exists, and the locked check stops two threads from
                    // both creating one.
                    if (PARSER == null) {
                        synchronized (RequestParams.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Any other runtime request is unsupported by this message.
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        @Override // app.RiskManagement.RequestParamsOrBuilder
        public BaseParams.RequestCommParams getCommParams() {
            // Never returns null, because an unset field reads as the nested default instance.
            BaseParams.RequestCommParams requestCommParams = this.commParams_;
            return requestCommParams == null ? BaseParams.RequestCommParams.getDefaultInstance() : requestCommParams;
        }

        @Override // app.RiskManagement.RequestParamsOrBuilder
        public String getData() {
            return this.data_;
        }

        @Override // app.RiskManagement.RequestParamsOrBuilder
        public ByteString getDataBytes() {
            // Encodes a new UTF-8 ByteString on each call. Nothing is cached.
            return ByteString.copyFromUtf8(this.data_);
        }

        @Override // app.RiskManagement.RequestParamsOrBuilder
        public String getIdentify() {
            return this.identify_;
        }

        @Override // app.RiskManagement.RequestParamsOrBuilder
        public ByteString getIdentifyBytes() {
            return ByteString.copyFromUtf8(this.identify_);
        }

        @Override // com.google.protobuf.MessageLite
        public int getSerializedSize() {
            int iComputeStringSize;
            // The result is cached in memoizedSerializedSize, where -1 means not yet computed.
            // Example: identify "ab" with the other fields unset costs 1 tag byte + 1 length byte
            // + 2 data bytes = 4.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int iComputeMessageSize = 0;
            // Field 1 counts whenever it is non-null, even if it is an empty nested message, while
            // strings count only when non-empty. writeTo applies the same rules, so the computed
            // size matches the bytes written.
            if (this.commParams_ != null) {
                iComputeMessageSize = 0 + CodedOutputStream.computeMessageSize(1, getCommParams());
            }
            if (!this.identify_.isEmpty()) {
                iComputeMessageSize += CodedOutputStream.computeStringSize(2, getIdentify());
            }
            if (this.data_.isEmpty()) {
                iComputeStringSize = iComputeMessageSize;
            } else {
                iComputeStringSize = iComputeMessageSize + CodedOutputStream.computeStringSize(3, getData());
            }
            this.memoizedSerializedSize = iComputeStringSize;
            return iComputeStringSize;
        }

        @Override // app.RiskManagement.RequestParamsOrBuilder
        public boolean hasCommParams() {
            return this.commParams_ != null;
        }

        @Override // com.google.protobuf.MessageLite
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Writes fields in ascending field-number order. Unset fields produce no bytes, so the
            // default instance encodes to zero bytes.
            if (this.commParams_ != null) {
                codedOutputStream.writeMessage(1, getCommParams());
            }
            if (!this.identify_.isEmpty()) {
                codedOutputStream.writeString(2, getIdentify());
            }
            if (this.data_.isEmpty()) {
                return;
            }
            codedOutputStream.writeString(3, getData());
        }

        /**
         * Mutable front end. Each mutator first calls copyOnWrite so that a message already
         * returned by build is not altered, then forwards to a static call* method and returns
         * this for chaining.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<RequestParams, Builder> implements RequestParamsOrBuilder {
            public Builder clearCommParams() {
                copyOnWrite();
                RequestParams.callClearCommParams((RequestParams) this.instance);
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                RequestParams.callClearData((RequestParams) this.instance);
                return this;
            }

            public Builder clearIdentify() {
                copyOnWrite();
                RequestParams.callClearIdentify((RequestParams) this.instance);
                return this;
            }

            @Override // app.RiskManagement.RequestParamsOrBuilder
            public BaseParams.RequestCommParams getCommParams() {
                // Getters read straight from the instance being built, without calling
                // copyOnWrite.
                return ((RequestParams) this.instance).getCommParams();
            }

            @Override // app.RiskManagement.RequestParamsOrBuilder
            public String getData() {
                return ((RequestParams) this.instance).getData();
            }

            @Override // app.RiskManagement.RequestParamsOrBuilder
            public ByteString getDataBytes() {
                return ((RequestParams) this.instance).getDataBytes();
            }

            @Override // app.RiskManagement.RequestParamsOrBuilder
            public String getIdentify() {
                return ((RequestParams) this.instance).getIdentify();
            }

            @Override // app.RiskManagement.RequestParamsOrBuilder
            public ByteString getIdentifyBytes() {
                return ((RequestParams) this.instance).getIdentifyBytes();
            }

            @Override // app.RiskManagement.RequestParamsOrBuilder
            public boolean hasCommParams() {
                return ((RequestParams) this.instance).hasCommParams();
            }

            /**
             * Merges into any existing field-1 value using mergeCommParams' rules, whereas
             * setCommParams replaces the value.
             */
            public Builder mergeCommParams(BaseParams.RequestCommParams requestCommParams) {
                copyOnWrite();
                RequestParams.callMergeCommParams((RequestParams) this.instance, requestCommParams);
                return this;
            }

            public Builder setCommParams(BaseParams.RequestCommParams requestCommParams) {
                copyOnWrite();
                RequestParams.callSetCommParams((RequestParams) this.instance, requestCommParams);
                return this;
            }

            public Builder setData(String str) {
                copyOnWrite();
                RequestParams.callSetData((RequestParams) this.instance, str);
                return this;
            }

            public Builder setDataBytes(ByteString byteString) {
                copyOnWrite();
                RequestParams.callSetDataBytes((RequestParams) this.instance, byteString);
                return this;
            }

            public Builder setIdentify(String str) {
                copyOnWrite();
                RequestParams.callSetIdentify((RequestParams) this.instance, str);
                return this;
            }

            public Builder setIdentifyBytes(ByteString byteString) {
                copyOnWrite();
                RequestParams.callSetIdentifyBytes((RequestParams) this.instance, byteString);
                return this;
            }

            /**
             * Private. Builders are obtained through RequestParams.newBuilder.
             */
            private Builder() {
                super(RequestParams.defaultInstance());
            }

            public Builder setCommParams(BaseParams.RequestCommParams.Builder builder) {
                copyOnWrite();
                RequestParams.callSetCommParamsBuilder((RequestParams) this.instance, builder);
                return this;
            }
        }

        public static RequestParams parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (RequestParams) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static RequestParams parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (RequestParams) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static Builder newBuilder(RequestParams requestParams) {
            // Starts from a fresh default builder and merges the given message into it, so the
            // builder begins with that message's set fields.
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(requestParams);
        }

        public static RequestParams parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (RequestParams) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static RequestParams parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (RequestParams) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static RequestParams parseFrom(InputStream inputStream) throws IOException {
            return (RequestParams) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static RequestParams parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (RequestParams) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static RequestParams parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (RequestParams) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static RequestParams parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (RequestParams) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        static {
            // Creates the shared default once when the class loads and marks it immutable, so
            // builders seeded from it copy it before any change.
            RequestParams requestParams = new RequestParams();
            DEFAULT_INSTANCE = requestParams;
            requestParams.makeImmutable();
        }
    }
}
