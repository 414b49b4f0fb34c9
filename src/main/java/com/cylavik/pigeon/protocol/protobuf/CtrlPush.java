// Messages of the CtrlPush command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class CtrlPush {
    private CtrlPush() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface CtrlPushRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        java.lang.String getFrom();
        com.google.protobuf.ByteString getFromBytes();
        long getGroup();
        java.lang.String getGroupname();
        com.google.protobuf.ByteString getGroupnameBytes();
        long getChatId();
        int getChatType();
        int getType();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        java.lang.String getChangeContent();
        com.google.protobuf.ByteString getChangeContentBytes();
        long getServerSeq();
        long getTimestamp();
    }

    public static final class CtrlPushRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    CtrlPushRequest, CtrlPushRequest.Builder> implements
            CtrlPushRequestOrBuilder {
        private CtrlPushRequest() {
            from_ = "";
            groupname_ = "";
            content_ = "";
            changeContent_ = "";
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
        public static final int FROM_FIELD_NUMBER = 2;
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
        public static final int GROUPNAME_FIELD_NUMBER = 4;
        private java.lang.String groupname_;
        @java.lang.Override
        public java.lang.String getGroupname() {
            return groupname_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getGroupnameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(groupname_);
        }
        private void setGroupname(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            groupname_ = value;
        }
        private void clearGroupname() {
            groupname_ = getDefaultInstance().getGroupname();
        }
        private void setGroupnameBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            groupname_ = value.toStringUtf8();

        }
        public static final int CHAT_ID_FIELD_NUMBER = 5;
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
        public static final int CHAT_TYPE_FIELD_NUMBER = 6;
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
        public static final int TYPE_FIELD_NUMBER = 7;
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
        public static final int CONTENT_FIELD_NUMBER = 8;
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
        public static final int CHANGE_CONTENT_FIELD_NUMBER = 9;
        private java.lang.String changeContent_;
        @java.lang.Override
        public java.lang.String getChangeContent() {
            return changeContent_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getChangeContentBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(changeContent_);
        }
        private void setChangeContent(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            changeContent_ = value;
        }
        private void clearChangeContent() {
            changeContent_ = getDefaultInstance().getChangeContent();
        }
        private void setChangeContentBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            changeContent_ = value.toStringUtf8();

        }
        public static final int SERVER_SEQ_FIELD_NUMBER = 10;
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
        public static final int TIMESTAMP_FIELD_NUMBER = 11;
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
        public static CtrlPushRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CtrlPushRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CtrlPushRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CtrlPushRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static CtrlPushRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static CtrlPushRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(CtrlPushRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CtrlPushRequest, Builder> implements
                CtrlPushRequestOrBuilder {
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
            public java.lang.String getGroupname() {
                return instance.getGroupname();
            }
            public Builder setGroupname(java.lang.String value) {
                copyOnWrite();
                instance.setGroupname(value);
                return this;
            }
            public Builder clearGroupname() {
                copyOnWrite();
                instance.clearGroupname();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getGroupnameBytes() {
                return instance.getGroupnameBytes();
            }
            public Builder setGroupnameBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setGroupnameBytes(value);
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
            public java.lang.String getChangeContent() {
                return instance.getChangeContent();
            }
            public Builder setChangeContent(java.lang.String value) {
                copyOnWrite();
                instance.setChangeContent(value);
                return this;
            }
            public Builder clearChangeContent() {
                copyOnWrite();
                instance.clearChangeContent();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getChangeContentBytes() {
                return instance.getChangeContentBytes();
            }
            public Builder setChangeContentBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setChangeContentBytes(value);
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
                    return new CtrlPushRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
                        "from_",
                        "group_",
                        "groupname_",
                        "chatId_",
                        "chatType_",
                        "type_",
                        "content_",
                        "changeContent_",
                        "serverSeq_",
                        "timestamp_",
                    };
                    java.lang.String info =
                            "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001\u0002\u0002\u0208\u0003\u0002\u0004\u0208\u0005\u0002\u0006\u0004\u0007\u0004\b\u0208\t\u0208\n\u0002\u000b\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<CtrlPushRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (CtrlPushRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<CtrlPushRequest>(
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


        private static final CtrlPushRequest DEFAULT_INSTANCE;
        static {
            CtrlPushRequest defaultInstance = new CtrlPushRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                CtrlPushRequest.class, defaultInstance);
        }

        public static CtrlPushRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CtrlPushRequest> PARSER;

        public static com.google.protobuf.Parser<CtrlPushRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface CtrlPushResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
    }

    public static final class CtrlPushResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    CtrlPushResponse, CtrlPushResponse.Builder> implements
            CtrlPushResponseOrBuilder {
        private CtrlPushResponse() {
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
        public static CtrlPushResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CtrlPushResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CtrlPushResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static CtrlPushResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static CtrlPushResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static CtrlPushResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(CtrlPushResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        CtrlPushResponse, Builder> implements
                CtrlPushResponseOrBuilder {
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
                    return new CtrlPushResponse();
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
                    com.google.protobuf.Parser<CtrlPushResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (CtrlPushResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<CtrlPushResponse>(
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


        private static final CtrlPushResponse DEFAULT_INSTANCE;
        static {
            CtrlPushResponse defaultInstance = new CtrlPushResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                CtrlPushResponse.class, defaultInstance);
        }

        public static CtrlPushResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<CtrlPushResponse> PARSER;

        public static com.google.protobuf.Parser<CtrlPushResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
