// Messages of the C2GSend command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class C2GSend {
    private C2GSend() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface C2GSendRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        long getGroup();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        int getType();
    }

    public static final class C2GSendRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    C2GSendRequest, C2GSendRequest.Builder> implements
            C2GSendRequestOrBuilder {
        private C2GSendRequest() {
            from_ = "";
            fromName_ = "";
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
        public static final int GROUP_FIELD_NUMBER = 3;
        private long group_;
        @java.lang.Override
        public long getGroup() {
            return group_;
        }
        private void setGroup(long value) {
            
            group_ = value;
        }
        private void clearGroup() {
            
            group_ = 0L;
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
        public static C2GSendRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GSendRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GSendRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GSendRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GSendRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GSendRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2GSendRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2GSendRequest, Builder> implements
                C2GSendRequestOrBuilder {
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
            public long getGroup() {
                return instance.getGroup();
            }
            public Builder setGroup(long value) {
                copyOnWrite();
                instance.setGroup(value);
                return this;
            }
            public Builder clearGroup() {
                copyOnWrite();
                instance.clearGroup();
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
                    return new C2GSendRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "from_",
                        "fromName_",
                        "group_",
                        "content_",
                        "type_",
                    };
                    java.lang.String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0002\u0004\u0208\u0005\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<C2GSendRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2GSendRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2GSendRequest>(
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


        private static final C2GSendRequest DEFAULT_INSTANCE;
        static {
            C2GSendRequest defaultInstance = new C2GSendRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2GSendRequest.class, defaultInstance);
        }

        public static C2GSendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2GSendRequest> PARSER;

        public static com.google.protobuf.Parser<C2GSendRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface C2GSendResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        long getServerSeq();
        long getTimestamp();
    }

    public static final class C2GSendResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    C2GSendResponse, C2GSendResponse.Builder> implements
            C2GSendResponseOrBuilder {
        private C2GSendResponse() {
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
        public static C2GSendResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GSendResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GSendResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static C2GSendResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GSendResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static C2GSendResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(C2GSendResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        C2GSendResponse, Builder> implements
                C2GSendResponseOrBuilder {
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
                    return new C2GSendResponse();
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
                    com.google.protobuf.Parser<C2GSendResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (C2GSendResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<C2GSendResponse>(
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


        private static final C2GSendResponse DEFAULT_INSTANCE;
        static {
            C2GSendResponse defaultInstance = new C2GSendResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                C2GSendResponse.class, defaultInstance);
        }

        public static C2GSendResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<C2GSendResponse> PARSER;

        public static com.google.protobuf.Parser<C2GSendResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
