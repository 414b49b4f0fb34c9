// Messages of the C2GReceiptReadSend command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class C2GReceiptReadSend {
    private C2GReceiptReadSend() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface C2GReceiptReadSendRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        int getFromDomain();
        long getChatId();
        java.util.List<java.lang.Long> getReceiptMsgIdsList();
        int getReceiptMsgIdsCount();
        long getReceiptMsgIds(int index);
    }

    public static final class C2GReceiptReadSendRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    C2GReceiptReadSendRequest, C2GReceiptReadSendRequest.Builder> implements
            C2GReceiptReadSendRequestOrBuilder {
        private C2GReceiptReadSendRequest() {
            from_ = "";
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
        public static final int CHAT_ID_FIELD_NUMBER = 3;
        private long chatId_;
        @java.lang.Override
        public long getChatId() {
            return chatId_;
        }
        private void setChatId(long value) {
            
            chatId_ = value;
        }
        private void clearChatId() {
            
            chatId_ = 0L;
        }
        public static final int RECEIPT_MSG_IDS_FIELD_NUMBER = 4;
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
        public static C2GReceiptReadSendRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GReceiptReadSendRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GReceiptReadSendRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GReceiptReadSendRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GReceiptReadSendRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GReceiptReadSendRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2GReceiptReadSendRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2GReceiptReadSendRequest, Builder> implements
                C2GReceiptReadSendRequestOrBuilder {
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
            public long getChatId() {
                return instance.getChatId();
            }
            public Builder setChatId(long value) {
                copyOnWrite();
                instance.setChatId(value);
                return this;
            }
            public Builder clearChatId() {
                copyOnWrite();
                instance.clearChatId();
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
                    return new C2GReceiptReadSendRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "from_",
                        "fromDomain_",
                        "chatId_",
                        "receiptMsgIds_",
                    };
                    java.lang.String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\u0208\u0002\u0004\u0003\u0002\u0004\u0025";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2GReceiptReadSendRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2GReceiptReadSendRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2GReceiptReadSendRequest>(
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


        private static final C2GReceiptReadSendRequest DEFAULT_INSTANCE;
        static {
            C2GReceiptReadSendRequest defaultInstance = new C2GReceiptReadSendRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2GReceiptReadSendRequest.class, defaultInstance);
        }

        public static C2GReceiptReadSendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2GReceiptReadSendRequest> PARSER;

        public static com.google.protobuf.Parser<C2GReceiptReadSendRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ReceiptReadSendResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        long getTimestamp();
    }

    public static final class ReceiptReadSendResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    ReceiptReadSendResponse, ReceiptReadSendResponse.Builder> implements
            ReceiptReadSendResponseOrBuilder {
        private ReceiptReadSendResponse() {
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
        public static ReceiptReadSendResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ReceiptReadSendResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ReceiptReadSendResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ReceiptReadSendResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ReceiptReadSendResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ReceiptReadSendResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ReceiptReadSendResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ReceiptReadSendResponse, Builder> implements
                ReceiptReadSendResponseOrBuilder {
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
                    return new ReceiptReadSendResponse();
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
                    com.google.protobuf.Parser<ReceiptReadSendResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (ReceiptReadSendResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ReceiptReadSendResponse>(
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


        private static final ReceiptReadSendResponse DEFAULT_INSTANCE;
        static {
            ReceiptReadSendResponse defaultInstance = new ReceiptReadSendResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                ReceiptReadSendResponse.class, defaultInstance);
        }

        public static ReceiptReadSendResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ReceiptReadSendResponse> PARSER;

        public static com.google.protobuf.Parser<ReceiptReadSendResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
