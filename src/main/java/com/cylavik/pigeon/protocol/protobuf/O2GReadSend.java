// Messages of the O2GReadSend command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class O2GReadSend {
    private O2GReadSend() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface O2GReadSendRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.lang.String getGroup();
        com.google.protobuf.ByteString getGroupBytes();
        java.lang.String getGroupName();
        com.google.protobuf.ByteString getGroupNameBytes();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
    }

    public static final class O2GReadSendRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    O2GReadSendRequest, O2GReadSendRequest.Builder> implements
            O2GReadSendRequestOrBuilder {
        private O2GReadSendRequest() {
            group_ = "";
            groupName_ = "";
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
        public static final int GROUP_NAME_FIELD_NUMBER = 2;
        private java.lang.String groupName_;
        @java.lang.Override
        public java.lang.String getGroupName() {
            return groupName_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getGroupNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(groupName_);
        }
        private void setGroupName(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            groupName_ = value;
        }
        private void clearGroupName() {
            groupName_ = getDefaultInstance().getGroupName();
        }
        private void setGroupNameBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            groupName_ = value.toStringUtf8();

        }
        public static final int CONTENT_FIELD_NUMBER = 3;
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
        public static O2GReadSendRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GReadSendRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GReadSendRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GReadSendRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static O2GReadSendRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static O2GReadSendRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(O2GReadSendRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        O2GReadSendRequest, Builder> implements
                O2GReadSendRequestOrBuilder {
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
            public java.lang.String getGroupName() {
                return instance.getGroupName();
            }
            public Builder setGroupName(java.lang.String value) {
                copyOnWrite();
                instance.setGroupName(value);
                return this;
            }
            public Builder clearGroupName() {
                copyOnWrite();
                instance.clearGroupName();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getGroupNameBytes() {
                return instance.getGroupNameBytes();
            }
            public Builder setGroupNameBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGroupNameBytes(value);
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new O2GReadSendRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "group_",
                        "groupName_",
                        "content_",
                    };
                    java.lang.String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<O2GReadSendRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (O2GReadSendRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<O2GReadSendRequest>(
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


        private static final O2GReadSendRequest DEFAULT_INSTANCE;
        static {
            O2GReadSendRequest defaultInstance = new O2GReadSendRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                O2GReadSendRequest.class, defaultInstance);
        }

        public static O2GReadSendRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<O2GReadSendRequest> PARSER;

        public static com.google.protobuf.Parser<O2GReadSendRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface O2GReadSendResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getTimestamp();
    }

    public static final class O2GReadSendResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    O2GReadSendResponse, O2GReadSendResponse.Builder> implements
            O2GReadSendResponseOrBuilder {
        private O2GReadSendResponse() {
        }
        public static final int TIMESTAMP_FIELD_NUMBER = 1;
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
        public static O2GReadSendResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GReadSendResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GReadSendResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static O2GReadSendResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static O2GReadSendResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static O2GReadSendResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(O2GReadSendResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        O2GReadSendResponse, Builder> implements
                O2GReadSendResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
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
                    return new O2GReadSendResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "timestamp_",
                    };
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<O2GReadSendResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (O2GReadSendResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<O2GReadSendResponse>(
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


        private static final O2GReadSendResponse DEFAULT_INSTANCE;
        static {
            O2GReadSendResponse defaultInstance = new O2GReadSendResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                O2GReadSendResponse.class, defaultInstance);
        }

        public static O2GReadSendResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<O2GReadSendResponse> PARSER;

        public static com.google.protobuf.Parser<O2GReadSendResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
