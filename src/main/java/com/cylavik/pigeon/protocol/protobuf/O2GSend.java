// Messages of the O2GSend command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class O2GSend {
    private O2GSend() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface O2GSendRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getGroup();
        com.google.protobuf.ByteString getGroupBytes();
        java.lang.String getAppId();
        com.google.protobuf.ByteString getAppIdBytes();
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        int getType();
    }

    public static final class O2GSendRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    O2GSendRequest, O2GSendRequest.Builder> implements
            O2GSendRequestOrBuilder {
        private O2GSendRequest() {
            group_ = "";
            appId_ = "";
            from_ = "";
            fromName_ = "";
            content_ = "";
        }
        public static final int GROUP_FIELD_NUMBER = 1;
        private java.lang.String group_;
        @java.lang.Override
        public java.lang.String getGroup() {
            return group_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getGroupBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(group_);
        }
        private void setGroup(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            group_ = value;
        }
        private void clearGroup() {
            group_ = getDefaultInstance().getGroup();
        }
        private void setGroupBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            group_ = value.toStringUtf8();

        }
        public static final int APP_ID_FIELD_NUMBER = 2;
        private java.lang.String appId_;
        @java.lang.Override
        public java.lang.String getAppId() {
            return appId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getAppIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(appId_);
        }
        private void setAppId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            appId_ = value;
        }
        private void clearAppId() {
            appId_ = getDefaultInstance().getAppId();
        }
        private void setAppIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            appId_ = value.toStringUtf8();

        }
        public static final int FROM_FIELD_NUMBER = 3;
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
        public static final int FROM_NAME_FIELD_NUMBER = 4;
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
        public static final int CONTENT_FIELD_NUMBER = 5;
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
        public static final int TYPE_FIELD_NUMBER = 6;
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
        public static O2GSendRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GSendRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GSendRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GSendRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static O2GSendRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static O2GSendRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(O2GSendRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        O2GSendRequest, Builder> implements
                O2GSendRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.lang.String getGroup() {
                return instance.getGroup();
            }
            public Builder setGroup(java.lang.String value) {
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
            public com.google.protobuf.ByteString getGroupBytes() {
                return instance.getGroupBytes();
            }
            public Builder setGroupBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGroupBytes(value);
                return this;
            }
            @java.lang.Override
            public java.lang.String getAppId() {
                return instance.getAppId();
            }
            public Builder setAppId(java.lang.String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getAppIdBytes() {
                return instance.getAppIdBytes();
            }
            public Builder setAppIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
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
                    return new O2GSendRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "group_",
                        "appId_",
                        "from_",
                        "fromName_",
                        "content_",
                        "type_",
                    };
                    java.lang.String info =
                            "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<O2GSendRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (O2GSendRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<O2GSendRequest>(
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


        private static final O2GSendRequest DEFAULT_INSTANCE;
        static {
            O2GSendRequest defaultInstance = new O2GSendRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                O2GSendRequest.class, defaultInstance);
        }

        public static O2GSendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<O2GSendRequest> PARSER;

        public static com.google.protobuf.Parser<O2GSendRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface O2GSendResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        long getServerSeq();
        long getTimestamp();
    }

    public static final class O2GSendResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    O2GSendResponse, O2GSendResponse.Builder> implements
            O2GSendResponseOrBuilder {
        private O2GSendResponse() {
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
        public static O2GSendResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GSendResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GSendResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GSendResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static O2GSendResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static O2GSendResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(O2GSendResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        O2GSendResponse, Builder> implements
                O2GSendResponseOrBuilder {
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
                    return new O2GSendResponse();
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
                    com.google.protobuf.Parser<O2GSendResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (O2GSendResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<O2GSendResponse>(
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


        private static final O2GSendResponse DEFAULT_INSTANCE;
        static {
            O2GSendResponse defaultInstance = new O2GSendResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                O2GSendResponse.class, defaultInstance);
        }

        public static O2GSendResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<O2GSendResponse> PARSER;

        public static com.google.protobuf.Parser<O2GSendResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
