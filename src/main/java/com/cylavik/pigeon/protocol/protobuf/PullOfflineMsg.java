// Messages of the PullOfflineMsg command of the long-link protocol (protobuf-lite, proto3).

package com.cylavik.pigeon.protocol.protobuf;

public final class PullOfflineMsg {
    private PullOfflineMsg() {}
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    public interface ChatOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getChatId();
        int getChatType();
        long getMaxMsgId();
    }

    public static final class Chat extends
            com.google.protobuf.GeneratedMessageLite<
                    Chat, Chat.Builder> implements
            ChatOrBuilder {
        private Chat() {
        }
        public static final int CHAT_ID_FIELD_NUMBER = 1;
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
        public static final int CHAT_TYPE_FIELD_NUMBER = 2;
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
        public static final int MAX_MSG_ID_FIELD_NUMBER = 3;
        private long maxMsgId_;
        @java.lang.Override
        public long getMaxMsgId() {
            return maxMsgId_;
        }
        private void setMaxMsgId(long value) {
            
            maxMsgId_ = value;
        }
        private void clearMaxMsgId() {
            
            maxMsgId_ = 0L;
        }
        public static Chat parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static Chat parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static Chat parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static Chat parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static Chat parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static Chat parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(Chat prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Chat, Builder> implements
                ChatOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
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
            public long getMaxMsgId() {
                return instance.getMaxMsgId();
            }
            public Builder setMaxMsgId(long value) {
                copyOnWrite();
                instance.setMaxMsgId(value);
                return this;
            }
            public Builder clearMaxMsgId() {
                copyOnWrite();
                instance.clearMaxMsgId();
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
                    return new Chat();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "chatId_",
                        "chatType_",
                        "maxMsgId_",
                    };
                    java.lang.String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Chat> parser = PARSER;
                    if (parser == null) {
                        synchronized (Chat.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Chat>(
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


        private static final Chat DEFAULT_INSTANCE;
        static {
            Chat defaultInstance = new Chat();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                Chat.class, defaultInstance);
        }

        public static Chat getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<Chat> PARSER;

        public static com.google.protobuf.Parser<Chat> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PullOfflineMsgRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<Chat> getChatsList();
        Chat getChats(int index);
        int getChatsCount();
        long getUid();
    }

    public static final class PullOfflineMsgRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    PullOfflineMsgRequest, PullOfflineMsgRequest.Builder> implements
            PullOfflineMsgRequestOrBuilder {
        private PullOfflineMsgRequest() {
            chats_ = emptyProtobufList();
        }
        public static final int CHATS_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<Chat> chats_;
        @java.lang.Override
        public java.util.List<Chat> getChatsList() {
            return chats_;
        }
        @java.lang.Override
        public int getChatsCount() {
            return chats_.size();
        }
        @java.lang.Override
        public Chat getChats(int index) {
            return chats_.get(index);
        }
        private void ensureChatsIsMutable() {
            com.google.protobuf.Internal.ProtobufList<Chat> tmpList =
                chats_;
            if (!tmpList.isModifiable()) {
                chats_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
            }
        }
        private void addChats(Chat value) {
            value.getClass();
            ensureChatsIsMutable();
            chats_.add(value);
        }
        private void addAllChats(
                java.lang.Iterable<? extends Chat> values) {
            ensureChatsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, chats_);
        }
        private void clearChats() {
            chats_ = emptyProtobufList();
        }
        public static final int UID_FIELD_NUMBER = 2;
        private long uid_;
        @java.lang.Override
        public long getUid() {
            return uid_;
        }
        private void setUid(long value) {
            
            uid_ = value;
        }
        private void clearUid() {
            
            uid_ = 0L;
        }
        public static PullOfflineMsgRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOfflineMsgRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOfflineMsgRequest parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOfflineMsgRequest parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullOfflineMsgRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullOfflineMsgRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullOfflineMsgRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullOfflineMsgRequest, Builder> implements
                PullOfflineMsgRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.util.List<Chat> getChatsList() {
                return java.util.Collections.unmodifiableList(
                    instance.getChatsList());
            }
            @java.lang.Override
            public int getChatsCount() {
                return instance.getChatsCount();
            }
            @java.lang.Override
            public Chat getChats(int index) {
                return instance.getChats(index);
            }
            public Builder addChats(Chat value) {
                copyOnWrite();
                instance.addChats(value);
                return this;
            }
            public Builder addAllChats(java.lang.Iterable<? extends Chat> values) {
                copyOnWrite();
                instance.addAllChats(values);
                return this;
            }
            public Builder clearChats() {
                copyOnWrite();
                instance.clearChats();
                return this;
            }
            @java.lang.Override
            public long getUid() {
                return instance.getUid();
            }
            public Builder setUid(long value) {
                copyOnWrite();
                instance.setUid(value);
                return this;
            }
            public Builder clearUid() {
                copyOnWrite();
                instance.clearUid();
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
                    return new PullOfflineMsgRequest();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "chats_",
                        Chat.class,
                        "uid_",
                    };
                    java.lang.String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullOfflineMsgRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullOfflineMsgRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullOfflineMsgRequest>(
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


        private static final PullOfflineMsgRequest DEFAULT_INSTANCE;
        static {
            PullOfflineMsgRequest defaultInstance = new PullOfflineMsgRequest();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullOfflineMsgRequest.class, defaultInstance);
        }

        public static PullOfflineMsgRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullOfflineMsgRequest> PARSER;

        public static com.google.protobuf.Parser<PullOfflineMsgRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface OfflineMsgOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getMsgid();
        int getCmdid();
        int getChatType();
        java.lang.String getFromUid();
        com.google.protobuf.ByteString getFromUidBytes();
        java.lang.String getFromName();
        com.google.protobuf.ByteString getFromNameBytes();
        int getFromDomain();
        java.lang.String getContent();
        com.google.protobuf.ByteString getContentBytes();
        int getContentType();
        java.lang.String getExtra();
        com.google.protobuf.ByteString getExtraBytes();
        long getSendTime();
        long getServerSeq();
    }

    public static final class OfflineMsg extends
            com.google.protobuf.GeneratedMessageLite<
                    OfflineMsg, OfflineMsg.Builder> implements
            OfflineMsgOrBuilder {
        private OfflineMsg() {
            fromUid_ = "";
            fromName_ = "";
            content_ = "";
            extra_ = "";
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
        public static final int CMDID_FIELD_NUMBER = 2;
        private int cmdid_;
        @java.lang.Override
        public int getCmdid() {
            return cmdid_;
        }
        private void setCmdid(int value) {
            
            cmdid_ = value;
        }
        private void clearCmdid() {
            
            cmdid_ = 0;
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
        public static final int FROM_UID_FIELD_NUMBER = 4;
        private java.lang.String fromUid_;
        @java.lang.Override
        public java.lang.String getFromUid() {
            return fromUid_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getFromUidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(fromUid_);
        }
        private void setFromUid(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            fromUid_ = value;
        }
        private void clearFromUid() {
            fromUid_ = getDefaultInstance().getFromUid();
        }
        private void setFromUidBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            fromUid_ = value.toStringUtf8();

        }
        public static final int FROM_NAME_FIELD_NUMBER = 5;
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
        public static final int FROM_DOMAIN_FIELD_NUMBER = 6;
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
        public static final int CONTENT_FIELD_NUMBER = 7;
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
        public static final int CONTENT_TYPE_FIELD_NUMBER = 8;
        private int contentType_;
        @java.lang.Override
        public int getContentType() {
            return contentType_;
        }
        private void setContentType(int value) {
            
            contentType_ = value;
        }
        private void clearContentType() {
            
            contentType_ = 0;
        }
        public static final int EXTRA_FIELD_NUMBER = 9;
        private java.lang.String extra_;
        @java.lang.Override
        public java.lang.String getExtra() {
            return extra_;
        }
        @java.lang.Override
        public com.google.protobuf.ByteString getExtraBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extra_);
        }
        private void setExtra(
                java.lang.String value) {
            java.lang.Class<?> valueClass = value.getClass();

            extra_ = value;
        }
        private void clearExtra() {
            extra_ = getDefaultInstance().getExtra();
        }
        private void setExtraBytes(
                com.google.protobuf.ByteString value) {
            checkByteStringIsUtf8(value);
            extra_ = value.toStringUtf8();

        }
        public static final int SEND_TIME_FIELD_NUMBER = 10;
        private long sendTime_;
        @java.lang.Override
        public long getSendTime() {
            return sendTime_;
        }
        private void setSendTime(long value) {
            
            sendTime_ = value;
        }
        private void clearSendTime() {
            
            sendTime_ = 0L;
        }
        public static final int SERVER_SEQ_FIELD_NUMBER = 11;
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
        public static OfflineMsg parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OfflineMsg parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OfflineMsg parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static OfflineMsg parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static OfflineMsg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static OfflineMsg parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(OfflineMsg prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OfflineMsg, Builder> implements
                OfflineMsgOrBuilder {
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
            public int getCmdid() {
                return instance.getCmdid();
            }
            public Builder setCmdid(int value) {
                copyOnWrite();
                instance.setCmdid(value);
                return this;
            }
            public Builder clearCmdid() {
                copyOnWrite();
                instance.clearCmdid();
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
            public java.lang.String getFromUid() {
                return instance.getFromUid();
            }
            public Builder setFromUid(java.lang.String value) {
                copyOnWrite();
                instance.setFromUid(value);
                return this;
            }
            public Builder clearFromUid() {
                copyOnWrite();
                instance.clearFromUid();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getFromUidBytes() {
                return instance.getFromUidBytes();
            }
            public Builder setFromUidBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFromUidBytes(value);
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
            public int getContentType() {
                return instance.getContentType();
            }
            public Builder setContentType(int value) {
                copyOnWrite();
                instance.setContentType(value);
                return this;
            }
            public Builder clearContentType() {
                copyOnWrite();
                instance.clearContentType();
                return this;
            }
            @java.lang.Override
            public java.lang.String getExtra() {
                return instance.getExtra();
            }
            public Builder setExtra(java.lang.String value) {
                copyOnWrite();
                instance.setExtra(value);
                return this;
            }
            public Builder clearExtra() {
                copyOnWrite();
                instance.clearExtra();
                return this;
            }
            @java.lang.Override
            public com.google.protobuf.ByteString getExtraBytes() {
                return instance.getExtraBytes();
            }
            public Builder setExtraBytes(com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtraBytes(value);
                return this;
            }
            @java.lang.Override
            public long getSendTime() {
                return instance.getSendTime();
            }
            public Builder setSendTime(long value) {
                copyOnWrite();
                instance.setSendTime(value);
                return this;
            }
            public Builder clearSendTime() {
                copyOnWrite();
                instance.clearSendTime();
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
        }
        @java.lang.Override
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new OfflineMsg();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgid_",
                        "cmdid_",
                        "chatType_",
                        "fromUid_",
                        "fromName_",
                        "fromDomain_",
                        "content_",
                        "contentType_",
                        "extra_",
                        "sendTime_",
                        "serverSeq_",
                    };
                    java.lang.String info =
                            "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001\u0002\u0002\u0004\u0003\u0004\u0004\u0208\u0005\u0208\u0006\u0004\u0007\u0208\b\u0004\t\u0208\n\u0002\u000b\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<OfflineMsg> parser = PARSER;
                    if (parser == null) {
                        synchronized (OfflineMsg.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<OfflineMsg>(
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


        private static final OfflineMsg DEFAULT_INSTANCE;
        static {
            OfflineMsg defaultInstance = new OfflineMsg();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                OfflineMsg.class, defaultInstance);
        }

        public static OfflineMsg getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<OfflineMsg> PARSER;

        public static com.google.protobuf.Parser<OfflineMsg> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ChatMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        long getChatId();
        java.util.List<OfflineMsg> getMsgsList();
        OfflineMsg getMsgs(int index);
        int getMsgsCount();
    }

    public static final class ChatMessage extends
            com.google.protobuf.GeneratedMessageLite<
                    ChatMessage, ChatMessage.Builder> implements
            ChatMessageOrBuilder {
        private ChatMessage() {
            msgs_ = emptyProtobufList();
        }
        public static final int CHAT_ID_FIELD_NUMBER = 1;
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
        public static final int MSGS_FIELD_NUMBER = 2;
        private com.google.protobuf.Internal.ProtobufList<OfflineMsg> msgs_;
        @java.lang.Override
        public java.util.List<OfflineMsg> getMsgsList() {
            return msgs_;
        }
        @java.lang.Override
        public int getMsgsCount() {
            return msgs_.size();
        }
        @java.lang.Override
        public OfflineMsg getMsgs(int index) {
            return msgs_.get(index);
        }
        private void ensureMsgsIsMutable() {
            com.google.protobuf.Internal.ProtobufList<OfflineMsg> tmpList =
                msgs_;
            if (!tmpList.isModifiable()) {
                msgs_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
            }
        }
        private void addMsgs(OfflineMsg value) {
            value.getClass();
            ensureMsgsIsMutable();
            msgs_.add(value);
        }
        private void addAllMsgs(
                java.lang.Iterable<? extends OfflineMsg> values) {
            ensureMsgsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, msgs_);
        }
        private void clearMsgs() {
            msgs_ = emptyProtobufList();
        }
        public static ChatMessage parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatMessage parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatMessage parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static ChatMessage parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ChatMessage parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static ChatMessage parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ChatMessage prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ChatMessage, Builder> implements
                ChatMessageOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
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
            public java.util.List<OfflineMsg> getMsgsList() {
                return java.util.Collections.unmodifiableList(
                    instance.getMsgsList());
            }
            @java.lang.Override
            public int getMsgsCount() {
                return instance.getMsgsCount();
            }
            @java.lang.Override
            public OfflineMsg getMsgs(int index) {
                return instance.getMsgs(index);
            }
            public Builder addMsgs(OfflineMsg value) {
                copyOnWrite();
                instance.addMsgs(value);
                return this;
            }
            public Builder addAllMsgs(java.lang.Iterable<? extends OfflineMsg> values) {
                copyOnWrite();
                instance.addAllMsgs(values);
                return this;
            }
            public Builder clearMsgs() {
                copyOnWrite();
                instance.clearMsgs();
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
                    return new ChatMessage();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "chatId_",
                        "msgs_",
                        OfflineMsg.class,
                    };
                    java.lang.String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0002\u0002\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<ChatMessage> parser = PARSER;
                    if (parser == null) {
                        synchronized (ChatMessage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ChatMessage>(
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


        private static final ChatMessage DEFAULT_INSTANCE;
        static {
            ChatMessage defaultInstance = new ChatMessage();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                ChatMessage.class, defaultInstance);
        }

        public static ChatMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<ChatMessage> PARSER;

        public static com.google.protobuf.Parser<ChatMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PullOfflineMsgResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
        java.util.List<ChatMessage> getMsgsList();
        ChatMessage getMsgs(int index);
        int getMsgsCount();
    }

    public static final class PullOfflineMsgResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    PullOfflineMsgResponse, PullOfflineMsgResponse.Builder> implements
            PullOfflineMsgResponseOrBuilder {
        private PullOfflineMsgResponse() {
            msgs_ = emptyProtobufList();
        }
        public static final int MSGS_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<ChatMessage> msgs_;
        @java.lang.Override
        public java.util.List<ChatMessage> getMsgsList() {
            return msgs_;
        }
        @java.lang.Override
        public int getMsgsCount() {
            return msgs_.size();
        }
        @java.lang.Override
        public ChatMessage getMsgs(int index) {
            return msgs_.get(index);
        }
        private void ensureMsgsIsMutable() {
            com.google.protobuf.Internal.ProtobufList<ChatMessage> tmpList =
                msgs_;
            if (!tmpList.isModifiable()) {
                msgs_ =
                com.google.protobuf.GeneratedMessageLite.mutableCopy(tmpList);
            }
        }
        private void addMsgs(ChatMessage value) {
            value.getClass();
            ensureMsgsIsMutable();
            msgs_.add(value);
        }
        private void addAllMsgs(
                java.lang.Iterable<? extends ChatMessage> values) {
            ensureMsgsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                values, msgs_);
        }
        private void clearMsgs() {
            msgs_ = emptyProtobufList();
        }
        /**
         * Drops the decoded chats once the caller has handled them, so a finished pull does not
         * keep the whole batch in memory.
         */
        public void clearResp() {
            clearMsgs();
        }
        public static PullOfflineMsgResponse parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOfflineMsgResponse parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOfflineMsgResponse parseFrom(
                byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
        }
        public static PullOfflineMsgResponse parseFrom(
                java.io.InputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullOfflineMsgResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
        }
        public static PullOfflineMsgResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(PullOfflineMsgResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PullOfflineMsgResponse, Builder> implements
                PullOfflineMsgResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @java.lang.Override
            public java.util.List<ChatMessage> getMsgsList() {
                return java.util.Collections.unmodifiableList(
                    instance.getMsgsList());
            }
            @java.lang.Override
            public int getMsgsCount() {
                return instance.getMsgsCount();
            }
            @java.lang.Override
            public ChatMessage getMsgs(int index) {
                return instance.getMsgs(index);
            }
            public Builder addMsgs(ChatMessage value) {
                copyOnWrite();
                instance.addMsgs(value);
                return this;
            }
            public Builder addAllMsgs(java.lang.Iterable<? extends ChatMessage> values) {
                copyOnWrite();
                instance.addAllMsgs(values);
                return this;
            }
            public Builder clearMsgs() {
                copyOnWrite();
                instance.clearMsgs();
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
                    return new PullOfflineMsgResponse();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "msgs_",
                        ChatMessage.class,
                    };
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<PullOfflineMsgResponse> parser = PARSER;
                    if (parser == null) {
                        synchronized (PullOfflineMsgResponse.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<PullOfflineMsgResponse>(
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


        private static final PullOfflineMsgResponse DEFAULT_INSTANCE;
        static {
            PullOfflineMsgResponse defaultInstance = new PullOfflineMsgResponse();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                PullOfflineMsgResponse.class, defaultInstance);
        }

        public static PullOfflineMsgResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<PullOfflineMsgResponse> PARSER;

        public static com.google.protobuf.Parser<PullOfflineMsgResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    static {
    }
}
