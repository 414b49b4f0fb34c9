// Messages of the ChatSyncPush command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class ChatSyncPush {
    private ChatSyncPush() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface ChatSyncPushRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        java.lang.String getChatId();
        com.google.protobuf.ByteString getChatIdBytes();
        int getChatType();
        int getCtrlType();
    }

    public static final class ChatSyncPushRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    ChatSyncPushRequest, ChatSyncPushRequest.Builder> implements
            ChatSyncPushRequestOrBuilder {
        private ChatSyncPushRequest() {
            chatId_ = "";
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
        public static final int CHAT_ID_FIELD_NUMBER = 2;
        private java.lang.String chatId_;
        @java.lang.Override
        public java.lang.String getChatId() {
            return chatId_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getChatIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(chatId_);
        }
        private void setChatId(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            chatId_ = value;
        }
        private void clearChatId() {
            chatId_ = getDefaultInstance().getChatId();
        }
        private void setChatIdBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            chatId_ = value.toStringUtf8();

        }
        public static final int CHAT_TYPE_FIELD_NUMBER = 3;
        private int chatType_;
        @java.lang.Override
        public int getChatType() {
            return chatType_;
        }
        private void setChatType(int value) {
            
            chatType_ = value;
        }
        private void clearChatType() {
            
            chatType_ = 0;
        }
        public static final int CTRL_TYPE_FIELD_NUMBER = 4;
        private int ctrlType_;
        @java.lang.Override
        public int getCtrlType() {
            return ctrlType_;
        }
        private void setCtrlType(int value) {
            
            ctrlType_ = value;
        }
        private void clearCtrlType() {
            
            ctrlType_ = 0;
        }
        public static ChatSyncPushRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatSyncPushRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatSyncPushRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatSyncPushRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ChatSyncPushRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ChatSyncPushRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ChatSyncPushRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ChatSyncPushRequest, Builder> implements
                ChatSyncPushRequestOrBuilder {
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
            public java.lang.String getChatId() {
                return instance.getChatId();
            }
            public Builder setChatId(java.lang.String value) {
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
            public com.google.protobuf.ByteString getChatIdBytes() {
                return instance.getChatIdBytes();
            }
            public Builder setChatIdBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setChatIdBytes(value);
                return this;
            }
            @java.lang.Override
            public int getChatType() {
                return instance.getChatType();
            }
            public Builder setChatType(int value) {
                copyOnWrite();
                instance.setChatType(value);
                return this;
            }
            public Builder clearChatType() {
                copyOnWrite();
                instance.clearChatType();
                return this;
            }
            @java.lang.Override
            public int getCtrlType() {
                return instance.getCtrlType();
            }
            public Builder setCtrlType(int value) {
                copyOnWrite();
                instance.setCtrlType(value);
                return this;
            }
            public Builder clearCtrlType() {
                copyOnWrite();
                instance.clearCtrlType();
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
                    return new ChatSyncPushRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
                        "chatId_",
                        "chatType_",
                        "ctrlType_",
                    };
                    java.lang.String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0002\u0002\u0208\u0003\u0004\u0004\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<ChatSyncPushRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (ChatSyncPushRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ChatSyncPushRequest>(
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


        private static final ChatSyncPushRequest DEFAULT_INSTANCE;
        static {
            ChatSyncPushRequest defaultInstance = new ChatSyncPushRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                ChatSyncPushRequest.class, defaultInstance);
        }

        public static ChatSyncPushRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ChatSyncPushRequest> PARSER;

        public static com.google.protobuf.Parser<ChatSyncPushRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ChatSyncPushResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
    }

    public static final class ChatSyncPushResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    ChatSyncPushResponse, ChatSyncPushResponse.Builder> implements
            ChatSyncPushResponseOrBuilder {
        private ChatSyncPushResponse() {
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
        public static ChatSyncPushResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatSyncPushResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatSyncPushResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatSyncPushResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ChatSyncPushResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ChatSyncPushResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ChatSyncPushResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ChatSyncPushResponse, Builder> implements
                ChatSyncPushResponseOrBuilder {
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ChatSyncPushResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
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
                    com.google.protobuf.Parser<ChatSyncPushResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (ChatSyncPushResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ChatSyncPushResponse>(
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


        private static final ChatSyncPushResponse DEFAULT_INSTANCE;
        static {
            ChatSyncPushResponse defaultInstance = new ChatSyncPushResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                ChatSyncPushResponse.class, defaultInstance);
        }

        public static ChatSyncPushResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ChatSyncPushResponse> PARSER;

        public static com.google.protobuf.Parser<ChatSyncPushResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
