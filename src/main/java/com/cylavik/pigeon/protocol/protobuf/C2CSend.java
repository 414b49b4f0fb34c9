// Messages of the C2CSend command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class C2CSend {
    private C2CSend() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface C2CSendRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        java.lang.String getTo();
        com.google.protobuf.ByteString getToBytes();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        int getType();
    }

    public static final class C2CSendRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    C2CSendRequest, C2CSendRequest.Builder> implements
            C2CSendRequestOrBuilder {
        private C2CSendRequest() {
            from_ = "";
            fromName_ = "";
            to_ = "";
            content_ = "";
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
        public static final int FROM_NAME_FIELD_NUMBER = 2;
        private java.lang.String fromName_;
        @java.lang.Override
        public java.lang.String getFromName() {
            return fromName_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getFromNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(fromName_);
        }
        private void setFromName(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            fromName_ = value;
        }
        private void clearFromName() {
            fromName_ = getDefaultInstance().getFromName();
        }
        private void setFromNameBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            fromName_ = value.toStringUtf8();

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
        public static final int CONTENT_FIELD_NUMBER = 4;
        private java.lang.String content_;
        @java.lang.Override
        public java.lang.String getContent() {
            return content_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getContentBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(content_);
        }
        private void setContent(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            content_ = value;
        }
        private void clearContent() {
            content_ = getDefaultInstance().getContent();
        }
        private void setContentBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            content_ = value.toStringUtf8();

        }
        public static final int TYPE_FIELD_NUMBER = 5;
        private int type_;
        @java.lang.Override
        public int getType() {
            return type_;
        }
        private void setType(int value) {
            
            type_ = value;
        }
        private void clearType() {
            
            type_ = 0;
        }
        public static C2CSendRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CSendRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CSendRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CSendRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CSendRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CSendRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2CSendRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2CSendRequest, Builder> implements
                C2CSendRequestOrBuilder {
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
            public java.lang.String getFromName() {
                return instance.getFromName();
            }
            public Builder setFromName(java.lang.String value) {
                copyOnWrite();
                instance.setFromName(value);
                return this;
            }
            public Builder clearFromName() {
                copyOnWrite();
                instance.clearFromName();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getFromNameBytes() {
                return instance.getFromNameBytes();
            }
            public Builder setFromNameBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFromNameBytes(value);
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
            public java.lang.String getContent() {
                return instance.getContent();
            }
            public Builder setContent(java.lang.String value) {
                copyOnWrite();
                instance.setContent(value);
                return this;
            }
            public Builder clearContent() {
                copyOnWrite();
                instance.clearContent();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getContentBytes() {
                return instance.getContentBytes();
            }
            public Builder setContentBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setContentBytes(value);
                return this;
            }
            @java.lang.Override
            public int getType() {
                return instance.getType();
            }
            public Builder setType(int value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }
            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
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
                    return new C2CSendRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "from_",
                        "fromName_",
                        "to_",
                        "content_",
                        "type_",
                    };
                    java.lang.String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2CSendRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2CSendRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2CSendRequest>(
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


        private static final C2CSendRequest DEFAULT_INSTANCE;
        static {
            C2CSendRequest defaultInstance = new C2CSendRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2CSendRequest.class, defaultInstance);
        }

        public static C2CSendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2CSendRequest> PARSER;

        public static com.google.protobuf.Parser<C2CSendRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface C2CSendResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        long getServerSeq();
        long getTimestamp();
    }

    public static final class C2CSendResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    C2CSendResponse, C2CSendResponse.Builder> implements
            C2CSendResponseOrBuilder {
        private C2CSendResponse() {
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
        public static final int SERVER_SEQ_FIELD_NUMBER = 2;
        private long serverSeq_;
        @java.lang.Override
        public long getServerSeq() {
            return serverSeq_;
        }
        private void setServerSeq(long value) {
            
            serverSeq_ = value;
        }
        private void clearServerSeq() {
            
            serverSeq_ = 0L;
        }
        public static final int TIMESTAMP_FIELD_NUMBER = 3;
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
        public static C2CSendResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CSendResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CSendResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2CSendResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CSendResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2CSendResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2CSendResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2CSendResponse, Builder> implements
                C2CSendResponseOrBuilder {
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
            public long getServerSeq() {
                return instance.getServerSeq();
            }
            public Builder setServerSeq(long value) {
                copyOnWrite();
                instance.setServerSeq(value);
                return this;
            }
            public Builder clearServerSeq() {
                copyOnWrite();
                instance.clearServerSeq();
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
                    return new C2CSendResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
                        "serverSeq_",
                        "timestamp_",
                    };
                    java.lang.String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0002\u0002\u0002\u0003\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2CSendResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2CSendResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2CSendResponse>(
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


        private static final C2CSendResponse DEFAULT_INSTANCE;
        static {
            C2CSendResponse defaultInstance = new C2CSendResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2CSendResponse.class, defaultInstance);
        }

        public static C2CSendResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2CSendResponse> PARSER;

        public static com.google.protobuf.Parser<C2CSendResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
