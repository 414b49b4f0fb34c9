// Messages of the C2CReceiptReadSend command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class C2CReceiptReadSend {
    private C2CReceiptReadSend() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface C2CReceiptReadSendRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        int getFromDomain();
        java.lang.String getTo();
        com.google.protobuf.ByteString getToBytes();
        int getToDomain();
        java.util.List<java.lang.Long> getReceiptMsgIdsList();
        int getReceiptMsgIdsCount();
        long getReceiptMsgIds(int index);
    }

    public static final class C2CReceiptReadSendRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    C2CReceiptReadSendRequest, C2CReceiptReadSendRequest.Builder> implements
            C2CReceiptReadSendRequestOrBuilder {
        private C2CReceiptReadSendRequest() {
            from_ = "";
            to_ = "";
            receiptMsgIds_ = emptyLongList();
        }
        public static final int FROM_FIELD_NUMBER = 1;
        private java.lang.String from_;
        @java.lang.Override
        public java.lang.String getFrom() {
            return from_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getFromBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(from_);
        }
        private void setFrom(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            from_ = value;
        }
        private void clearFrom() {
            from_ = getDefaultInstance().getFrom();
        }
        private void setFromBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            from_ = value.toStringUtf8();

        }
        public static final int FROM_DOMAIN_FIELD_NUMBER = 2;
        private int fromDomain_;
        @java.lang.Override
        public int getFromDomain() {
            return fromDomain_;
        }
        private void setFromDomain(int value) {
            
            fromDomain_ = value;
        }
        private void clearFromDomain() {
            
            fromDomain_ = 0;
        }
        public static final int TO_FIELD_NUMBER = 3;
        private java.lang.String to_;
        @java.lang.Override
        public java.lang.String getTo() {
            return to_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getToBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(to_);
        }
        private void setTo(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            to_ = value;
        }
        private void clearTo() {
            to_ = getDefaultInstance().getTo();
        }
        private void setToBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            to_ = value.toStringUtf8();

        }
        public static final int TO_DOMAIN_FIELD_NUMBER = 4;
        private int toDomain_;
        @java.lang.Override
        public int getToDomain() {
            return toDomain_;
        }
        private void setToDomain(int value) {
            
            toDomain_ = value;
        }
        private void clearToDomain() {
            
            toDomain_ = 0;
        }
        public static final int RECEIPT_MSG_IDS_FIELD_NUMBER = 5;
        private com.google.protobuf.Internal.LongList receiptMsgIds_;
        @java.lang.Override
        public java.util.List<java.lang.Long> getReceiptMsgIdsList() {
            return receiptMsgIds_;
        }
        @java.lang.Override
        public int getReceiptMsgIdsCount() {
            return receiptMsgIds_.size();
        }
        @java.lang.Override
        public long getReceiptMsgIds(int index) {
            return receiptMsgIds_.getLong(index);
        }
        private void ensureReceiptMsgIdsIsMutable() {
            com.google.protobuf.Internal.LongList tmpList =
                receiptMsgIds_;
            if (!tmpList.isModifiable()) {
                receiptMsgIds_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
            }
        }
        private void addReceiptMsgIds(long value) {
            ensureReceiptMsgIdsIsMutable();
            receiptMsgIds_.addLong(value);
        }
        private void addAllReceiptMsgIds(
                java.lang.Iterable<? extends java.lang.Long> values) {
            ensureReceiptMsgIdsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, receiptMsgIds_);
        }
        private void clearReceiptMsgIds() {
            receiptMsgIds_ = emptyLongList();
        }
        public static C2CReceiptReadSendRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CReceiptReadSendRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CReceiptReadSendRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CReceiptReadSendRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CReceiptReadSendRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CReceiptReadSendRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2CReceiptReadSendRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2CReceiptReadSendRequest, Builder> implements
                C2CReceiptReadSendRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.lang.String getFrom() {
                return instance.getFrom();
            }
            public Builder setFrom(java.lang.String value) {
                copyOnWrite();
                instance.setFrom(value);
                return this;
            }
            public Builder clearFrom() {
                copyOnWrite();
                instance.clearFrom();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getFromBytes() {
                return instance.getFromBytes();
            }
            public Builder setFromBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFromBytes(value);
                return this;
            }
            @java.lang.Override
            public int getFromDomain() {
                return instance.getFromDomain();
            }
            public Builder setFromDomain(int value) {
                copyOnWrite();
                instance.setFromDomain(value);
                return this;
            }
            public Builder clearFromDomain() {
                copyOnWrite();
                instance.clearFromDomain();
                return this;
            }
            @java.lang.Override
            public java.lang.String getTo() {
                return instance.getTo();
            }
            public Builder setTo(java.lang.String value) {
                copyOnWrite();
                instance.setTo(value);
                return this;
            }
            public Builder clearTo() {
                copyOnWrite();
                instance.clearTo();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getToBytes() {
                return instance.getToBytes();
            }
            public Builder setToBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setToBytes(value);
                return this;
            }
            @java.lang.Override
            public int getToDomain() {
                return instance.getToDomain();
            }
            public Builder setToDomain(int value) {
                copyOnWrite();
                instance.setToDomain(value);
                return this;
            }
            public Builder clearToDomain() {
                copyOnWrite();
                instance.clearToDomain();
                return this;
            }
            @java.lang.Override
            public java.util.List<java.lang.Long> getReceiptMsgIdsList() {
                return java.util.Collections.unmodifiableList(
                    instance.getReceiptMsgIdsList());
            }
            @java.lang.Override
            public int getReceiptMsgIdsCount() {
                return instance.getReceiptMsgIdsCount();
            }
            @java.lang.Override
            public long getReceiptMsgIds(int index) {
                return instance.getReceiptMsgIds(index);
            }
            public Builder addReceiptMsgIds(long value) {
                copyOnWrite();
                instance.addReceiptMsgIds(value);
                return this;
            }
            public Builder addAllReceiptMsgIds(java.lang.Iterable<? extends java.lang.Long> values) {
                copyOnWrite();
                instance.addAllReceiptMsgIds(values);
                return this;
            }
            public Builder clearReceiptMsgIds() {
                copyOnWrite();
                instance.clearReceiptMsgIds();
                return this;
            }
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new C2CReceiptReadSendRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "from_",
                        "fromDomain_",
                        "to_",
                        "toDomain_",
                        "receiptMsgIds_",
                    };
                    java.lang.String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u0208\u0002\u0004\u0003\u0208\u0004\u0004\u0005\u0025";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2CReceiptReadSendRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2CReceiptReadSendRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2CReceiptReadSendRequest>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final C2CReceiptReadSendRequest DEFAULT_INSTANCE;
        static {
            C2CReceiptReadSendRequest defaultInstance = new C2CReceiptReadSendRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2CReceiptReadSendRequest.class, defaultInstance);
        }

        public static C2CReceiptReadSendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2CReceiptReadSendRequest> PARSER;

        public static com.google.protobuf.Parser<C2CReceiptReadSendRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface C2CReceiptReadSendResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        long getTimestamp();
    }

    public static final class C2CReceiptReadSendResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    C2CReceiptReadSendResponse, C2CReceiptReadSendResponse.Builder> implements
            C2CReceiptReadSendResponseOrBuilder {
        private C2CReceiptReadSendResponse() {
        }
        public static final int MSGID_FIELD_NUMBER = 1;
        private long msgid_;
        @java.lang.Override
        public long getMsgid() {
            return msgid_;
        }
        private void setMsgid(long value) {
            
            msgid_ = value;
        }
        private void clearMsgid() {
            
            msgid_ = 0L;
        }
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        private long timestamp_;
        @java.lang.Override
        public long getTimestamp() {
            return timestamp_;
        }
        private void setTimestamp(long value) {
            
            timestamp_ = value;
        }
        private void clearTimestamp() {
            
            timestamp_ = 0L;
        }
        public static C2CReceiptReadSendResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CReceiptReadSendResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CReceiptReadSendResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CReceiptReadSendResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CReceiptReadSendResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CReceiptReadSendResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2CReceiptReadSendResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2CReceiptReadSendResponse, Builder> implements
                C2CReceiptReadSendResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public long getMsgid() {
                return instance.getMsgid();
            }
            public Builder setMsgid(long value) {
                copyOnWrite();
                instance.setMsgid(value);
                return this;
            }
            public Builder clearMsgid() {
                copyOnWrite();
                instance.clearMsgid();
                return this;
            }
            @java.lang.Override
            public long getTimestamp() {
                return instance.getTimestamp();
            }
            public Builder setTimestamp(long value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new C2CReceiptReadSendResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
                        "timestamp_",
                    };
                    java.lang.String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2CReceiptReadSendResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2CReceiptReadSendResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2CReceiptReadSendResponse>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final C2CReceiptReadSendResponse DEFAULT_INSTANCE;
        static {
            C2CReceiptReadSendResponse defaultInstance = new C2CReceiptReadSendResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2CReceiptReadSendResponse.class, defaultInstance);
        }

        public static C2CReceiptReadSendResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2CReceiptReadSendResponse> PARSER;

        public static com.google.protobuf.Parser<C2CReceiptReadSendResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
